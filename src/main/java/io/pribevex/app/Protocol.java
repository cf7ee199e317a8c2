/*
 * Carries navigation parameters between screens as Intent extras, under the keys held in the
 * constants below. A Protocol pairs an Activity with an Intent. The two get methods wrap the
 * Intent that started the current activity, so its getters read that screen's parameters. The
 * route, showRoute and showDestinations methods wrap a new Intent aimed at the next screen. The
 * with and and methods put extras on that Intent and return the same object so calls chain, and go
 * starts the activity.
 */
package io.pribevex.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.pribevex.app.ui.DestinationDetailsActivity;
import io.pribevex.app.ui.TurnByTurnActivity;

/**
 * How the screens hand parameters to each other: each screen reads its own from the Intent
 * extras that started it, and builds the Intent of the next one.
 */
public class Protocol {

    /**
     * Extra keys. A writer and its matching reader must use the same constant, so changing one
     * value breaks the hand-off between the two screens.
     */
    private static final String FLOOR_PLAN_ID = "floorPlanId";
    private static final String CATEGORY = "category";
    private static final String ALTERNATIVE_VIEW = "alternativeView";
    private static final String ROOM_NUMBER_INPUT = "roomNumberInput";
    private static final String START = "start";
    private static final String END = "end";
    private static final String CLOSEST = "closest";

    /**
     * The activity that starts the next screen in go; for get, this is the current activity.
     */
    private Activity activity_;
    /**
     * Either the Intent that started the current activity (read side) or a new one being built
     * (write side). The with methods mutate it in place, even on the read side.
     */
    private Intent intent_;

    private Protocol(Activity activity, Intent intent) {
        activity_ = activity;
        intent_ = intent;
    }

    /**
     * The parameters of the activity that holds the fragment.
     */
    public static Protocol get(Fragment fragment) {
        return get(fragment.getActivity());
    }

    public static Protocol get(Activity activity) {
        return new Protocol(activity, activity.getIntent());
    }

    /**
     * Directions from where the user is; TurnByTurnActivity asks where that is.
     */
    public static Protocol route(Activity activity) {
        return new Protocol(activity, new Intent(activity, TurnByTurnActivity.class));
    }

    /**
     * Directions from a start given with withStart.
     */
    public static Protocol showRoute(Activity activity) {
        // Builds the same Intent as route. The route starts at the user's position or at a given
        // start depending only on whether withStart is called before go.
        return route(activity);
    }

    /**
     * The destination list of a category's locations.
     */
    public static Protocol showDestinations(Activity activity, String floorPlanId, String category) {
        Intent intent = new Intent(activity, DestinationDetailsActivity.class);
        intent.putExtra(FLOOR_PLAN_ID, floorPlanId);
        intent.putExtra(CATEGORY, category);
        return new Protocol(activity, intent);
    }

    public Protocol withStart(String start) {
        intent_.putExtra(START, start);
        return this;
    }

    public Protocol withEnd(String end) {
        intent_.putExtra(END, end);
        return this;
    }

    public Protocol andFindClosest(boolean closest) {
        // The flag is stored even when false, so the caller's choice always replaces any earlier
        // value on the same Intent.
        intent_.putExtra(CLOSEST, closest);
        return this;
    }

    public Protocol withRoomNumberInput() {
        intent_.putExtra(ROOM_NUMBER_INPUT, true);
        return this;
    }

    /**
     * The destination list saves the pick as the parking spot, or routes from it to the end.
     */
    public Protocol inAlternativeView() {
        intent_.putExtra(ALTERNATIVE_VIEW, true);
        return this;
    }

    /**
     * Must end the chain, after every extra has been put.
     */
    public void go() {
        activity_.startActivity(intent_);
    }

    /**
     * Getters of string extras return null when the extra was never put, as on an Intent built by
     * route.
     */
    public String getFloorPlanId() {
        return intent_.getStringExtra(FLOOR_PLAN_ID);
    }

    public String getCategory() {
        return intent_.getStringExtra(CATEGORY);
    }

    public boolean isAlternativeView() {
        // Boolean flags default to false when absent, so a screen started without
        // inAlternativeView or withRoomNumberInput reads false.
        return intent_.getBooleanExtra(ALTERNATIVE_VIEW, false);
    }

    public boolean isRoomNumberInput() {
        return intent_.getBooleanExtra(ROOM_NUMBER_INPUT, false);
    }

    /**
     * Null means no start was given; TurnByTurnActivity then asks the user for one.
     */
    public String getStart() {
        return intent_.getStringExtra(START);
    }

    public String getEnd() {
        return intent_.getStringExtra(END);
    }

    public boolean isClosestMode() {
        return intent_.getBooleanExtra(CLOSEST, false);
    }
}
