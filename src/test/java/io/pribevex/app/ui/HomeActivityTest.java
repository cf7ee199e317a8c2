/*
 * Tests the home screen's menu, which is built from the config's root options and today's events.
 * It checks what each kind of row launches and the parking spot lifecycle. Rows are found by label
 * through the list adapter, and taps are read back from the activity's started-intent queue.
 * params, used by the other UI tests too, checks the screen an intent targets and decodes its
 * Protocol.
 */
package io.pribevex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.pribevex.app.Protocol;
import io.pribevex.app.R;
import io.pribevex.app.ServedData;
import io.pribevex.app.parking.ParkingSpotManager;
import io.pribevex.app.search.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Kept so the parking test can pause and resume the same activity to make it rebuild its menu.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        ServedData.serve();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    static ListView contentList(Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The section titles and row labels of the menu, in order. */
    private List<String> menu() {
        // Section titles are prefixed with "# " so they cannot be confused with row labels.
        List<String> labels = new ArrayList<String>();
        ListView list = contentList(home);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            labels.add(o instanceof SearchResult ? ((SearchResult) o).getLabel() : "# " + o);
        }
        return labels;
    }

    private View row(String label) {
        ListView list = contentList(home);
        // The row's view is built fresh from the adapter, with no view to reuse, so it reflects
        // the current data.
        return list.getAdapter().getView(menu().indexOf(label), null, list);
    }

    /** Taps the row and returns the Intent of the screen it starts. */
    private Intent tap(String label) {
        contentList(home).performItemClick(null, menu().indexOf(label), 0);
        return shadowOf(home).getNextStartedActivity();
    }

    static Protocol params(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The activity is only built, not set up, which is enough to read its Intent through
        // Protocol.get.
        return Protocol.get(Robolectric.buildActivity(Activity.class, intent).get());
    }

    @Test
    public void menuListsEachRootOptionWithItsItemsAndTodaysEvents() {
        // Today's events keep the order the server lists them in. The parking section shows "Save
        // My Parking Spot" while no spot is stored.
        assertEquals(Arrays.asList("# Today's Events", "Morning Keynote", "Coffee Tasting",
                "# Find", "Meeting Rooms", "Enter a Room Number", "Food and Restrooms", "Nearest Restroom", "Auditorium",
                "# Parking", "Save My Parking Spot",
                "# Music Routes", "Banjo Route", "Piano Route",
                "# Visitor Info", "Map of the Area", "Opening Hours"), menu());
        // Route rows show their image and plain locations don't. The reset button is hidden until
        // a spot is saved.
        assertEquals(View.VISIBLE, row("Banjo Route").findViewById(R.id.searchResultImageView).getVisibility());
        assertEquals(View.GONE, row("Auditorium").findViewById(R.id.searchResultImageView).getVisibility());
        assertEquals(View.GONE, row("Save My Parking Spot").findViewById(R.id.resetButton).getVisibility());
    }

    @Test
    public void eachRowTypeGoesWhereItMeans() {
        // An event routes to its locationId. The nearest-restroom row uses closest mode with no
        // start, so the turn-by-turn screen asks for one.
        Protocol p = params(tap("Morning Keynote"), TurnByTurnActivity.class);
        assertEquals("auditorium", p.getEnd());
        assertFalse(p.isClosestMode());
        p = params(tap("Nearest Restroom"), TurnByTurnActivity.class);
        assertEquals("restroom", p.getEnd());
        assertTrue(p.isClosestMode());
        assertNull(p.getStart());

        p = params(tap("Meeting Rooms"), DestinationDetailsActivity.class);
        assertEquals("meeting", p.getCategory());
        assertEquals(ServedData.FID, p.getFloorPlanId());
        assertFalse(p.isRoomNumberInput());
        assertTrue(params(tap("Enter a Room Number"), DestinationDetailsActivity.class).isRoomNumberInput());
        // Saving a parking spot opens the parking category in alternative view with no end set.
        p = params(tap("Save My Parking Spot"), DestinationDetailsActivity.class);
        assertEquals("parking", p.getCategory());
        assertTrue(p.isAlternativeView());
        assertNull(p.getEnd());

        // The map row fires a VIEW intent whose data ends in the served coordinates and label.
        Intent map = tap("Map of the Area");
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString().endsWith("loc:36.1447,-86.8027 (Lakeside Pavilion)"));

        // Opening Hours starts no activity. It offers a list dialog, and choosing an entry shows
        // that entry's lines once the looper has run.
        assertNull(tap("Opening Hours"));
        ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("Cafe", "Parking"), Arrays.asList(options.getItems()));
        options.clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog lines = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mon-Fri 7:00-19:00\nSat 8:00-14:00", shadowOf(lines).getMessage().toString());
    }

    @Test
    public void parkingSpotIsSavedShownRoutedToAndReset() {
        Intent pick = tap("Save My Parking Spot");
        DestinationDetailsActivity destinations = Robolectric.buildActivity(DestinationDetailsActivity.class, pick).setup().get();
        ListView spots = (ListView) destinations.findViewById(R.id.searchResultsList);
        // Tapping the first spot stores its id and finishes the picker.
        spots.performItemClick(null, 0, 0);
        assertEquals("parking-a", ParkingSpotManager.getParkingSpot(home));
        assertTrue(destinations.isFinishing());

        // Pausing and resuming makes the screen rebuild its menu. The idle delivers the rebuilt
        // list before the menu is read.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu().contains("Back to My Parking Spot"));
        assertEquals("parking-a", params(tap("Back to My Parking Spot"), TurnByTurnActivity.class).getEnd());
        View reset = row("Back to My Parking Spot").findViewById(R.id.resetButton);
        assertEquals(View.VISIBLE, reset.getVisibility());
        // Reset clears the stored spot and returns the row to its save form.
        reset.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ParkingSpotManager.getParkingSpot(home));
        assertTrue(menu().contains("Save My Parking Spot"));
    }
}
