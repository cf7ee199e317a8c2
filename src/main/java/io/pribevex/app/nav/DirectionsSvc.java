package io.pribevex.app.nav;

import io.pribevex.floorplan.Route;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * REST API of the directions server, whose endpoint the app config gives.
 */
public interface DirectionsSvc {

    /**
     * @param end a location id, or in closest mode a tag whose nearest location ends the route.
     * @return the route; it has no edges when there is no path.
     */
    @GET("/")
    Route getRoute(@Query("fid") String fid, @Query("start") String start, @Query("end") String end);
}
