/*
 * Exercises the search engines against the served floor plan and event data. It covers location
 * matching by title or tag, today-only event matching, merging the lists of several engines into
 * one report, and turning config options into search results. Results are compared as sorted
 * labels so the tests do not depend on engine order. Callback results are collected in order in
 * one list.
 */
package io.pribevex.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import io.pribevex.app.ServedData;
import io.pribevex.app.config.AppConfig;
import io.pribevex.app.config.AppConfigManager;
import io.pribevex.app.config.Item;
import io.pribevex.app.floorplans.FloorPlanManager;
import io.pribevex.floorplan.FloorPlan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Context ctx;
    /**
     * One entry per callback, in call order. Index 0 is the first report, and so on.
     */
    private List<List<SearchResult>> reported = new ArrayList<List<SearchResult>>();
    private SearchCallback callback = new SearchCallback() {
        @Override
        public void onResult(Search s, String query, List<SearchResult> results) {
            reported.add(results);
        }
    };

    @Before
    public void setUp() throws Exception {
        ServedData.serve();
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Sorting makes the comparison independent of the order the engine returns.
     */
    private static List<String> labels(List<SearchResult> results) {
        List<String> labels = new ArrayList<String>();
        for (SearchResult r : results) {
            labels.add(r.getLabel());
        }
        Collections.sort(labels);
        return labels;
    }

    @Test
    public void locationSearchMatchesTitleOrTagOfTheCachedPlanAndSkipsHidden() {
        // LocationSearch reads the cached plan, so the plan must be loaded before the search is
        // built.
        FloorPlanManager.get().get(ctx, ServedData.FID, FloorPlan.class);
        LocationSearch search = new LocationSearch(ctx, ServedData.FID);
        // The restrooms match because "room" appears inside their lowercase titles.
        assertEquals(Arrays.asList("Restroom, Level 1", "Restroom, Level 2", "Room 101", "Room 102", "Room 201", "Room 202"),
                labels(search.updateSearch("room")));
        assertEquals(Arrays.asList("Lakeside Cafe"), labels(search.updateSearch("food")));
        assertTrue(search.updateSearch("staff").isEmpty());
        // The capitalised query finds nothing, so the query is compared as given against lowercase
        // text.
        assertTrue(search.updateSearch("Room").isEmpty());
        // The default suggestions list every non-hidden location of the plan, 16 here. A plan id
        // with no cached plan gives none.
        assertEquals(16, search.updateSearch(Search.DEFAULT_SUGGESTIONS).size());
        assertTrue(new LocationSearch(ctx, "unknown").updateSearch(Search.DEFAULT_SUGGESTIONS).isEmpty());

        // The callback form delivers its list through the main looper, so the looper is idled
        // before reading reported.
        search.updateSearch("elevator", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Elevator, Level 1", "Elevator, Level 2"), labels(reported.get(0)));
    }

    @Test
    public void eventSearchFindsTodaysEventsByLowercaseTitle() {
        EventSearch search = new EventSearch(ctx, ServedData.FID);
        // Only the two events dated today appear. Yesterday's gala and tomorrow's talk are
        // filtered out.
        assertEquals(Arrays.asList("Coffee Tasting", "Morning Keynote"), labels(search.updateSearch(Search.DEFAULT_SUGGESTIONS)));
        assertEquals(Arrays.asList("Morning Keynote"), labels(search.updateSearch("keynote")));
        assertTrue(search.updateSearch("Keynote").isEmpty());
        assertTrue(search.updateSearch("gala").isEmpty());
    }

    @Test
    public void mergingCallbackReportsTheLatestListOfEachEngine() {
        Search a = new DummySearch(ctx, ServedData.FID);
        Search b = new DummySearch(ctx, ServedData.FID);
        SearchResult<String> one = new SearchResult<String>(SearchResult.Type.QUERY, "1", "one");
        SearchResult<String> two = new SearchResult<String>(SearchResult.Type.QUERY, "2", "two");
        GroupSearchResultMergingCallback merging = new GroupSearchResultMergingCallback(callback);
        // Each call reports a list. A null from b keeps a's last list, and a's second list
        // replaces its first, giving [one], [one], [two].
        merging.onResult(a, "q", Arrays.<SearchResult>asList(one));
        merging.onResult(b, "q", null);
        merging.onResult(a, "q", Arrays.<SearchResult>asList(two));
        assertEquals(Arrays.asList(Arrays.asList(one), Arrays.asList(one), Arrays.asList(two)), reported);

        // The building engine reports an empty list synchronously, as entry 3.
        new BuildingSearch(ctx, ServedData.FID).updateSearch("q", callback);
        assertTrue(reported.get(3).isEmpty());
    }

    @Test
    public void optionsWithoutALocationAreDroppedFromTheManualListButKeptAsNullInAnItem() {
        AppConfig config = AppConfigManager.get().getAppConfig(ctx);
        // The manual list keeps only options that have a location, four here, compared as sorted
        // labels.
        assertEquals(Arrays.asList("In a meeting room", "Main Entrance", "Main Lobby", "Upper Hall"), labels(config.getManualOptionList()));
        Item item = new Item();
        item.setOptions(config.getFloorPlanManualLocationSelectionOptions());
        // Converting the same options keeps all five in order, with a null in the slot of the
        // option that has no location. Index 3 becomes a CATEGORY result with value "meeting".
        List<SearchResult> options = item.getOptionsAsSearchResultList();
        assertEquals(5, options.size());
        assertEquals("lobby", options.get(1).getValue());
        assertEquals(SearchResult.Type.CATEGORY, options.get(3).getType());
        assertEquals("meeting", options.get(3).getValue());
        assertNull(options.get(4));
    }
}
