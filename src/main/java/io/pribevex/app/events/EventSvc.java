/*
 * Retrofit interface for a floor plan's event list, read from a path built from the floor plan id.
 */
package io.pribevex.app.events;

import io.pribevex.event.EventList;

import retrofit.http.GET;
import retrofit.http.Path;

/**
 * REST API for the events, on the same endpoint as AppConfigSvc.
 */
public interface EventSvc {

    @GET("/{floorplan}/events.json")
    EventList getEvents(@Path("floorplan") String floorplan);
}
