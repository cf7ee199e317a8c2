/*
 * Reads an edge's arrow-scale tag as a size factor through the shared Tag lookup; TAG is the only
 * instance.
 */
package io.pribevex.floorplan;

import io.pribevex.floorplan.tags.Tag;

/**
 * "arrow-scale:0.5" on an edge shrinks the arrow drawn on its photo to half size.
 */
public class ArrowScaleTag extends Tag {

    public static final ArrowScaleTag TAG = new ArrowScaleTag();

    private ArrowScaleTag() {
        super("arrow-scale");
    }

    /**
     * @return the scale the edge's tag gives, or 1.0 without one.
     */
    public double getArrowScale(Edge e) {
        String scale = getTag(e);
        // A value that isn't a number makes parseDouble throw NumberFormatException.
        return scale == null ? 1.0 : Double.parseDouble(scale);
    }
}
