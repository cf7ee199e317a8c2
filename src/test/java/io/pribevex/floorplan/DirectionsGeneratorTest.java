/*
 * Tests DirectionsGenerator, which turns a Route of edges into RouteSteps with text, arrow
 * direction, scale, photo URL and pin coordinate. The plan comes from the local server through
 * FloorPlanManager. Routes are built with ServedData.route, so each test names the stops it passes
 * through. It also checks how Tags read values from a location and how whole-tag lookup matches.
 */
package io.pribevex.floorplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.pribevex.app.ServedData;
import io.pribevex.app.floorplans.FloorPlanManager;
import io.pribevex.floorplan.RouteStep.Direction;
import io.pribevex.floorplan.tags.Tags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DirectionsGeneratorTest {

    private FloorPlan fp;
    private DirectionsGenerator generator;

    @Before
    public void setUp() throws Exception {
        ServedData.serve();
        Context ctx = RuntimeEnvironment.getApplication();
        // The plan must be loaded into the cache here before getFloorPlanFromCache is called.
        FloorPlanManager.get().initCompleteFloorPlanSummary(ctx, ServedData.FID, true);
        fp = FloorPlanManager.get().getFloorPlanFromCache(ctx, ServedData.FID);
        generator = new DirectionsGenerator(ServedData.FID, fp);
    }

    private List<String> texts(String... ids) {
        List<String> texts = new ArrayList<String>();
        // Uses the one-argument form of getRouteSteps, whose texts match those of the form called
        // with true below.
        for (RouteStep step : generator.getRouteSteps(ServedData.route(fp, ids))) {
            texts.add(step.getText());
        }
        return texts;
    }

    @Test
    public void stepsStartWithWhereYouAreAndAPhotoThenTurnAndArrive() {
        List<RouteStep> steps = generator.getRouteSteps(ServedData.route(fp, "entrance", "lobby", "corridor", "room101"), true);
        assertEquals(Arrays.asList("You are currently at Main Entrance",
                "Move to where you can see what is shown in the photo below",
                "Head to the Information Desk then Turn Right",
                "Head to East Corridor then Turn Left",
                "Head to Room 101",
                "Arrive at  Room 101"), texts("entrance", "lobby", "corridor", "room101"));
        // The two leading steps are HERE. The turns carry the arrow computed from the edges, and
        // the final move goes straight.
        assertEquals(Arrays.asList(Direction.HERE, Direction.HERE, Direction.RIGHT, Direction.LEFT, Direction.STRAIGHT, Direction.HERE),
                Arrays.asList(steps.get(0).getDirection(), steps.get(1).getDirection(), steps.get(2).getDirection(),
                        steps.get(3).getDirection(), steps.get(4).getDirection(), steps.get(5).getDirection()));
        // Step 2 has scale 0.5 and step 3 keeps 1.0.
        assertEquals(0.5, steps.get(2).getScale(), 0);
        assertEquals(1.0, steps.get(3).getScale(), 0);
        assertNull(steps.get(0).getImageUrl());
        // A photo URL is built from the plan id and the edge's start and end.
        assertTrue(steps.get(1).getImageUrl().endsWith("/mccv4/entrance-lobby/mccv4-entrance-lobby-0-525.jpg"));
        assertEquals("corridor", ((RouteStepWithEdge) steps.get(3)).getEdge().getEnd());
        // The arrival step carries the pin coordinate of the destination.
        assertEquals(230, steps.get(5).getPinCoord().getX());

        // A route with no edges, and a null route, each give an empty step list.
        assertTrue(generator.getRouteSteps(ServedData.route(fp)).isEmpty());
        assertTrue(generator.getRouteSteps(null).isEmpty());
    }

    @Test
    public void levelChangesDescriptionsAndHiddenPhotos() {
        // The sublist skips the two leading steps and shows the description, level change and
        // arrival wording of a route through the elevators.
        assertEquals(Arrays.asList("Continue to the Information Desk",
                "Walk past the information desk to the elevators",
                "Go up to Level 2",
                "Continue to Upper Hall",
                "Continue to Auditorium"), texts("entrance", "lobby", "elevator1", "elevator2", "hall2", "auditorium").subList(2, 7));
        List<RouteStep> steps = generator.getRouteSteps(ServedData.route(fp, "hall2", "auditorium"));
        // The hall2-to-auditorium edge hides its photo, while the reverse edge still has one.
        assertNull(steps.get(2).getImageUrl());
        assertNotNull(generator.getRouteSteps(ServedData.route(fp, "auditorium", "hall2")).get(2).getImageUrl());
        // Riding the elevator back from hall2 reads as going down.
        assertEquals("Go down to Level 1", texts("hall2", "elevator2", "elevator1").get(3));
    }

    @Test
    public void evenRoomNumbersSideIsAdded() {
        // The side of the even room numbers is added to the step text. It flips with the direction
        // of travel: left heading into the corridor, right heading back toward room101.
        assertEquals("Continue to Room 102 (Even Room Numbers on Your Left)", texts("lobby", "corridor", "room102").get(3));
        assertEquals("Head to East Corridor (Even Room Numbers on Your Right) then Turn Right", texts("room102", "corridor", "room101").get(2));
    }

    @Test
    public void tagsMatchAPrefixValueOrAWholeTag() {
        Location lobby = fp.getLocation("lobby");
        // The alternate-title tag gives its value, and a tag the location lacks gives null.
        assertEquals("the Information Desk", Tags.DIRECTIONS_ALTERNATE_TITLE_TAG.getTag(lobby));
        assertNull(Tags.HIDDEN_IN_SEARCH_TAG.getTag(lobby));
        assertEquals("hidden", Tags.HIDDEN_IN_SEARCH_TAG.getTag(fp.getLocation("staff")));
        // Looking up "restroom" matches the whole tag on both restrooms, while "rest" matches
        // neither, so the lookup does not match a mere prefix of the tag.
        assertEquals(Arrays.asList("restroom1", "restroom2"), ids(new FloorPlanSummary(fp).getLocationsWithTag(Tags.getTag(null, "restroom"))));
        assertTrue(new FloorPlanSummary(fp).getLocationsWithTag(Tags.getTag(null, "rest")).isEmpty());
    }

    /**
     * Sorted so the result does not depend on the summary's order.
     */
    private static List<String> ids(Iterable<Location> locations) {
        List<String> ids = new ArrayList<String>();
        for (Location l : locations) {
            ids.add(l.getId());
        }
        java.util.Collections.sort(ids);
        return ids;
    }
}
