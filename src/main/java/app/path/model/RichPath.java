/*
 * Each instance is both the geometry that gets drawn and the per-path state that RichPathDrawable
 * and RichPathView change directly. Fits, zoom steps and pans are applied with Path.transform, so
 * the coordinates always match the current view. The drawable sets invalidateListener, so
 * notifyChanged, which updateBoundary and the view call after every change, leads to a redraw.
 * drawLabels is called from the drawable's draw. updateBoundary prepares boundaryPath, which draw
 * paints only while animating is true.
 */
package app.path.model;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import androidx.core.graphics.PathParser;

import app.card.model.vector.PathData;
import app.card.model.vector.ScaleOptions;
import app.path.callback.InvalidateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A Path that carries its spec, its paints, gradients, text markers and the transforms the owning
 * drawable has applied.
 */
public class RichPath extends Path {
    /**
     * Starts as white; the drawable puts a repeating bitmap shader on it for textured and animated
     * paths.
     */
    public final Paint fillPaint;
    public final Paint textPaint;
    /**
     * The drawable resets and reconfigures it on every draw, so the stroke style set in the
     * constructor does not survive the first draw.
     */
    public final Paint strokePaint;
    public final Paint whitePaint;
    public final PathData spec;
    /**
     * Set by RichPathView.focusOnPath; together with an absent spec fill it selects the textured
     * drawing.
     */
    public boolean highlighted;
    /**
     * MSCALE_X of the latest fit transform, set in onBoundsChange.
     */
    public float scale = 1;
    public float fillStrokeWidth = 0;
    public List<GradientData> gradients;
    public final List<TextMarker> markers = new ArrayList<>();
    /**
     * Local matrix for the texture shader, which places the bitmap in path space.
     */
    public final Matrix matrix;
    public Bitmap bitmap;
    /**
     * The pan this path has already applied; RichPathView moves it by the gap between the view's
     * total pan and this value.
     */
    public float translateX = 0;
    public float translateY = 0;
    /**
     * The last tap point that hit this path; null until a tap hits it.
     */
    public Float x;
    public Float y;
    /**
     * Pivot of the last zoom step, copied from the view's focus.
     */
    public float pivotX;
    public float pivotY;
    /**
     * Fit transforms in the order onBoundsChange applied them.
     */
    public List<Matrix> matrices;
    /**
     * Outline width for textured paths, 1 unscaled, then set to the fit or zoom scale.
     */
    public float strokeWidth = 1;
    /**
     * The zoom the geometry currently carries. applyScale divides it out before applying the new
     * zoom, and drawLabels multiplies text sizes by it.
     */
    public float markerScale = 1;
    public boolean selected = false;
    /**
     * When true, an unfilled, untextured path is not painted white by the drawable.
     */
    public boolean fillOnly = false;
    public InvalidateListener invalidateListener;
    /**
     * Null until the first fit; afterwards it inverts only the most recent fit transform.
     */
    public Matrix inverseMatrix;
    public Path boundaryPath;
    public float zoom;
    public boolean animating;
    /**
     * Starts empty. updateBoundary grows it and subtracts it from this path, and while animating
     * the view zooms and pans it along with the path.
     */
    public final Path scaledPath;

    /**
     * fillStrokeWidth starts as the unscaled spec width. The gradient list is built only when
     * spec.gradient is set and stays null otherwise.
     */
    public RichPath(PathData spec, Matrix matrix, float zoom, boolean fillOnly) {
        // The spec's path string is parsed into this Path's geometry.
        super(PathParser.createPathFromPathData(spec.pathData));
        this.spec = spec;
        this.matrix = matrix;
        this.zoom = zoom;
        this.fillOnly = fillOnly;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boundaryPath = new Path();
        scaledPath = new Path();

        strokePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(255);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(Color.BLACK);
        textPaint.setAlpha(255);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(30);
        textPaint.setStrokeWidth(2);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setShadowLayer(10, 0, 0, Color.WHITE);

        if (this.spec.strokeWidth != null) fillStrokeWidth = this.spec.strokeWidth;
        matrices = new ArrayList<>();
        if (this.spec.gradient != null) {
            gradients = new ArrayList<>();
            gradients.add(new GradientData(this.spec.gradient));
        }
        // One TextMarker is created per ScaleOptions, in list order; markers stay empty when
        // numbers is null or empty.
        if (this.spec.numbers != null && !this.spec.numbers.isEmpty())
            for (ScaleOptions opts : this.spec.numbers) {
                this.markers.add(new TextMarker(opts));
            }
    }

    /**
     * Runs once per animation frame. scaledPath grows by the given factor about its own centre on
     * each call, so growth compounds: 1.1 over 10 frames is about 2.59 times. boundaryPath becomes
     * this path minus scaledPath. The animated value is only logged.
     */
    public void updateBoundary(float scale, ValueAnimator animation) {
        // The animator must produce Integer values, since the cast unboxes the animated value.
        final int value = (int) animation.getAnimatedValue();
        final RectF rectF = new RectF();
        computeBounds(rectF, false);
        final Region region =
                new Region(
                        (int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        final int height = Math.abs((int) (rectF.bottom) - (int) (rectF.top));
        final int width = Math.abs((int) (rectF.right) - (int) (rectF.left));
        // maxSize is the larger side of this path's bounds; for example, a path 100 px across
        // stops the growth once scaledPath exceeds 300 px.
        final int maxSize = Math.max(width, height);
        final Region pathRegion = new Region();
        // Both regions are clipped to this path's bounds truncated to whole pixels.
        pathRegion.setPath(this, region);
        final RectF clipRectF = new RectF();
        scaledPath.computeBounds(clipRectF, false);
        final int clipHeight = Math.abs((int) (clipRectF.bottom) - (int) (clipRectF.top));
        final int clipWidth = Math.abs((int) (clipRectF.right) - (int) (clipRectF.left));
        final int clipMaxSize = Math.max(clipWidth, clipHeight);

        // stop once the scaled path has grown far beyond this path
        if (clipMaxSize > (maxSize * 3)) return;

        final Matrix transformMatrix = new Matrix();
        // Scales about scaledPath's centre as measured before this frame's growth.
        transformMatrix.setScale(scale, scale, clipRectF.centerX(), clipRectF.centerY());
        scaledPath.transform(transformMatrix);
        final Region clipRegion = new Region();
        clipRegion.setPath(scaledPath, region);

        // What remains is the part of this path not covered by the grown copy.
        pathRegion.op(clipRegion, Region.Op.DIFFERENCE);
        // A new boundary Path replaces the old one on every frame that gets this far.
        boundaryPath = pathRegion.getBoundaryPath();
        Log.d("RichPath", String.valueOf(value));
        notifyChanged();
    }

    /**
     * Draws spec.label at each marker, only for unfilled paths that have markers and non-empty
     * text. Marker ordinals 1, 2 and 3 give sizes of 5, 7 and 13 times markerScale. Any other
     * ordinal uses 28% of the shorter bound side, capped at 13 times markerScale.
     */
    public final void drawLabels(Canvas canvas) {
        final boolean hasText = !markers.isEmpty() && !spec.hasFill &&
                spec.label != null && !spec.label.isEmpty();
        if (!hasText) return;

        final RectF rectF = new RectF();
        // Exact bounds are used because the label size depends on the real shape extent.
        computeBounds(rectF, true);

        final int height = Math.abs((int) rectF.bottom - (int) rectF.top);
        final int width = Math.abs((int) rectF.right - (int) rectF.left);

        final float markerScale = this.markerScale;

        int sizeMiddle = Math.min(width, height);

        for (TextMarker marker : this.markers) {
            final float textSize;
            switch (marker.type.ordinal()) {
                case 1:
                    textSize = 5 * markerScale;
                    break;
                case 2:
                    textSize = 7 * markerScale;
                    break;
                case 3:
                    textSize = 13 * markerScale;
                    break;
                default:
                    textSize = Math.min((float) sizeMiddle * 0.28f, 13 * markerScale);
                    break;
            }

            // The zoom is floored, so for example 2.7 gives 2 and both the size and the threshold
            // double.
            final float wholeZoom = (float) Math.floor(zoom);
            final float actualTextSize = textSize * wholeZoom;

           // With a whole zoom of at least 1 this reduces to a text size of at least 8. For
           // example, size 5 is drawn only when markerScale is at least 1.6.
           if (actualTextSize >= 8 * wholeZoom) {
               textPaint.setTextSize(actualTextSize);
               final Paint.FontMetrics fm = textPaint.getFontMetrics();
               // Moves the baseline so the text box is centred on marker.y. For example, top -30
               // and bottom 8 give 11, so the box spans y-19 to y+19.
               final float fontHeight = ((fm.bottom - fm.top) / 2f) - fm.bottom;
               canvas.drawText(spec.label, marker.x, marker.y + fontHeight, textPaint);
           }
        }

    }

    public void notifyChanged() {
        // The listener is read once into a local, so clearing it between the check and the call
        // cannot cause a null dereference.
        final InvalidateListener listener = invalidateListener;
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Used by RichPathView for taps: returning true stops the tap from being offered to the
     * remaining paths.
     */
    public interface Predicate {
        boolean test(RichPath path);
    }
}
