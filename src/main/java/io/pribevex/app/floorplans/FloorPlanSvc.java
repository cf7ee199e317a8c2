/*
 * Retrofit interface that fetches a whole floor plan from a path built from its id;
 * FloorPlanManager builds it with a Jackson converter.
 */
package io.pribevex.app.floorplans;

import io.pribevex.floorplan.FloorPlan;

import retrofit.http.GET;
import retrofit.http.Path;

/**
 * REST API for the floor plans, on the same endpoint as AppConfigSvc.
 */
public interface FloorPlanSvc {

    @GET("/{floorplan}/floorplan.json")
    FloorPlan getFloorPlan(@Path("floorplan") String floorplan);
}
