/*
 * Tests TurnByTurnActivity against directions the local server answers on demand. It checks the
 * list of steps and their images, the messages for no route and no server, and the flow that first
 * asks where the user is. Each test sets ServedData.directions before opening a screen, because
 * the screen fetches its route while being set up.
 */
package io.pribevex.app.ui;

import static io.pribevex.app.ui.HomeActivityTest.contentList;
import static io.pribevex.app.ui.HomeActivityTest.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import io.pribevex.app.Protocol;
import io.pribevex.app.R;
import io.pribevex.app.ServedData;
import io.pribevex.app.config.AppConfig;
import io.pribevex.app.config.AppConfigManager;
import io.pribevex.app.floorplans.FloorPlanManager;
import io.pribevex.app.ui.route.RouteImageView;
import io.pribevex.floorplan.Coord;
import io.pribevex.floorplan.FloorPlan;
import io.pribevex.floorplan.RouteStep;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TurnByTurnActivityTest {

    private Activity from;
    private AppConfig config;
    private FloorPlan fp;

    @Before
    public void setUp() throws Exception {
        ServedData.serve();
        from = Robolectric.buildActivity(Activity.class).setup().get();
        // The home screen has loaded the config before any route is asked for.
        config = AppConfigManager.get().getAppConfig(from);
        // The plan is loaded so routes can be built from its edges for the server to answer.
        fp = FloorPlanManager.get().get(from, ServedData.FID, FloorPlan.class);
    }

    private TurnByTurnActivity open(Protocol protocol) {
        // The launching activity's queue holds only this intent, so the next started activity is
        // the screen to build.
        protocol.go();
        return Robolectric.buildActivity(TurnByTurnActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String message(Activity screen) {
        // With no route, the screen's content is a single TextView holding the message.
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void routeFromTheServerIsListedAsSteps() throws Exception {
        // Sets the route body before the screen is opened, because the request is made during
        // setup.
        ServedData.answerDirections(fp, "entrance", "lobby", "corridor", "room101");
        TurnByTurnActivity screen = open(Protocol.showRoute(from).withStart("entrance").withEnd("room101").andFindClosest(false));
        // A route with a start and closest mode off calls /directions with the plan id, start and
        // end as query parameters.
        assertEquals("/directions/?fid=mccv4&start=entrance&end=room101", ServedData.lastDirections);
        ListView steps = contentList(screen);
        // The four-stop route gives six steps: where you are, a photo step, three moves and the
        // arrival. The arrival text has two spaces after "at".
        assertEquals(6, steps.getAdapter().getCount());
        RouteStep turn = (RouteStep) steps.getAdapter().getItem(2);
        assertEquals("Head to the Information Desk then Turn Right", turn.getText());
        assertEquals("Arrive at  Room 101", ((RouteStep) steps.getAdapter().getItem(5)).getText());
        View start = steps.getAdapter().getView(0, null, steps);
        View photo = steps.getAdapter().getView(2, null, steps);
        assertEquals("You are currently at Main Entrance", ((TextView) start.findViewById(R.id.directionStep)).getText().toString());
        // The first step has no photo, so its image area is hidden. Step 2 has one, so it shows.
        assertEquals(View.GONE, start.findViewById(R.id.directionImages).getVisibility());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.directionImages).getVisibility());
        // A new path on a shown photo replaces the old pin, and a photo that is no .jpg still shows.
        RouteImageView pic = (RouteImageView) photo.findViewById(R.id.directionImage);
        pic.setPath(Arrays.asList(new Coord(300, 200)));
        // The expected description ends with the direction arrow drawn over the bitmap at its
        // scaled size and position.
        assertTrue(shadowOf(((BitmapDrawable) pic.getDrawable()).getBitmap()).getDescription().endsWith(
                "turnbyturn_downloading_image\nBitmap for resource:io.pribevex.app:drawable/vumc_right scaled to 106 x 75 at (247,162)"));
        // Swapping the image extension to .png must still show the image area.
        turn.setImageUrl(turn.getImageUrl().replace(".jpg", ".png"));
        assertEquals(View.VISIBLE, steps.getAdapter().getView(2, null, steps).findViewById(R.id.directionImages).getVisibility());
    }

    @Test
    public void noPathAndNoServerEachShowTheirMessage() {
        // Resets the static body, because an earlier test may have left a route in it.
        ServedData.directions = "{\"edges\":[]}";
        TurnByTurnActivity screen = open(Protocol.showRoute(from).withStart("entrance").withEnd("staff"));
        assertEquals("No route could be found to the destination.", message(screen));

        String endpoint = config.getDirectionsEndpoint();
        // Nothing is expected to listen on port 1, so the request fails and the no-connection
        // message shows. The screen reads this same config object, so the finally block restores
        // the endpoint for later tests.
        config.setDirectionsEndpoint("http://127.0.0.1:1");
        try {
            screen = open(Protocol.showRoute(from).withStart("entrance").withEnd("room101"));
            assertEquals("No Internet connection, unable to calculate route.", message(screen));
        } finally {
            config.setDirectionsEndpoint(endpoint);
        }
    }

    @Test
    public void withoutAStartTheUserPicksWhereTheyAreAndTheClosestIsRouted() throws Exception {
        TurnByTurnActivity ask = open(Protocol.route(from).withEnd("restroom").andFindClosest(true));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("No, I am currently at:", dialog.getTitle().toString());
        assertEquals(Arrays.asList("Main Entrance", "Main Lobby", "Upper Hall", "In a meeting room"),
                Arrays.asList(dialog.getItems()));
        // Item 2 is Upper Hall, so hall2 becomes the start of a new turn-by-turn intent and the
        // asking screen finishes.
        dialog.clickOnItem(2);
        assertTrue(ask.isFinishing());

        ServedData.answerDirections(fp, "hall2", "room202", "restroom2");
        // peek leaves the intent queued, so the getNext call below can still build the screen from
        // it.
        Protocol route = params(shadowOf(ask).peekNextStartedActivity(), TurnByTurnActivity.class);
        assertEquals("hall2", route.getStart());
        assertTrue(route.isClosestMode());
        TurnByTurnActivity screen = Robolectric.buildActivity(TurnByTurnActivity.class,
                shadowOf(ask).getNextStartedActivity()).setup().get();
        // Closest mode sends the request to /closest instead of /directions, with the chosen
        // start.
        assertEquals("/closest/?fid=mccv4&start=hall2&end=restroom", ServedData.lastDirections);
        assertEquals("Arrive at  Restroom, Level 2",
                ((RouteStep) contentList(screen).getAdapter().getItem(4)).getText());
    }
}
