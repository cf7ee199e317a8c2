/*
 * Draws pins onto whatever bitmap it is given. setImageDrawable keeps the pin-free bitmap in map_
 * and, once a path is set, shows a copy with the end pin and the optional start pin drawn at the
 * path's first coordinate. setPath swaps the path and re-applies map_, so each redraw starts from
 * the bare bitmap. The end pin can be shrunk by an image scale between 0 and 1. Scale and pins are
 * read only while drawing, so they must be set before the path or image that triggers the redraw.
 */
package io.pribevex.app.ui.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import io.pribevex.app.R;
import io.pribevex.floorplan.Coord;

import java.util.List;

/**
 * ImageView that draws route pins on top of its bitmap.
 */
public class RouteImageView extends ImageView {
    /**
     * Subtracted from the first coordinate to place the end pin's bitmap; when the pin is scaled
     * down, each offset shrinks by half the size lost.
     */
    public static final int PIN_X_OFFSET = 106;
    public static final int PIN_Y_OFFSET = 75;
    private List<Coord> drawPath_ = null;
    private BitmapDrawable endPointPin_;
    private BitmapDrawable startPointPin_;

    /**
     * The bitmap last set, without pins. Once there is one, setPath re-applies it to draw the new
     * path onto it, not over the old one's pins.
     */
    private BitmapDrawable map_;
    private double imageScale_ = 1;

    public BitmapDrawable getEndPointPin() {
        return endPointPin_;
    }

    public void setEndPointPin(int endPointPin) {
        // The resource must decode to a BitmapDrawable or this cast throws ClassCastException; the
        // new pin appears only at the next redraw.
        this.endPointPin_ = (BitmapDrawable) getContext().getResources().getDrawable(endPointPin);
    }

    public BitmapDrawable getStartPointPin() {
        return startPointPin_;
    }

    public void setStartPointPin(int startPointPin) {
        // Starts null, so no start pin is drawn until this is called.
        this.startPointPin_ = (BitmapDrawable) getContext().getResources().getDrawable(startPointPin);
    }

    private Coord lastCoord_;

    public RouteImageView(Context context) {
        super(context);
        setupView(context);
    }

    public RouteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public RouteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    private void setupView(Context context) {
        // Default end pin, used until setEndPointPin replaces it.
        endPointPin_ = (BitmapDrawable) context.getResources().getDrawable(R.drawable.turnbyturn_floating_arrow);
    }

    public void setPath(List<Coord> coords) {
        this.drawPath_ = coords;
        if (map_ != null) {
            this.setImageDrawable(map_);
        }
        else {
            // With no bitmap yet, the path is kept and drawn once one arrives through
            // setImageDrawable.
            invalidate();
        }
    }

    private BitmapDrawable drawRoute(BitmapDrawable base) {
        Bitmap baseBitmap = base.getBitmap();
        // Drawing goes onto a new bitmap, so the base held in map_ stays free of pins.
        Bitmap bd = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());

        Canvas canvas = new Canvas(bd);
        canvas.drawBitmap(base.getBitmap(), 0, 0, new Paint());

        if (drawPath_ != null && drawPath_.size() > 0) {
            // Both pins mark the first coordinate; later coordinates in the list are not drawn.
            lastCoord_ = drawPath_.get(0);
            Coord start = lastCoord_;

            if (endPointPin_ != null && drawPath_.size() > 0) {
                int exoff = PIN_X_OFFSET;
                int eyoff = PIN_Y_OFFSET;
                Bitmap endPointBitmap = endPointPin_.getBitmap();

                // Example: scale 0.5 with a 40 by 30 pin gives deltas 20 and 15, offsets 106 - 10
                // = 96 and 75 - 7 = 68, and a 20 by 15 pin.
                if (getImageScale() < 1 && getImageScale() > 0) {
                    int deltaX = (int)(endPointBitmap.getWidth() * (1 - getImageScale()));
                    int deltaY = (int)(endPointBitmap.getHeight() * (1 - getImageScale()));
                    exoff -= deltaX / 2;
                    eyoff -= deltaY / 2;
                    endPointBitmap = Bitmap.createScaledBitmap(endPointBitmap,
                            (int) (endPointBitmap.getWidth() * getImageScale()),
                            (int) (endPointBitmap.getHeight() * getImageScale()), false);
                }
                canvas.drawBitmap(endPointBitmap, lastCoord_.getX() - exoff, lastCoord_.getY() - eyoff, new Paint());
            }

            if (startPointPin_ != null && drawPath_.size() > 0) {
                // Centres the start pin horizontally and puts its bottom edge on the coordinate; a
                // pin 25 pixels wide gives rint(12.5) = 12, since rint rounds halves to even.
                int sxoff = (int)Math.rint(startPointPin_.getBitmap().getWidth() / 2.0);
                int syoff = startPointPin_.getBitmap().getHeight();
                // need to translate by width / 2
                Log.i("TEST", "Draw start point pin " + sxoff + " " + syoff);
                // Drawn after the end pin, so it lies on top where they overlap.
                canvas.drawBitmap(startPointPin_.getBitmap(), start.getX() - sxoff, start.getY() - syoff, new Paint());
            }
        }

        return new BitmapDrawable(getResources(), bd);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only bitmap drawables get the route drawn; other drawables pass through unchanged and
        // leave map_ alone.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            map_ = bd;
            // A null path shows the bitmap unchanged, while an empty path still makes a pin-free
            // copy.
            if (drawPath_ != null) {
                // Draw the route
                bd = drawRoute(bd);
            }

            super.setImageDrawable(bd);
        }
        else {
            super.setImageDrawable(drawable);
        }
    }

    public double getImageScale() {
        return imageScale_;
    }

    /**
     * Values of 1 or more, or 0 or less, leave the end pin at its own size.
     */
    public void setImageScale(double imageScale) {
        this.imageScale_ = imageScale;
    }
}
