/*
 * Opens the destination list for the floor plan named in the starting Intent, but only after that
 * plan is loaded. onCreate reads the id through Protocol and loads the plan in an AsyncTask
 * through FloorPlanManager, so the shared cache is filled before the fragment is added. If loading
 * fails, the user sees a no-connection toast and the screen closes.
 */
package io.pribevex.app.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import io.pribevex.app.Protocol;
import io.pribevex.app.R;
import io.pribevex.app.floorplans.FloorPlanManager;
import io.pribevex.floorplan.FloorPlan;

/**
 * Hosts DestinationDetailsFragment, which reads the Protocol parameters of this activity.
 */
public class DestinationDetailsActivity extends FragmentActivity {

    private static final String TAG = DestinationDetailsActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String floorPlanId = Protocol.get(this).getFloorPlanId();
        // The fragment builds its list from the cached floor plan, so it is fetched off the main
        // thread first.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // The result is not kept; the call runs for its side effect of filling the
                    // shared cache. If the loader returns null without throwing, true is still
                    // returned.
                    FloorPlanManager.get().get(DestinationDetailsActivity.this, floorPlanId, FloorPlan.class);
                    return true;
                } catch (Exception e) {
                    Log.w(TAG, "Failed to load the floor plan.", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean loaded) {
                if (loaded) {
                    // onPostExecute runs on the main thread, where fragment transactions belong;
                    // the fragment fills the root content view.
                    getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, new DestinationDetailsFragment()).commit();
                } else {
                    Toast.makeText(DestinationDetailsActivity.this, R.string.no_internet_connection,
                            Toast.LENGTH_LONG).show();
                    // Closes the screen, since there is no list to show.
                    finish();
                }
            }
        }.execute();
    }
}
