/*
 * Drives DestinationDetailsActivity through the Protocol intents that open it. It checks the
 * sorted category lists, room-number entry with its validation, and where a pick routes. Each
 * screen is built from the intent a plain activity starts. The route a tap starts is decoded with
 * HomeActivityTest.params.
 */
package io.pribevex.app.ui;

import static io.pribevex.app.ui.HomeActivityTest.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.pribevex.app.Protocol;
import io.pribevex.app.R;
import io.pribevex.app.ServedData;
import io.pribevex.app.config.AppConfigManager;
import io.pribevex.app.search.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DestinationDetailsFragmentTest {

    /**
     * A bare activity that only launches screens, so its started-activity queue holds exactly what
     * a Protocol requested.
     */
    private Activity from;

    @Before
    public void setUp() throws Exception {
        ServedData.serve();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * go() starts the intent from the launching activity. The screen is then built from that
     * queued intent.
     */
    private DestinationDetailsActivity open(Protocol protocol) {
        protocol.go();
        return Robolectric.buildActivity(DestinationDetailsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Labels come back in list order, unsorted, so assertions on them also check the screen's
     * sorting.
     */
    private static List<String> labels(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.searchResultsList);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((SearchResult) list.getAdapter().getItem(i)).getLabel());
        }
        return labels;
    }

    /**
     * Clicks the row at the label's index. A missing label gives index -1.
     */
    private static void tap(Activity screen, String label) {
        ((ListView) screen.findViewById(R.id.searchResultsList)).performItemClick(null, labels(screen).indexOf(label), 0);
    }

    @Test
    public void categoryListIsSortedAndRoutesToThePick() {
        DestinationDetailsActivity screen = open(Protocol.showDestinations(from, ServedData.FID, "meeting"));
        // The room list is sorted by label, and the manual room-number section stays hidden unless
        // it was requested.
        assertEquals(Arrays.asList("Room 101", "Room 102", "Room 201", "Room 202"), labels(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.manualSelectionLayout).getVisibility());
        tap(screen, "Room 201");
        // Picking from a category list routes to the picked location with no start and closest
        // mode off.
        Protocol route = params(shadowOf(screen).getNextStartedActivity(), TurnByTurnActivity.class);
        assertEquals("room201", route.getEnd());
        assertNull(route.getStart());
        assertFalse(route.isClosestMode());

        // The colon joins two categories, so the list is the union of both, sorted.
        screen = open(Protocol.showDestinations(from, ServedData.FID, "food:restroom"));
        assertEquals(Arrays.asList("Lakeside Cafe", "Restroom, Level 1", "Restroom, Level 2"), labels(screen));
    }

    @Test
    public void roomNumberInsideARangeRoutesAndAnyOtherIsInvalid() {
        DestinationDetailsActivity screen = open(Protocol.showDestinations(from, ServedData.FID, "meeting").withRoomNumberInput());
        EditText input = (EditText) screen.findViewById(R.id.roomNumEditText);
        // An empty entry, one with a letter and an out-of-range number each raise the Invalid
        // Entry dialog and start nothing. The reset clears the latest dialog so the next round
        // checks a new one.
        for (String bad : new String[] {"", "12A", "300"}) {
            input.setText(bad);
            screen.findViewById(R.id.roomNumConfirmButton).performClick();
            assertEquals("Invalid Entry", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            assertNull(shadowOf(screen).getNextStartedActivity());
            ShadowAlertDialog.reset();
        }
        // 149 lies inside the range the config maps to room102, so the entry routes there with no
        // dialog.
        input.setText("149");
        screen.findViewById(R.id.roomNumConfirmButton).performClick();
        assertEquals("room102", params(shadowOf(screen).getNextStartedActivity(), TurnByTurnActivity.class).getEnd());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void alternativeViewWithAnEndRoutesFromThePick() {
        // The config is loaded first so the turn-by-turn screen has its location options ready to
        // offer.
        AppConfigManager.get().getAppConfig(from);
        Protocol.route(from).withEnd("restroom").andFindClosest(true).go();
        TurnByTurnActivity ask = Robolectric.buildActivity(TurnByTurnActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Option 3 is the meeting-room option, which opens the room list in alternative view and
        // finishes the asking screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertTrue(ask.isFinishing());
        DestinationDetailsActivity screen = Robolectric.buildActivity(DestinationDetailsActivity.class,
                shadowOf(ask).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("Room 101", "Room 102", "Room 201", "Room 202"), labels(screen));
        // Alternative view hides the manual header and swaps the prompt text for the room-range
        // wording.
        assertEquals(View.GONE, screen.findViewById(R.id.manualInputHeaderText).getVisibility());
        assertEquals("Or select a room range below", ((TextView) screen.findViewById(R.id.orSelectText)).getText().toString());
        tap(screen, "Room 202");
        Protocol route = params(shadowOf(screen).getNextStartedActivity(), TurnByTurnActivity.class);
        // In alternative view the pick becomes the start, while the original end and closest mode
        // carry over. A typed room number also fills the start.
        assertEquals("room202", route.getStart());
        assertEquals("restroom", route.getEnd());
        assertTrue(route.isClosestMode());
        ((EditText) screen.findViewById(R.id.roomNumEditText)).setText("149");
        screen.findViewById(R.id.roomNumConfirmButton).performClick();
        assertEquals("room102", params(shadowOf(screen).getNextStartedActivity(), TurnByTurnActivity.class).getStart());
    }
}
