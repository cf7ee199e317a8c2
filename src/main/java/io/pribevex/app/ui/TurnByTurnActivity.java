/*
 * Shows walking directions between two locations read from the starting Intent, or first asks the
 * user to choose a start. onCreate reads the Protocol. With no start, askLocation shows the manual
 * options, starts this screen or the destination list with the choice, and closes itself. With a
 * start, loadRoute fetches the route from the directions server that closest mode selects, loads
 * the floor plan, turns the route's edges into steps and lists them, or shows a message instead.
 */
package io.pribevex.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import io.pribevex.app.Protocol;
import io.pribevex.app.R;
import io.pribevex.app.config.AppConfig;
import io.pribevex.app.config.AppConfigManager;
import io.pribevex.app.floorplans.FloorPlanManager;
import io.pribevex.app.nav.DirectionsSvc;
import io.pribevex.app.search.SearchResult;
import io.pribevex.app.ui.route.RouteArrayAdapter;
import io.pribevex.floorplan.DirectionsGenerator;
import io.pribevex.floorplan.FloorPlan;
import io.pribevex.floorplan.Route;
import io.pribevex.floorplan.RouteStep;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.JacksonConverter;

/**
 * Turn-by-turn directions from the Protocol's start to its end. Without a start, the user first
 * picks where they are.
 */
public class TurnByTurnActivity extends FragmentActivity {

    private static final String TAG = TurnByTurnActivity.class.getName();

    /**
     * Parameters from the Intent that started this screen; read again in the dialog callback and
     * the background task.
     */
    private Protocol proto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proto = Protocol.get(this);
        if (proto.getStart() == null) {
            askLocation();
        } else {
            loadRoute();
        }
    }

    /**
     * Lists the manual location options; the route is then shown from the one picked. A category
     * option first lists its rooms, and the route starts from the room picked or entered there.
     */
    private void askLocation() {
        setTitle(R.string.title_activity_location_confirmation);
        // Uses only the cached config and never loads it over the network; an earlier screen must
        // already have loaded it.
        final AppConfig config = AppConfigManager.get().getAppConfigFromCache(this);
        final List<SearchResult> options = config.getManualOptionList();
        // Labels are indexed like options, so the clicked index selects the matching SearchResult.
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options.get(i).getLabel();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.alternate_locations)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SearchResult option = options.get(which);
                        // A category option can't start a route by itself. The destination list
                        // therefore opens with room entry and the alternative view, carrying the
                        // end and the closest mode along for when a room is picked.
                        if (option.getType() == SearchResult.Type.CATEGORY) {
                            Protocol.showDestinations(TurnByTurnActivity.this, config.getFloorPlanId(), (String) option.getValue())
                                    .withRoomNumberInput()
                                    .inAlternativeView()
                                    .withEnd(proto.getEnd())
                                    .andFindClosest(proto.isClosestMode())
                                    .go();
                        } else {
                            // A location option starts a new instance of this screen with the same
                            // end and mode plus the chosen start, and that instance takes the
                            // loadRoute path.
                            Protocol.showRoute(TurnByTurnActivity.this)
                                    .withEnd(proto.getEnd())
                                    .withStart((String) option.getValue())
                                    .andFindClosest(proto.isClosestMode())
                                    .go();
                        }
                        // Closes this instance so that back does not return to an empty location
                        // prompt.
                        finish();
                    }
                })
                .show();
    }

    private void loadRoute() {
        new AsyncTask<Void, Void, List<RouteStep>>() {
            @Override
            protected List<RouteStep> doInBackground(Void... params) {
                // Cache only again; fid keys both the directions request and the floor plan
                // lookup.
                AppConfig config = AppConfigManager.get().getAppConfigFromCache(TurnByTurnActivity.this);
                String fid = config.getFloorPlanId();
                // Closest mode uses a different server, where end is a tag resolved to its nearest
                // location.
                String endpoint = proto.isClosestMode() ? config.getClosestDirectionsEndpoint() : config.getDirectionsEndpoint();
                try {
                    Route route = new RestAdapter.Builder().setConverter(new JacksonConverter())
                            .setEndpoint(endpoint).build()
                            .create(DirectionsSvc.class)
                            .getRoute(fid, proto.getStart(), proto.getEnd());
                    // May fetch the floor plan over the network when it isn't cached.
                    // DirectionsGenerator needs the plan alongside the route's edges to build
                    // steps.
                    FloorPlan fp = FloorPlanManager.get().get(TurnByTurnActivity.this, fid, FloorPlan.class);
                    return new DirectionsGenerator(fid, fp).getRouteSteps(route);
                } catch (RetrofitError e) {
                    // A Retrofit error becomes null, which is shown as no connection.
                    Log.w(TAG, "Failed to get the route.", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<RouteStep> steps) {
                // Null means the request failed; an empty step list is shown as no route found.
                if (steps == null) {
                    showMessage(R.string.no_internet_connection);
                } else if (steps.isEmpty()) {
                    showMessage(R.string.no_route_found);
                } else {
                    ListView stepsView = new ListView(TurnByTurnActivity.this);
                    stepsView.setAdapter(new RouteArrayAdapter(TurnByTurnActivity.this, steps));
                    setContentView(stepsView);
                }
            }
        }.execute();
    }

    /**
     * Replaces the whole content view with one line of text.
     */
    private void showMessage(int message) {
        TextView text = new TextView(this);
        text.setText(message);
        setContentView(text);
    }
}
