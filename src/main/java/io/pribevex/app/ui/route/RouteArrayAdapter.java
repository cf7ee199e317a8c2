/*
 * Shows each route step as a row with its text and, when the step has an image URL, a photo loaded
 * by Picasso with an arrow pin drawn at the step's pin coordinate. The photo view is the
 * RouteImageView under R.id.directionImage, and updateArrows gives it a scale, pin and path before
 * Picasso starts. When the loaded bitmap later reaches setImageDrawable, the pin is drawn onto it.
 * A load error is recorded per step in failedImageLoads_, and rows built after that show the
 * no-image drawable with an empty path instead of loading again. Rows are inflated anew on every
 * call.
 */
package io.pribevex.app.ui.route;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.pribevex.app.R;
import io.pribevex.floorplan.Coord;
import io.pribevex.floorplan.RouteStep;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter that arranges RouteSteps in a listview.
 */
public class RouteArrayAdapter extends ArrayAdapter<RouteStep> {
    /**
     * An Activity rather than a plain Context, since getView needs its layout inflater.
     */
    private Activity context_;
    /**
     * Steps whose image load reported an error; only the presence of a key is checked, and every
     * stored value is true.
     */
    private Map<RouteStep, Boolean> failedImageLoads_ = new HashMap<RouteStep, Boolean>();

    public RouteArrayAdapter(Activity context, List<RouteStep> directions) {
        super(context, R.layout.list_item_route_step, directions);
        this.context_ = context;
    }

    /**
     * Maps a direction to its arrow drawable; HERE, and any direction not listed, fall back to the
     * map icon.
     */
    private Drawable getIndicatorDrawable(RouteStep.Direction direction) {
        int drawable = R.drawable.icon_map;
        switch (direction) {
            case STRAIGHT:
                drawable = R.drawable.vumc_straight;
                break;
            case LEFT:
                drawable = R.drawable.vumc_left;
                break;
            case RIGHT:
                drawable = R.drawable.vumc_right;
                break;
            case HERE:
                drawable = R.drawable.icon_map;
                break;
            default:
                break;
        }

        return getContext().getResources().getDrawable(drawable);
    }

    /**
     * The cast truncates, so 1.5 dp at a density of 1.0 gives 1 px.
     */
    private int toPx(float dp) {
        // Convert the dps to pixels, based on the display metrics
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private boolean imageLoadFailed(RouteStep step) {
        return failedImageLoads_.get(step) != null;
    }

    /**
     * Hides the map pin, then gives the photo view either a one-point path at the step's pin
     * coordinate or an empty path. A pin is placed only when the step has an image URL, no
     * recorded failure, and a pin coordinate with x above 0. A step with an image but no usable
     * coordinate gets neither call, so on this freshly inflated row its path stays null and no
     * pins are drawn.
     */
    private void updateArrows(RouteStep step, View v) {
        RouteImageView navPhoto = (RouteImageView) v.findViewById(R.id.directionImage);
        ImageView pinPhoto = (ImageView) v.findViewById(R.id.mapPin);
        pinPhoto.setVisibility(View.GONE);

        // gracefully handle directions with no image associated.
        if (step.getImageUrl() != null &&
                !imageLoadFailed(step) && step.getPinCoord() != null && step.getPinCoord().getX() > 0) {

            // Scale goes in before setPath because setPath can redraw at once from a stored
            // bitmap, and drawRoute reads the scale during that drawing.
            navPhoto.setImageScale(step.getScale());
            // The straight arrow is the default end pin; LEFT and RIGHT replace it, and any other
            // direction keeps it.
            navPhoto.setEndPointPin(R.drawable.vumc_straight);

            if (step.getDirection() == RouteStep.Direction.LEFT) {
                navPhoto.setEndPointPin(R.drawable.vumc_left);
            } else if (step.getDirection() == RouteStep.Direction.RIGHT) {
                navPhoto.setEndPointPin(R.drawable.vumc_right);
            }

            int x = step.getPinCoord().getX();
            int y = step.getPinCoord().getY();
            navPhoto.setPath(Arrays.asList(new Coord(x,y)));
        }

        if (imageLoadFailed(step) || step.getImageUrl() == null) {
            // An empty but non-null path still sends bitmaps through drawRoute, which then copies
            // them without pins.
            navPhoto.setPath(Collections.EMPTY_LIST);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RouteStep step = getItem(position);

        final View row = context_.getLayoutInflater().inflate(R.layout.list_item_route_step, null);

        ((TextView) row.findViewById(R.id.directionStep)).setText(step.getText());

        final ImageView pic = (ImageView) row.findViewById(R.id.directionImage);
        RelativeLayout images = (RelativeLayout) row.findViewById(R.id.directionImages);
        ImageView pin = (ImageView) row.findViewById(R.id.mapPin);
        images.setVisibility(View.VISIBLE);
        pic.setVisibility(View.VISIBLE);
        pin.setVisibility(View.GONE);
        updateArrows(step, row);

        if (imageLoadFailed(step)) {
            pic.setImageDrawable(context_.getResources().getDrawable(R.drawable.turnbyturn_no_image_available));
        } else if (step.getImageUrl() != null) {

            // Replaces every "mccv2" in the URL with "mccv4" and stores the result on the step;
            // later calls leave it unchanged, since no "mccv2" remains.
            step.setImageUrl(step.getImageUrl().replace("mccv2", "mccv4"));

            // Look for a bundled raw resource matching the image file name before loading it remotely
            final String drawableName = step.getImageUrl().substring(step.getImageUrl().lastIndexOf("/") + 1).split("[.?]")[0].replace("-", "_").replace("0_525", "0_250");
            // Example: ".../a-0-525.png?v=1" keeps "a-0-525.png?v=1" after the last slash,
            // "a-0-525" before the first dot or question mark, then becomes "a_0_525" and finally
            // "a_0_250". getIdentifier returns 0 when no raw resource has that name, which sends
            // the load to the URL instead.
            int resId = this.context_.getResources().getIdentifier(drawableName, "raw", this.context_.getPackageName());
            if (resId != 0) {
                // Bundled images are resized to 525 by 394 pixels; the remote branch loads the
                // image at its own size.
                Picasso.with(this.context_)
                        .load(resId)
                        .placeholder(R.drawable.turnbyturn_downloading_image)
                        .resize(525, 394)
                        .error(R.drawable.turnbyturn_no_image_available)
                        .into(pic, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Clears the view's background once the photo is in place.
                                pic.setBackgroundDrawable(null);
                            }

                            @Override
                            public void onError() {
                                // The failure only changes rows built afterwards; this row keeps
                                // the error drawable Picasso set.
                                failedImageLoads_.put(step, true);
                            }
                        });
            } else {
                Picasso.with(this.context_)
                        .load(step.getImageUrl())
                        .placeholder(R.drawable.turnbyturn_downloading_image)
                        .error(R.drawable.turnbyturn_no_image_available)
                        .into(pic, new Callback() {
                            @Override
                            public void onSuccess() {
                                pic.setBackgroundDrawable(null);
                            }

                            @Override
                            public void onError() {
                                failedImageLoads_.put(step, true);
                            }
                        });
            }
        } else {
            // Steps without an image URL hide the whole image area, leaving just the text.
            images.setVisibility(View.GONE);
        }

        return row;
    }
}
