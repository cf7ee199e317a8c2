/*
 * Holds one directed floor plan edge read from JSON: its start and end ids, the floor plan id, a
 * heading angle and a pin point. Its tags come from Tagged.
 */
package io.pribevex.floorplan;

/**
 * A walkable step from one location to another, heading at angle degrees, with the pin shown on
 * its photo.
 */
public class Edge extends Tagged {

    private String start;
    private String end;
    private String fpId;
    private double angle;
    private Coord mapPin;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getFpId() {
        return fpId;
    }

    public double getAngle() {
        return angle;
    }

    public Coord getMapPin() {
        return mapPin;
    }
}
