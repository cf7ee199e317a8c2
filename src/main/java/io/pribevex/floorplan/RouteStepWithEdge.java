/*
 * Extends RouteStep with the Edge the step was built from, set by the seven-argument constructor
 * that the generator uses when edges are requested.
 */
package io.pribevex.floorplan;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RouteStepWithEdge extends RouteStep {

	private Edge edge;
	
	/**
	 * Used by Jackson; no edge property is read, so edge stays null until setEdge is called.
	 */
	@JsonCreator
	public RouteStepWithEdge(@JsonProperty("startId")String startId, 
			@JsonProperty("endId")String endId, 
			@JsonProperty("text")String text,
            @JsonProperty("imageUrl")String imageUrl, 
            @JsonProperty("direction")Direction d, 
            @JsonProperty("pinCoord")Coord pc, 
            @JsonProperty("scale")double scale) {
		super(startId, endId, text, imageUrl, d, pc, scale);
	}

	/**
	 * Scale is fixed at 1 here.
	 */
	public RouteStepWithEdge(String startId, String endId, String text, String imageUrl,
			Direction d, Coord pc,Edge e) {
		super(startId, endId, text, imageUrl, d, pc, 1);
		this.edge = e;
	}
	
	public Edge getEdge() {
		return edge;
	}

	public void setEdge(Edge edge) {
		this.edge = edge;
	}

}
