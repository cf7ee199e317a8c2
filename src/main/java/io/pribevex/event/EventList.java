/*
 * Wraps the event list so it maps to and from a JSON object with an events field.
 */
package io.pribevex.event;

import java.util.List;

public class EventList {

    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }
}
