/*
 * Builds one list row per search result, showing its label, a picture chosen from the route name
 * in that label, and a reset button on a saved-location result while a parking spot is stored.
 * Pressing the button clears the stored spot through ParkingSpotManager and sends a local
 * broadcast with the action "app-config-update-event". The row itself is not changed on click, so
 * any refresh depends on whatever receives that broadcast. Each row is inflated anew on every
 * call, and the given convertView is never reused.
 */
package io.pribevex.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.ImmutableMap;

import io.pribevex.app.R;
import io.pribevex.app.parking.ParkingSpotManager;
import io.pribevex.app.search.SearchResult;

import java.util.List;
import java.util.Map;

public class SearchResultArrayAdapter extends ArrayAdapter<SearchResult> {
    /**
     * Must be an Activity: getView casts it to reach the layout inflater, and any other Context
     * throws ClassCastException there.
     */
    private Context context;
    private Map<SearchResult.Type, Drawable> typeIcons_;

    public SearchResultArrayAdapter(Context context, List<SearchResult> results) {
        super(context, R.layout.list_item_search_result, results);
        this.context = context;
        // Icons for EVENT and LOCATION results, loaded once here; other types have no entry, so a
        // lookup for them returns null.
        this.typeIcons_ = ImmutableMap.<SearchResult.Type, Drawable>builder()
                .put(SearchResult.Type.EVENT, context.getResources().getDrawable(R.drawable.icon_event))
                .put(SearchResult.Type.LOCATION, context.getResources().getDrawable(R.drawable.icon_map))
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchResult result = getItem(position);

        final View row = ((Activity) context).getLayoutInflater().inflate(R.layout.list_item_search_result, null);

        TextView resultText = (TextView) row.findViewById(R.id.resultText);
        resultText.setText(result.getLabel());

        ImageView searchResultImageView = (ImageView) row.findViewById(R.id.searchResultImageView);
        checkForImageBasedLocation(result.getLabel(), searchResultImageView);

        // Both checks must pass for the button to appear; this is the only place it is made
        // visible.
        if (result.getType() == SearchResult.Type.SavedLocation) {
            final String locationId = ParkingSpotManager.getParkingSpot(context);
            if (locationId != null) {
                final Button button = (Button) row.findViewById(R.id.resetButton);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ParkingSpotManager.removeParkingSpot(context);

                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("app-config-update-event"));
                    }
                });

            }
        }
        return row;
    }

    /**
     * Tests the label against each route name in turn by substring, so the first name in this
     * order wins: a label containing both "Banjo Route" and "Piano Route" gets the banjo image.
     * When none matches, the image view is left exactly as inflated, since only a match sets it
     * visible.
     */
    private void checkForImageBasedLocation(String locationName, ImageView searchResultImageView) {
        if (locationName.contains("Banjo Route")) {
            searchResultImageView.setImageResource(R.drawable.banjo);
            searchResultImageView.setVisibility(View.VISIBLE);

        } else if (locationName.contains("Drums Route")) {
            searchResultImageView.setImageResource(R.drawable.drum);
            searchResultImageView.setVisibility(View.VISIBLE);

        } else if (locationName.contains("Fiddle Route")) {
            searchResultImageView.setImageResource(R.drawable.fiddle);
            searchResultImageView.setVisibility(View.VISIBLE);

        } else if (locationName.contains("Guitar Route")) {
            searchResultImageView.setImageResource(R.drawable.guitar);
            searchResultImageView.setVisibility(View.VISIBLE);

        } else if (locationName.contains("Mandolin Route")) {
            searchResultImageView.setImageResource(R.drawable.mandolin);
            searchResultImageView.setVisibility(View.VISIBLE);

        } else if (locationName.contains("Piano Route")) {
            searchResultImageView.setImageResource(R.drawable.piano);
            searchResultImageView.setVisibility(View.VISIBLE);

        } else if (locationName.contains("Trumpet Route")) {
            searchResultImageView.setImageResource(R.drawable.trumpet);
            searchResultImageView.setVisibility(View.VISIBLE);

        }
    }
}
