/*
 * Holds one floor plan location as read from JSON, with its id, title and integer level; its tags
 * come from Tagged.
 */
package io.pribevex.floorplan;

/**
 * A place on the floor plan.
 */
public class Location extends Tagged {

    private String id;
    private String title;
    private int level;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }
}
