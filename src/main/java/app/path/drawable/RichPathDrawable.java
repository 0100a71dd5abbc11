/*
 * Fits a PathGroup to its bounds as well as drawing it. onBoundsChange transforms every RichPath,
 * its gradients and its markers in place, and updates the group's scaledWidth/Height and
 * boundsWidth/Height, which RichPathView later reads to limit panning and in focusOnPath. Each
 * path's listener is invalidateSelf, so any change a path reports redraws the drawable. draw
 * reconfigures each path's strokePaint on every pass and rebuilds clipPath each call. The Path
 * objects are shared with RichPathView, which moves the same geometry for zoom and pan.
 */
package app.path.drawable;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.path.model.ColorStop;
import app.path.model.GradientData;
import app.path.model.PathGroup;
import app.path.model.RichPath;
import app.path.model.TextMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Paints a PathGroup's RichPaths, choosing per path between a hidden black mask, a textured fill,
 * a solid colour, gradients or plain white. With clipping on, it then paints white over everything
 * outside the filled or uncovered paths.
 */
public class RichPathDrawable extends Drawable {
    /**
     * Used only for the white clip cover painted at the end of draw; each path brings its own
     * paints.
     */
    public final Paint fillPaint;
    /**
     * May be null, in which case draw paints nothing and getPathsOfType returns an empty list;
     * onBoundsChange changes its paths, sizes and transform list.
     */
    public final PathGroup spec;
    /**
     * FIT_XY scales each axis on its own when fitting; every other value keeps the aspect ratio by
     * using the smaller scale.
     */
    public final ImageView.ScaleType scaleType;
    public boolean fitBounds;
    /**
     * Pixels kept clear on each side of the fitted paths; RichPathView sets it after construction,
     * so it must be in place before the first bounds change.
     */
    public float padding;
    /**
     * The last fitted bounds size; it stays 0 until a fit happens.
     */
    public int width;
    public int height;
    /**
     * Returned by getIntrinsicWidth/Height; bounds changes never alter it.
     */
    public int intrinsicWidth;
    public int intrinsicHeight;
    /**
     * When true, draw paints white over everything outside the filled or uncovered paths.
     */
    public boolean clipEnabled = false;
    /**
     * Reused across draws and reset at the start of each clipped draw, so holes from an earlier
     * frame never carry over.
     */
    public final Path clipPath = new Path();

    /**
     * The width and height passed in become only the intrinsic size; the width and height fields
     * are set later from the bounds. Each path gets invalidateSelf as its listener, so a path's
     * notifyChanged redraws this drawable.
     */
    public RichPathDrawable(PathGroup spec, ImageView.ScaleType scaleType, int width, int height,
                            boolean fit, boolean clip) {
        this.spec = spec;
        this.scaleType = scaleType;

        // With a null group nothing is wired. Each assignment replaces the previous listener, so a
        // path notifies only the last drawable built around it.
        if (spec != null)
            for (RichPath path : spec.paths) {
                path.invalidateListener = this::invalidateSelf;
            }

        this.intrinsicWidth = width;
        this.intrinsicHeight = height;
        this.fitBounds = fit;
        this.clipEnabled = clip;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Returns the paths whose spec hash equals the given value. The list is empty, never null,
     * when spec or its paths are null.
     */
    public List<RichPath> getPathsOfType(int hash) {
        List<RichPath> result = new ArrayList<>();
        if (spec != null && spec.paths != null)
            for (RichPath draw : spec.paths) {
                // Every match is returned in drawing order, so specs with the same hash all
                // appear.
                if (draw.spec.computeHash() == hash) {
                    result.add(draw);
                }
            }
        return result;
    }


    @Override
    public void draw(Canvas canvas) {
        // Without a group there is nothing to draw. With an empty path list the loop below draws
        // nothing, and with clipping on only the white rectangle is painted.
        if (spec == null || spec.paths.size() < 0) return;
        if (clipEnabled) {
            // even-odd fill of this rect plus the paths masks everything outside them
            clipPath.reset();
            // After a fit, boundsWidth and boundsHeight equal the last bounds, so the rectangle
            // covers the whole drawable.
            clipPath.addRect(0, 0, spec.boundsWidth, spec.boundsHeight, Path.Direction.CW);
            clipPath.setFillType(Path.FillType.EVEN_ODD);
        }
        // Paths are drawn in list order, so later paths paint over earlier ones.
        for (RichPath path : spec.paths) {

            // Reset for every path on every draw, so no style, width, colour or shader from the
            // previous path carries over; each branch below sets what it needs.
            path.strokePaint.reset();
            // Hidden paths are drawn as solid black.
            if (path.spec.hidden) {
                path.strokePaint.setColor(Color.BLACK);
                path.strokePaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, path.strokePaint);
            } else {
                // A texture applies only when the spec has no fill of its own. While animating,
                // fillPaint is prepared as well, because boundaryPath is drawn with it further
                // down.
                boolean hasTexture = path.highlighted && !path.spec.hasFill;
                if (hasTexture || path.animating) {
                    if (path.bitmap != null) {
                        BitmapShader shader =
                            new BitmapShader(
                                    path.bitmap,
                                    Shader.TileMode.REPEAT,
                                    Shader.TileMode.REPEAT);
                        // path.matrix places the repeating bitmap in path space; a new shader is
                        // built on every draw.
                        shader.setLocalMatrix(path.matrix);
                        path.fillPaint.setShader(shader);
                    } else {
                        path.fillPaint.setColor(Color.WHITE);
                    }
                }

                // Textured paths get the bitmap fill, then an outline whose width is one unit
                // times the fit scale, then labels.
                if (hasTexture) {
                    canvas.drawPath(path, path.fillPaint);

                    path.strokePaint.setStrokeWidth(path.strokeWidth);
                    path.strokePaint.setStyle(Paint.Style.STROKE);
                    path.strokePaint.setColor(Color.BLUE);
                    canvas.drawPath(path, path.strokePaint);
                    path.drawLabels(canvas);
                } else if (path.spec.hasFill) {

                    // A solid colour takes precedence over gradients. A positive fillStrokeWidth
                    // also strokes the edge, so the shape grows by half that width on each side.
                    if (path.spec.fillColor != null) {
                        // fillStrokeWidth is the spec width times the fit or zoom scale, or the
                        // raw spec width before any fit.
                        if (path.fillStrokeWidth > 0) {
                            path.strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                            path.strokePaint.setStrokeWidth(path.fillStrokeWidth);
                        } else {
                            path.strokePaint.setStyle(Paint.Style.FILL);
                        }

                        // fill color
                        boolean hasFillAlpha =
                                path.spec.fillAlpha != null
                                        && path.spec.fillAlpha > 0;
                        // When fillAlpha is positive it scales the colour's alpha and
                        // leaves the RGB bits unchanged. For example, 0x80FF0000 with 0.5 gives
                        // alpha 64, which is 0x40FF0000.
                        path.strokePaint.setColor(
                                hasFillAlpha
                                        ? (path.spec.fillColor
                                        & 0x00ffffff)
                                        | ((int)
                                        (Color.alpha(path.spec.fillColor)
                                                * path.spec.fillAlpha)
                                        << 24)
                                        : path.spec.fillColor);
                        canvas.drawPath(path, path.strokePaint);
                    } else if (path.gradients != null && !path.gradients.isEmpty()) {
                        // Each gradient is a separate pass over the same path, so later gradients
                        // paint over earlier ones.
                        for (GradientData gradient : path.gradients) {
                            // The arrays are rebuilt for each gradient, so their lengths always
                            // match that gradient's stop count.
                            int size = gradient.stops.size();
                            int[] colors = new int[size];
                            float[] offsets = new float[size];

                            // When a shader is set, the colour comes from the shader; white shows
                            // only when no shader was built.
                            path.strokePaint.setColor(Color.WHITE);
                            // Full alpha, so a leftover paint alpha does not dim the shader's
                            // colours.
                            path.strokePaint.setAlpha(255);
                            path.strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

                            int i = 0;
                            // Stops are copied in list order, and offsets are passed through
                            // unchanged.
                            for (ColorStop stop : gradient.stops) {
                                colors[i] = stop.color;
                                offsets[i++] = stop.offset;
                            }

                            // A gradient with no stops leaves the shader null, and the path is
                            // then drawn plain white.
                            Shader shader = null;
                            switch (gradient.type) {
                                case LINEAR:
                                    // One stop uses the two-colour constructor with that colour at
                                    // both ends (a solid fill), because the colour-array
                                    // constructors require at least two colours.
                                    if (size == 1) {
                                        shader =
                                                new LinearGradient(
                                                        gradient.startX,
                                                        gradient.startY,
                                                        gradient.endX,
                                                        gradient.endY,
                                                        colors[0],
                                                        colors[0],
                                                        Shader.TileMode.CLAMP);
                                    } else if (size > 1) {
                                        shader =
                                                new LinearGradient(
                                                        gradient.startX,
                                                        gradient.startY,
                                                        gradient.endX,
                                                        gradient.endY,
                                                        colors,
                                                        offsets,
                                                        Shader.TileMode.CLAMP);
                                    }
                                    break;
                                case RADIAL:
                                    if (size == 1) {
                                        shader =
                                                new RadialGradient(
                                                        gradient.centerX,
                                                        gradient.centerY,
                                                        gradient.radius,
                                                        colors[0],
                                                        colors[0],
                                                        Shader.TileMode.CLAMP);
                                    } else if (size > 1) {
                                        shader =
                                                new RadialGradient(
                                                        gradient.centerX,
                                                        gradient.centerY,
                                                        gradient.radius,
                                                        colors,
                                                        offsets,
                                                        Shader.TileMode.CLAMP);
                                    }
                                    break;
                                case SWEEP:
                                    if (size == 1) {
                                        shader =
                                                new SweepGradient(
                                                        gradient.centerX,
                                                        gradient.centerY,
                                                        colors[0],
                                                        colors[0]);
                                    } else if (size > 1) {
                                        shader =
                                                new SweepGradient(
                                                        gradient.centerX,
                                                        gradient.centerY,
                                                        colors,
                                                        offsets);
                                    }
                                    break;
                            }

                            path.strokePaint.setShader(shader);
                            canvas.drawPath(path, path.strokePaint);
                            // dispose shader to use after
                            path.strokePaint.setShader(null);
                        }
                    }
                    path.drawLabels(canvas);
                    // While animating, the ring between this path and its grown copy, built in
                    // updateBoundary, is drawn on top.
                    if (path.animating) {
                        canvas.drawPath(path.boundaryPath, path.fillPaint);
                    }
                } else if (!path.fillOnly) {
                    path.strokePaint.setStyle(Paint.Style.FILL);
                    path.strokePaint.setColor(Color.WHITE);
                    canvas.drawPath(path, path.strokePaint);
                    path.drawLabels(canvas);
                }
            }
            // These paths become holes in the even-odd white cover. Where two of them overlap, the
            // count turns odd again and the overlap is covered too.
            if (clipEnabled && (path.spec.hasFill || path.spec.uncovered))
                clipPath.addPath(path);
        }
        // Drawn after the loop, so the cover sits over every path.
        if (clipEnabled) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.WHITE);
            canvas.drawPath(clipPath, fillPaint);
        }
    }

    /**
     * Alpha and colour filters have no effect on this drawable.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Always TRANSLUCENT, whatever the paths draw.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Acts only when fitBounds is set and the bounds are non-empty. Path geometry is transformed
     * in place, so every call compounds on the previous ones.
     */
    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);

        // Empty bounds are ignored, so the width, height and group keep their previous values.
        if (fitBounds && bounds.width() > 0 && bounds.height() > 0) {
            width = bounds.width();
            height = bounds.height();

            if (spec != null) {
                // The viewport centre is both the target for the group's centre and the pivot for
                // the scale.
                final float viewportCenterX = width / 2f;
                final float viewportCenterY = height / 2f;

                // One Matrix holds the translation followed by the scale. Because the scale pivots
                // on the viewport centre, a group that has been centred stays centred.
                final Matrix transform = new Matrix();
                // The first call uses the viewport size; later calls use the previous bounds. For
                // example, bounds 200 wide with a group 50 wide give a translation of 75.
                final float translateX = viewportCenterX - (spec.boundsWidth / 2f);
                final float translateY = viewportCenterY - (spec.boundsHeight / 2f);

                transform.postTranslate(translateX, translateY);

                // scaledWidth and scaledHeight hold the accumulated scale. For example, bounds
                // 200x100, padding 10 and scaled size 50x40 give 180/50 = 3.6 and 80/40 = 2. Any
                // mode except FIT_XY uses 2 for both axes, giving a scaled size of 100x80.
                float scaleX = (width - (2 * padding)) / spec.scaledWidth;
                float scaleY = (height - (2 * padding)) / spec.scaledHeight;

                // Under FIT_XY, scaledWidth and scaledHeight end up equal to the padded bounds
                // exactly.
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    transform.postScale(scaleX, scaleY, viewportCenterX, viewportCenterY);
                    spec.scaledWidth *= scaleX;
                    spec.scaledHeight *= scaleY;
                } else {
                    float scale = Math.min(scaleX, scaleY);
                    spec.scaledWidth *= scale;
                    spec.scaledHeight *= scale;
                    transform.postScale(scale, scale, viewportCenterX, viewportCenterY);
                }

                // Geometry, gradient points and marker positions are all mapped with the same
                // transform. inverseMatrix maps drawable coordinates back to
                // path coordinates.
                for (RichPath path : spec.paths) {
                    // The same Matrix instance is stored in every path's matrices and in
                    // spec.transforms, so none of them may change it later.
                    path.matrices.add(transform);
                    path.transform(transform);
                    // A fresh inverse is built on each call and undoes only this call's transform,
                    // not earlier fits; RichPathView.commitTransform maps markers back through it.
                    path.inverseMatrix = new Matrix();
                    transform.invert(path.inverseMatrix);
                    final float[] m = new float[9];
                    transform.getValues(m);
                    // Only MSCALE_X is read, so under FIT_XY both widths follow the horizontal
                    // scale. They use this call's scale only, not the product of earlier calls.
                    path.scale = m[Matrix.MSCALE_X];
                    if (path.spec.strokeWidth != null)
                        path.fillStrokeWidth = path.spec.strokeWidth * path.scale;
                    // The outline width is one unit times the fit scale; RichPathView.applyScale
                    // later overwrites it with fitScale.
                    path.strokeWidth = path.scale;
                    if (path.gradients != null && !path.gradients.isEmpty())
                        for (GradientData gradient : path.gradients) {
                            gradient.transform(transform);
                        }
                    if (!path.markers.isEmpty())
                        for (TextMarker marker : path.markers) {
                            marker.transform(transform);
                        }
                }

                // The bounds size is stored so the next call centres relative to it.
                spec.transforms.add(transform);
                spec.boundsWidth = width;
                spec.boundsHeight = height;
            }
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }
}
