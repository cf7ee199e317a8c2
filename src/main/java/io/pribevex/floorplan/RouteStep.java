/*
 * Holds one route instruction: start and end location ids, display text, optional photo URL,
 * direction, map pin coordinate and arrow scale. The constructor's JsonProperty names let Jackson
 * map JSON fields to these values. Every field has a setter, so a step can be adjusted after
 * creation, as the generator does with the scale of turning steps.
 */
package io.pribevex.floorplan;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RouteStep {
    /**
     * HERE marks steps with no movement, such as the start, photo-prompt and arrival steps.
     */
    public static enum Direction {
        LEFT,
        RIGHT,
        STRAIGHT,
        HERE
    }

    private String startId_;
    private String endId_;
    private String text_;
    private Direction direction_;
    private String imageUrl_;
	private Coord pinCoord_;
	/**
	 * The 1.0 default is always overwritten by the constructor argument.
	 */
	private double scale_ = 1.0;

    public RouteStep(@JsonProperty("startId")String startId, @JsonProperty("endId")String endId, @JsonProperty("text")String text,
            @JsonProperty("imageUrl")String imageUrl, @JsonProperty("direction")Direction d, @JsonProperty("pinCoord")Coord pc, @JsonProperty("scale")double scale) {
        startId_ = startId;
        endId_ = endId;
		text_ = text;
        direction_ = d;
        imageUrl_ = imageUrl;
		pinCoord_ = pc;
		scale_ = scale;
    }
    
    /**
	 * @return the pinCoord_
	 */
	public Coord getPinCoord() {
		return pinCoord_;
	}

	/**
	 * @param pinCoord the pinCoord_ to set
	 */
	public void setPinCoord(Coord pinCoord) {
		this.pinCoord_ = pinCoord;
	}

	public Direction getDirection() {
		return direction_;
	}

	public void setDirection(Direction direction) {
		this.direction_ = direction;
	}

	public String getText() {
		return text_;
	}

	public void setText(String text) {
		this.text_ = text;
	}

	public String getImageUrl() {
		return imageUrl_;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl_ = imageUrl;
	}

	public String getStartId() {
		return startId_;
	}

	public void setStartId(String startId) {
		this.startId_ = startId;
	}

	/**
	 * @return the endId_
	 */
	public String getEndId() {
		return endId_;
	}

	/**
	 * @param endId the endId_ to set
	 */
	public void setEndId(String endId) {
		this.endId_ = endId;
	}
    
    public double getScale() {
    	return scale_;
    }
    
    public void setScale(double scale) {
		this.scale_ = scale;
    }
    
}
