/*
 * Caches floor plans by id through MultiLevelCache and fetches them with a Retrofit client on a
 * miss. It also builds tag summaries over them. A single process-wide instance is created on the
 * first get, so every screen shares one memory cache.
 */
package io.pribevex.app.floorplans;

import android.content.Context;

import io.pribevex.app.config.AppConfigSvc;
import io.pribevex.app.data.DataLoader;
import io.pribevex.app.data.MultiLevelCache;
import io.pribevex.floorplan.FloorPlan;
import io.pribevex.floorplan.FloorPlanSummary;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * Manage the floor plans, cached in memory and on disk by floor plan id.
 */
public class FloorPlanManager extends MultiLevelCache<String, FloorPlan> {

    /**
     * Shared by all callers; set on the first call to get.
     */
    private static FloorPlanManager instance_;

    private FloorPlanSvc svc = new RestAdapter.Builder().setConverter(new JacksonConverter())
            .setEndpoint(AppConfigSvc.ENDPOINT).build()
            .create(FloorPlanSvc.class);

    public static FloorPlanManager get() {
        if (instance_ == null) {
            instance_ = new FloorPlanManager();
        }
        return instance_;
    }

    private FloorPlanManager() {}

    @Override
    public DataLoader<String, FloorPlan> getRemoteLoader() {
        return new DataLoader<String, FloorPlan>() {
            @Override
            public FloorPlan load(Context ctx, String id, Class<? extends FloorPlan> type) {
                // The cache key is the floor plan id, used directly as the path segment.
                return svc.getFloorPlan(id);
            }
        };
    }

    /**
     * Never touches the network. Returns null when neither memory nor disk holds the plan, such as
     * before any load has run.
     */
    public FloorPlan getFloorPlanFromCache(Context ctx, String fid) {
        return getFromCache(ctx, fid, FloorPlan.class);
    }

    /**
     * @param update true loads the floor plan from the server; false takes a cached one when there
     *               is one.
     */
    public FloorPlanSummary initCompleteFloorPlanSummary(Context ctx, String fid, boolean update) {
        // With update set, the plan is fetched from the server even when it is cached, refreshing
        // both levels. A null plan from either path is wrapped in the summary as it is.
        FloorPlan fp = update ? update(ctx, fid, FloorPlan.class) : get(ctx, fid, FloorPlan.class);
        return new FloorPlanSummary(fp);
    }
}
