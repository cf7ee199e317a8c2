/*
 * Shows the home menu built from the app config and sends each tapped row to the screen its type
 * calls for. onCreate installs the list and its click handler, registers for config-update
 * broadcasts and starts background refreshes. onResume and every broadcast rebuild the menu: the
 * config is loaded off the main thread, then a sectioned adapter is filled. A tapped row becomes a
 * Protocol hand-off to TurnByTurnActivity or DestinationDetailsActivity, an external view, or an
 * options dialog. floorPlanId is set while the menu is built and read when a row opens the
 * destination list.
 */
package io.pribevex.app.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import io.pribevex.app.Protocol;
import io.pribevex.app.config.AppConfig;
import io.pribevex.app.config.AppConfigManager;
import io.pribevex.app.config.Item;
import io.pribevex.app.config.ResourceLoader;
import io.pribevex.app.config.RootMenuOption;
import io.pribevex.app.parking.ParkingSpotManager;
import io.pribevex.app.search.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home menu: one section per root menu option of the app config, with its items as rows.
 */
public class HomeActivity extends FragmentActivity {

    private static final String TAG = HomeActivity.class.getName();

    /**
     * A ListView built in code that serves as the whole content view.
     */
    private ListView menuView;
    /**
     * Set by showMenu. It is null until the first menu is shown, but rows exist only after that.
     */
    private String floorPlanId;

    /**
     * Sent when a row's reset button clears the parking spot.
     */
    private BroadcastReceiver configUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the menu from the config, so rows reflect the change that was broadcast.
            loadMenu();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuView = new ListView(this);
        setContentView(menuView);
        // Every row holds a SearchResult, which open dispatches on by its type.
        menuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open((SearchResult) parent.getItemAtPosition(position));
            }
        });
        // Registered in onCreate and unregistered in onDestroy, so broadcasts rebuild the menu
        // even while the screen is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(configUpdateReceiver,
                new IntentFilter("app-config-update-event"));
        // Neither result is used here; the menu itself is drawn by loadMenu from onResume.
        AppConfigManager.get().updateEvents(this);
        AppConfigManager.get().updateCacheAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every return to the screen, not only when it is created.
        loadMenu();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(configUpdateReceiver);
        super.onDestroy();
    }

    private void loadMenu() {
        // The config may need disk or network access, so it is fetched in the background. A
        // failure leaves the current menu as it is.
        new AsyncTask<Void, Void, AppConfig>() {
            @Override
            protected AppConfig doInBackground(Void... params) {
                try {
                    return AppConfigManager.get().getAppConfig(HomeActivity.this);
                } catch (Exception e) {
                    Log.w(TAG, "Failed to load the app config.", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(AppConfig config) {
                // Asked again on the main thread, where today's events arrive, now from memory.
                if (config != null) {
                    showMenu(AppConfigManager.get().getAppConfig(HomeActivity.this));
                }
            }
        }.execute();
    }

    private void showMenu(AppConfig config) {
        floorPlanId = config.getFloorPlanId();
        SeparatedListAdapter adapter = new SeparatedListAdapter(this);
        // Each root option becomes one header, with its drawable looked up by name, plus an
        // adapter of its rows. Items that give no SearchResult are skipped.
        for (RootMenuOption option : config.getRootMenuOptions()) {
            List<SearchResult> results = new ArrayList<SearchResult>();
            for (Item item : option.getItems()) {
                SearchResult result = item.getItemAsSearchResult(this);
                if (result != null) {
                    results.add(result);
                }
            }
            adapter.addSection(option.getTitle(),
                    ResourceLoader.getResourceIdByName(this, "drawable", option.getIcon()),
                    new SearchResultArrayAdapter(this, results));
        }
        menuView.setAdapter(adapter);
    }

    private void open(SearchResult result) {
        // Non-string values, such as the map used by ListOfOptions, give null here and are read
        // separately below.
        String value = result.getValue() instanceof String ? (String) result.getValue() : null;
        switch (result.getType()) {
            // SpecificLocation routes to a fixed location id. ClosestSearch sends the value as a
            // tag for the closest-directions server to resolve. Neither sets a start, so
            // TurnByTurnActivity asks the user where they are.
            case SpecificLocation:
                Protocol.route(this).withEnd(value).andFindClosest(false).go();
                break;
            case ClosestSearch:
                Protocol.route(this).withEnd(value).andFindClosest(true).go();
                break;
            // Category rows open the destination list for that category; RoomNumberSearch also
            // turns on room number entry.
            case CategoryLocationSearch:
                Protocol.showDestinations(this, floorPlanId, value).go();
                break;
            case RoomNumberSearch:
                Protocol.showDestinations(this, floorPlanId, value).withRoomNumberInput().go();
                break;
            case SavedLocation:
                // With a saved spot, the row routes there; without one, the alternative view lets
                // the user pick a spot.
                String spot = ParkingSpotManager.getParkingSpot(this);
                if (spot != null) {
                    Protocol.route(this).withEnd(spot).andFindClosest(false).go();
                } else {
                    Protocol.showDestinations(this, floorPlanId, value).inAlternativeView().go();
                }
                break;
            case ExternalMap:
                // The value is parsed as a URI and handed to whichever app handles ACTION_VIEW for
                // it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
                break;
            case ListOfOptions:
                // Here the value is a map from option name to its lines, cast without a check.
                showOptions(result.getLabel(), (Map<String, List<String>>) result.getValue());
                break;
        }
    }

    /**
     * Lists the option names; picking one shows its lines.
     */
    private void showOptions(String title, final Map<String, List<String>> options) {
        // Names are copied into an array so the clicked index maps back to the same key. Their
        // order follows the map's key order.
        final String[] names = options.keySet().toArray(new String[0]);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each line of the chosen option becomes one line of the message. For
                        // example, the lines Mon 9-5 and Tue 9-5 show as two lines.
                        new AlertDialog.Builder(HomeActivity.this)
                                .setTitle(names[which])
                                .setMessage(TextUtils.join("\n", options.get(names[which])))
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                })
                .show();
    }
}
