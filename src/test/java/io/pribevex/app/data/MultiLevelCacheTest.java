/*
 * Checks the three layers of MultiLevelCache: one remote load, then memory, then disk. It uses a
 * subclass whose remote loader counts its calls and returns a fixed value. The expected values
 * come from the app's own managers loading them from the local test server.
 */
package io.pribevex.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.pribevex.app.ServedData;
import io.pribevex.app.config.AppConfig;
import io.pribevex.app.config.AppConfigManager;
import io.pribevex.app.floorplans.FloorPlanManager;
import io.pribevex.floorplan.FloorPlan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiLevelCacheTest {

    /** Counts its remote loads, which give the value it holds. */
    static class CountingCache<V> extends MultiLevelCache<String, V> {
        /**
         * The value every remote load returns. Null stands for a remote that gives nothing.
         */
        V remote;
        int loads;

        CountingCache(V remote) {
            this.remote = remote;
        }

        @Override
        public DataLoader<String, V> getRemoteLoader() {
            return new DataLoader<String, V>() {
                @Override
                public V load(Context ctx, String id, Class<? extends V> type) {
                    loads++;
                    return remote;
                }
            };
        }
    }

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ServedData.serve();
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh cache misses, and two gets cost exactly one remote load. A new instance whose remote
     * returns null must still produce the value, from disk, without loading. Both results are
     * compared as JSON, so the check does not depend on the type's equals.
     */
    private <V> void loadsOnceThenFromMemoryThenFromDisk(V served, Class<V> type) throws Exception {
        CountingCache<V> cache = new CountingCache<V>(served);
        assertNull(cache.getFromCache(ctx, "key", type));
        assertEquals(served, cache.get(ctx, "key", type));
        assertEquals(served, cache.get(ctx, "key", type));
        assertEquals(1, cache.loads);

        CountingCache<V> restarted = new CountingCache<V>(null);
        ObjectMapper json = new ObjectMapper();
        assertEquals(json.writeValueAsString(served), json.writeValueAsString(restarted.get(ctx, "key", type)));
        assertEquals(0, restarted.loads);

        // Because ServedData runs background work at once, the load has already happened when this
        // returns. A null remote result leaves "other" uncached.
        restarted.updateCacheAsync(ctx, "other", type);
        assertEquals(1, restarted.loads);
        assertNull(restarted.getFromCache(ctx, "other", type));
    }

    @Test
    public void configAndFloorPlanLoadOnceThenComeFromMemoryThenFromDisk() throws Exception {
        loadsOnceThenFromMemoryThenFromDisk(AppConfigManager.get().getAppConfig(ctx), AppConfig.class);
        loadsOnceThenFromMemoryThenFromDisk(FloorPlanManager.get().get(ctx, ServedData.FID, FloorPlan.class), FloorPlan.class);
    }
}
