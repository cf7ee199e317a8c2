/*
 * Holds one venue event with its times kept as strings; EventManager parses start into a date to
 * choose a day's events.
 */
package io.pribevex.event;

/**
 * An event at the venue; start and end are ISO date-times.
 */
public class Event {

    private String title;
    private String locationId;
    private String start;
    private String end;

    public String getTitle() {
        return title;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
