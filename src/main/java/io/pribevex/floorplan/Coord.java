/*
 * An immutable pixel point that Jackson builds through the annotated constructor, since its fields
 * are final and it has no setters.
 */
package io.pribevex.floorplan;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A point in pixels on a route photo.
 */
public class Coord {

    private final int x;
    private final int y;

    @JsonCreator
    public Coord(@JsonProperty("x") int x, @JsonProperty("y") int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
