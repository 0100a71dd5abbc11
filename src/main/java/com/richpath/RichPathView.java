/*
 * Shows a PathGroup through a RichPathDrawable and lets the user pinch-zoom, pan and tap its
 * paths, moving the paths' geometry in place rather than through an image matrix. loadVector or
 * setVector builds the group, and the drawable is created once the view has a non-zero size; its
 * bounds change then fits the paths to the view. Zoom and pan are recorded in matrix, fitScale and
 * translateX/Y while each path, its gradients and its markers are transformed directly, and
 * commitTransform applies the inverse to return everything to the fitted layout. Taps are
 * hit-tested against path regions and offered, topmost first, to the click predicate.
 */
package com.richpath;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.GestureDetectorCompat;

import d.c.b.a.h.a.p43;
import app.path.drawable.RichPathDrawable;
import app.path.model.GradientData;
import app.path.model.PathGroup;
import app.path.model.RichPath;
import app.path.model.TextMarker;
import app.card.touch.PanGesture;
import com.melretia.cardforkids.R;
import app.card.model.vector.PathData;
import app.card.model.vector.ScaleOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The view is its own scale, pan and gesture listener; onTouchEvent runs the pan logic inline by
 * reading and writing PanGesture's fields directly.
 */
public class RichPathView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, PanGesture.Listener, GestureDetector.OnGestureListener {
    public boolean fitToView;
    public PathGroup pathModel;
    /**
     * Built once per loaded model by updateDrawable; loadVector sets it to null so the next size
     * lets a new one be built.
     */
    public RichPathDrawable pathDrawable;
    /**
     * Offered each tapped path in turn; a true result stops the rest.
     */
    public RichPath.Predicate pathClickListener;
    /**
     * True from onScaleBegin until the first ACTION_UP after onScaleEnd; while set, taps are
     * ignored and a pan cannot start.
     */
    public boolean scaling;
    public boolean scaleFinished;
    /**
     * True while a pan is active; while set, a pinch cannot begin and taps are ignored.
     */
    public boolean moving;
    /**
     * True from the start of a pan until the first drag of 17 dp or more is applied.
     */
    public boolean moveStarted;
    /**
     * Read from the lockedTouch XML attribute, defaulting to false; when set, every touch goes to
     * the ImageView's own handling.
     */
    public boolean lockedTouch;
    public Integer defaultPathId;
    /**
     * Texture given to the path chosen by focusOnPath.
     */
    public Bitmap highlightBitmap;
    /**
     * Pixels kept clear on each side when the drawable fits the paths.
     */
    public float padding;
    /**
     * Display density, used for the 17 dp drag threshold and passed to each PathGroup built here.
     */
    public final float density;
    /**
     * Records the accumulated zoom and pan. It is not handed to the ImageView in this class;
     * commitTransform inverts it to undo them.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Zoom ratio of the current step: onScale sets it from the detector, focusOnPath sets it to 6,
     * and applyScale clamps it.
     */
    public float scaleFactor = 1.0F;
    /**
     * Product of all applied zoom steps, kept between 1 and 5 by applyScale and reset to 1 by
     * commitTransform.
     */
    public float fitScale = 1.0F;
    /**
     * Pivot for zoom steps: the pinch focus from onScaleBegin or the centre found by focusOnPath.
     */
    public float focusX = 0.0F;
    public float focusY = 0.0F;
    /**
     * Total pan since the last load; each path's own translateX catches up to it when a pan step
     * is applied.
     */
    public float translateX = 0.0F;
    public float translateY = 0.0F;
    /**
     * Passed to PathData.isActive to decide which paths react to taps.
     */
    public boolean editMode = false;
    /**
     * Turns off zoom, pan and taps at once; when the drawable is built, it also turns on the
     * drawable's white clip cover.
     */
    public boolean paintMode = false;
    public ScaleGestureDetector scaleDetector;
    public PanGesture moveDetector;
    public GestureDetectorCompat gestureDetector;

    /**
     * With ScaleType.MATRIX and an identity image matrix, ImageView gives the drawable its
     * intrinsic size, which updateDrawable sets to the view size, so onBoundsChange fits the paths
     * to the whole view.
     */
    public RichPathView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setScaleType(ImageView.ScaleType.MATRIX);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.moveDetector = new PanGesture(context, this);
        this.gestureDetector = new GestureDetectorCompat(context, this);
        setupAttributes(attrs);
        this.density = getResources().getDisplayMetrics().density;
    }

    /**
     * Clamps the step so that fitScale times scaleFactor stays between 1 and 5, then applies that
     * step to every path about the focus point. For example, fitScale 4 and a pinch step of 1.5
     * would reach 6, so the step becomes 5/4 = 1.25 and fitScale ends at 5. A step of exactly 1
     * following a previous step of 1 returns early. getDrawable and pathDrawable are read without
     * checks, so a drawable must exist.
     */
    public final void applyScale(float oldScale) {
        float intrinsicWidth = getDrawable().getIntrinsicWidth();
        float scaledWidth = intrinsicWidth * this.fitScale;
        float scaledFactor = this.scaleFactor * scaledWidth;
        float scaledMinLimit = 1.0f * intrinsicWidth;
        float scaledMaxLimit = 5.0f * intrinsicWidth;
        if (scaledFactor < scaledMinLimit) {
            this.scaleFactor = scaledMinLimit / scaledWidth;
        } else if (scaledFactor > scaledMaxLimit) {
            this.scaleFactor = scaledMaxLimit / scaledWidth;
        }
        if (this.scaleFactor == 1.0f && oldScale == 1.0f) {
            return;
        }
        // The step is recorded in matrix so that commitTransform can undo it later.
        this.matrix.postScale(this.scaleFactor, this.scaleFactor, this.focusX, this.focusY);
        this.fitScale = this.scaleFactor * this.fitScale;
        float pivotX = this.focusX;
        float pivotY = this.focusY;
        // markerScale holds the previous fitScale, so the two factors passed for each path,
        // 1/markerScale and then the new fitScale, multiply to this step's ratio; for example, 1/4
        // and then 5 give 1.25.
        for (RichPath richPath : this.pathDrawable.spec.paths) {
            richPath.pivotX = pivotX;
            richPath.pivotY = pivotY;
            if (richPath.selected) {
                // Selected paths scale around their own center
                float inverse = 1.0f / richPath.markerScale;
                RectF bounds = new RectF();
                richPath.computeBounds(bounds, true);
                p43.scalePath(richPath, inverse, bounds.centerX(), bounds.centerY());
                RectF scaledBounds = new RectF();
                richPath.computeBounds(scaledBounds, true);
                p43.scalePath(richPath, this.fitScale, scaledBounds.centerX(), scaledBounds.centerY());
            } else {
                p43.scalePath(richPath, 1.0f / richPath.markerScale, pivotX, pivotY);
                p43.scalePath(richPath, this.fitScale, richPath.pivotX, richPath.pivotY);
                // scaledPath gets the same two factors about the same pivot, so the ring built by
                // updateBoundary stays aligned with the zoomed path.
                if (richPath.animating) {
                    float inverse = 1.0f / richPath.markerScale;
                    Matrix undoScale = new Matrix();
                    undoScale.setScale(inverse, inverse, richPath.pivotX, richPath.pivotY);
                    richPath.scaledPath.transform(undoScale);
                    Matrix redoScale = new Matrix();
                    redoScale.setScale(this.fitScale, this.fitScale, richPath.pivotX, richPath.pivotY);
                    richPath.scaledPath.transform(redoScale);
                }
            }
            // Stored after the scaling so that the next step divides by this zoom; drawLabels also
            // multiplies text sizes by it.
            richPath.markerScale = this.fitScale;
            richPath.notifyChanged();
            // notifyChanged above only schedules a redraw, so the next draw already sees these new
            // widths; outlines and stroked fills grow with the zoom.
            Float pathStrokeWidth = richPath.spec.strokeWidth;
            if (pathStrokeWidth != null) {
                richPath.fillStrokeWidth = pathStrokeWidth * this.fitScale;
            }
            richPath.strokeWidth = this.fitScale;
        }
    }

    private void setupAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RichPathView, 0, 0);
        this.lockedTouch = attributes.getBoolean(R.styleable.RichPathView_lockedTouch, false);
        try {
            attributes.getResourceId(R.styleable.RichPathView_pathSrc, -1);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Builds the drawable only when a model is loaded, none exists yet and the size is non-zero; w
     * and h become its intrinsic size. It is called from both onSizeChanged and loadVector, so
     * whichever call comes with a usable size after a load builds it.
     */
    public final void updateDrawable(int w, int h) {
        if (this.pathModel == null || this.pathDrawable != null || w == 0 || h == 0) {
            return;
        }
        this.pathDrawable = new RichPathDrawable(this.pathModel, getScaleType(), w, h, true, this.paintMode);
        this.pathDrawable.padding = this.padding;
        setImageDrawable(this.pathDrawable);
    }

    /**
     * Returns to the fitted layout, textures the chosen path with highlightBitmap, finds the
     * centre of its painted pixels and zooms there. With a pathId the target is the first visible,
     * unfilled path whose spec hash matches; without one it is the first visible, unfilled path.
     * When no path qualifies, the layout stays committed and unzoomed.
     */
    public final void focusOnPath(Integer pathId) {
        commitTransform(false);
        RichPathDrawable richPathDrawable = this.pathDrawable;
        if (richPathDrawable == null) {
            return;
        }
        RichPath target = null;
        if (pathId != null) {
            int id = pathId;
            PathGroup pathGroup = richPathDrawable.spec;
            if (pathGroup != null) {
                for (RichPath richPath : pathGroup.paths) {
                    PathData pathData = richPath.spec;
                    if (!pathData.hidden && !pathData.hasFill && pathData.computeHash() == id) {
                        target = richPath;
                        break;
                    }
                }
            }
        } else {
            PathGroup pathGroup = richPathDrawable.spec;
            if (pathGroup != null) {
                for (RichPath richPath : pathGroup.paths) {
                    PathData pathData = richPath.spec;
                    if (!pathData.hidden && !pathData.hasFill) {
                        target = richPath;
                        break;
                    }
                }
            }
        }
        if (target == null) {
            return;
        }
        target.bitmap = this.highlightBitmap;
        target.highlighted = true;
        target.notifyChanged();
        Log.d("RichPath", String.format("width: %f, height: %f", richPathDrawable.spec.width, richPathDrawable.spec.height));
        // Render the path in black on a white bitmap of at most 1500 px height to find its painted bounds
        float height = richPathDrawable.spec.boundsHeight;
        float downscale;
        // For example, bounds 3000 high give a downscale of 2: the path is drawn at half size, and
        // the pixel coordinates found are doubled back.
        if (height > 1500.0F) {
            downscale = height / 1500.0F;
        } else {
            downscale = 1.0F;
        }
        PathGroup pathGroup = richPathDrawable.spec;
        Bitmap bitmap = Bitmap.createBitmap((int) (pathGroup.boundsWidth / downscale), (int) (pathGroup.boundsHeight / downscale), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // new Paint() has no anti-alias flag, so edge pixels come out pure black or white and the
        // exact Color.BLACK match catches every covered pixel.
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        Path path = new Path(target);
        Matrix pathMatrix = new Matrix();
        float inverse = 1.0F / downscale;
        pathMatrix.postScale(inverse, inverse);
        path.transform(pathMatrix);
        canvas.drawPath(path, paint);
        // The box starts inverted, and each black pixel shrinks it. With no black pixel, the
        // centre below works out to the bitmap's middle, since (0 - W)/2 + W = W/2.
        int left = bitmap.getWidth();
        int top = bitmap.getHeight();
        int right = 0;
        int bottom = 0;
        // The scan calls getPixel once per pixel, and the 1500 px height cap bounds that cost.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == Color.BLACK) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        bitmap.recycle();
        // Multiplying by downscale maps the pixel centre back to drawable coordinates.
        PointF center = new PointF(((right - left) / 2.0F + left) * downscale, ((bottom - top) / 2.0F + top) * downscale);
        this.focusX = center.x;
        this.focusY = center.y;
        float oldScale = this.scaleFactor;
        // commitTransform has just reset fitScale to 1, so applyScale clamps this step of 6 to 5,
        // which always gives a 5x zoom.
        this.scaleFactor = 6.0F;
        applyScale(oldScale);
    }

    /**
     * Undoes all zoom and pan recorded in matrix by applying its inverse to every path, its
     * gradients, its markers and, while animating, its scaledPath. It also resets the widths and
     * markerScale to their unscaled values. Afterwards matrix is the identity and fitScale is 1,
     * so applyScale and the pan limits start again from the fitted layout.
     */
    public final void commitTransform(boolean createDefaultStops) {
        if (this.pathDrawable == null) {
            return;
        }
        Matrix inverse = new Matrix();
        this.matrix.invert(inverse);
        for (RichPath richPath : this.pathDrawable.spec.paths) {
            Float pathStrokeWidth = richPath.spec.strokeWidth;
            if (pathStrokeWidth != null) {
                richPath.fillStrokeWidth = pathStrokeWidth;
            }
            richPath.strokeWidth = 1.0f;
            richPath.markerScale = 1.0f;
            richPath.transform(inverse);
            if (richPath.animating) {
                richPath.scaledPath.transform(inverse);
            }
            List<GradientData> list = richPath.gradients;
            if (list != null && !list.isEmpty()) {
                Iterator<GradientData> it = richPath.gradients.iterator();
                while (it.hasNext()) {
                    it.next().transform(inverse);
                }
            }
            if (!richPath.markers.isEmpty()) {
                // spec.numbers is cleared, and when createDefaultStops is set it is refilled in
                // marker order, each position mapped through inverseMatrix into the coordinates
                // before the latest fit; that requires a fit to have set inverseMatrix.
                richPath.spec.numbers.clear();
                for (TextMarker textMarker : richPath.markers) {
                    textMarker.transform(inverse);
                    if (createDefaultStops) {
                        float[] point = {textMarker.x, textMarker.y};
                        float[] mapped = new float[2];
                        richPath.inverseMatrix.mapPoints(mapped, point);
                        ScaleOptions scaleOptions = new ScaleOptions();
                        scaleOptions.sizeMode = textMarker.type;
                        scaleOptions.centerX = mapped[0];
                        scaleOptions.centerY = mapped[1];
                        richPath.spec.numbers.add(scaleOptions);
                    }
                }
            }
            richPath.notifyChanged();
        }
        float[] values = new float[9];
        this.matrix.getValues(values);
        Log.d("RichPathView", "Matrix Scale:" + values[Matrix.MSCALE_X]);
        this.matrix.reset();
        inverse.getValues(values);
        Log.d("RichPathView", "Reset Scale:" + values[Matrix.MSCALE_X]);
        Log.d("RichPathView", "Scale:" + this.fitScale);
        this.fitScale = 1.0f;
    }

    /**
     * Renders the vector offscreen in a new view with no padding and no clipping, into a square
     * bitmap whose side is the larger of this drawable's intrinsic width and height, and returns
     * it as JPEG at quality 65. pathDrawable and pathModel must be set. Returns null if closing
     * the stream throws.
     */
    public byte[] getBitmapData() {
        RichPathDrawable richPathDrawable = this.pathDrawable;
        int width = richPathDrawable.intrinsicWidth;
        int height = richPathDrawable.intrinsicHeight;
        Context context = getContext();
        app.card.model.vector.PathGroup vector = this.pathModel.spec;
        RichPathView richPathView = new RichPathView(context, null);
        // A new PathGroup is built from the same spec, so the fit done by setBounds transforms
        // fresh paths and not the ones shown on screen.
        richPathView.pathModel = new PathGroup(vector, richPathView.matrix, richPathView.density, richPathView.paintMode);
        richPathView.padding = 0.0f;
        richPathView.fitToView = false;
        // 512 only sets the intrinsic size; the fit that counts happens through setBounds below.
        richPathView.updateDrawable(512, 512);
        Drawable drawable = richPathView.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, height), Math.max(width, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Changing the bounds triggers onBoundsChange, which fits the paths to the bitmap before
        // draw.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        byte[] byteArray = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 65, byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            bitmap.recycle();
            byteArray = bytes;
            return byteArray;
        } catch (IOException e) {
            e.printStackTrace();
            return byteArray;
        }
    }

    /**
     * Returns null before any vector has been loaded.
     */
    public app.card.model.vector.PathGroup getVector() {
        PathGroup pathGroup = this.pathModel;
        if (pathGroup != null) {
            return pathGroup.spec;
        }
        return null;
    }

    /**
     * Drops the old drawable and resets all zoom, pan and focus state, then builds a new PathGroup
     * around the shared matrix. If the view has no size yet, updateDrawable returns early and
     * onSizeChanged builds the drawable later.
     */
    public void loadVector(app.card.model.vector.PathGroup vector, float padding) {
        this.pathDrawable = null;
        this.scaleFactor = 1.0f;
        this.fitScale = 1.0f;
        this.focusX = 0.0f;
        this.focusY = 0.0f;
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.matrix.reset();
        int width = getWidth();
        int height = getHeight();
        this.pathModel = new PathGroup(vector, this.matrix, this.density, this.paintMode);
        this.padding = padding;
        this.fitToView = true;
        updateDrawable(width, height);
    }

    /**
     * onTouchEvent ignores the detector's result, so returning false here does not stop
     * onSingleTapUp from arriving.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override // android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent event) {
    }

    /**
     * Takes the size the parent offers, whatever the spec mode, without regard to the drawable.
     */
    @Override // android.widget.ImageView, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override // android.view.View
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.fitScale = savedState.fitScale;
        this.scaleFactor = savedState.scaleFactor;
        this.focusX = savedState.focusX;
        this.focusY = savedState.focusY;
    }

    /**
     * Only the four zoom values are saved; matrix, the pan offsets and the loaded model are not.
     */
    @Override // android.view.View
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.fitScale = this.fitScale;
        savedState.scaleFactor = this.scaleFactor;
        savedState.focusX = this.focusX;
        savedState.focusY = this.focusY;
        return savedState;
    }

    /**
     * getScaleFactor is the ratio since the previous scale event, so each call applies one
     * incremental step, which applyScale folds into fitScale.
     */
    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScale(ScaleGestureDetector detector) {
        if (this.paintMode) {
            return false;
        }
        float oldScale = this.scaleFactor;
        this.scaleFactor = detector.getScaleFactor();
        applyScale(oldScale);
        return true;
    }

    /**
     * The focus is captured once here and used as the pivot for every step of this pinch.
     */
    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (this.moving || this.paintMode) {
            return false;
        }
        Log.d("RichPathView", "onScaleBegin");
        this.focusX = detector.getFocusX();
        this.focusY = detector.getFocusY();
        this.scaleFinished = false;
        this.scaling = true;
        return true;
    }

    /**
     * scaling stays true until onTouchEvent sees the ACTION_UP, so the finger lifted at the end of
     * a pinch does not count as a tap.
     */
    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public void onScaleEnd(ScaleGestureDetector detector) {
        this.scaleFinished = true;
        Log.d("RichPathView", "onScaleEnd");
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onShowPress(MotionEvent event) {
    }

    /**
     * Collects every active path within reach of the tap and records the tap point on each, then
     * offers them in that order to pathClickListener until one returns true. Taps are ignored
     * while scaling, panning or in paint mode.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent event) {
        Log.d("RichPathView", "onSingleTapUp. Scaling: " + this.scaling + ", Moving: " + this.moving);
        if (this.scaling || this.moving || this.paintMode) {
            return false;
        }
        RichPathDrawable richPathDrawable = this.pathDrawable;
        boolean editMode = this.editMode;
        ArrayList<RichPath> arrayList = null;
        if (richPathDrawable != null && richPathDrawable.spec != null) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            arrayList = new ArrayList<>();
            if (action == MotionEvent.ACTION_UP) {
                // Later paths are drawn on top, so walking the list backwards offers the topmost
                // path first.
                for (int size = richPathDrawable.spec.paths.size() - 1; size >= 0; size--) {
                    RichPath richPath = richPathDrawable.spec.paths.get(size);
                    PathData pathData = richPath.spec;
                    if (pathData != null && pathData.isActive(editMode)) {
                        Region region = new Region();
                        RectF rectF = new RectF();
                        richPath.computeBounds(rectF, true);
                        // The region is clipped to the path's exact bounds truncated to whole
                        // pixels.
                        region.setPath(richPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                        boolean hit = region.contains((int) x, (int) y);
                        if (!hit) {
                            // Also accept taps up to 15 px away diagonally from the path
                            int offset = 1;
                            while (true) {
                                if (offset > 15) {
                                    break;
                                }
                                // Only the four diagonal points at each offset are probed. For a
                                // tap at (100,100) the first are (101,101), (101,99), (99,99) and
                                // (99,101); points straight left, right, above or below are never
                                // checked.
                                int px = (int) x;
                                int py = (int) y;
                                if (region.contains(px + offset, py + offset)) {
                                    hit = true;
                                    break;
                                }
                                if (region.contains(px + offset, py - offset)) {
                                    hit = true;
                                    break;
                                }
                                if (region.contains(px - offset, py - offset)) {
                                    hit = true;
                                    break;
                                }
                                if (region.contains(px - offset, py + offset)) {
                                    hit = true;
                                    break;
                                }
                                offset++;
                            }
                        }
                        if (hit) {
                            arrayList.add(richPath);
                            richPath.x = x;
                            richPath.y = y;
                        }
                    }
                }
            }
        }
        if (arrayList != null && arrayList.size() > 0) {
            Iterator<RichPath> it = arrayList.iterator();
            while (it.hasNext()) {
                RichPath tappedPath = it.next();
                if (tappedPath != null) {
                    RichPath.Predicate predicate = this.pathClickListener;
                    if (predicate != null && predicate.test(tappedPath)) {
                        return true;
                    }
                }
            }
            return true;
        }
        return true;
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDrawable(w, h);
    }

    /**
     * Feeds every event to the scale detector, runs the pan logic on PanGesture's fields, and then
     * passes the event to the tap detector. Returns false in paint mode, so this view consumes
     * none of those touches.
     */
    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (this.lockedTouch) {
            return super.onTouchEvent(event);
        }
        if (!isEnabled()) {
            return true;
        }
        if (this.paintMode) {
            return false;
        }
        this.scaleDetector.onTouchEvent(event);
        PanGesture panGesture = this.moveDetector;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // While the pan is inactive, a single-pointer DOWN stores the reference event, and the
        // first MOVE starts the pan unless a pinch is running or paint mode is on.
        if (!panGesture.active) {
            if (event.getPointerCount() <= 1) {
                if (action == MotionEvent.ACTION_DOWN) {
                    panGesture.reset();
                    // A copy is kept because the framework may reuse the delivered event after
                    // dispatch.
                    panGesture.previousEvent = MotionEvent.obtain(event);
                    panGesture.onMotion(event);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    RichPathView view = (RichPathView) panGesture.listener;
                    boolean began;
                    if (!view.scaling && !view.paintMode) {
                        Log.d("RichPathView", "onMoveBegin");
                        view.moving = true;
                        view.moveStarted = true;
                        began = true;
                    } else {
                        began = false;
                    }
                    panGesture.active = began;
                }
            }
        } else if (event.getPointerCount() > 1) {
            RichPathView view = (RichPathView) panGesture.listener;
            Log.d("RichPathView", "onMoveEnd");
            view.moving = false;
            view.moveStarted = false;
            panGesture.reset();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (panGesture.previousEvent != null) {
                panGesture.onMotion(event);
                // A move is skipped when currentPressure is 67% or less of previousPressure.
                if (panGesture.currentPressure / panGesture.previousPressure > 0.67f) {
                    RichPathView view = (RichPathView) panGesture.listener;
                    boolean moved = false;
                    if (!view.paintMode) {
                        Log.d("RichPathView", "onMove");
                        PointF delta = panGesture.delta;
                        float dx = delta.x;
                        float dy = delta.y;
                        float[] values = new float[9];
                        view.matrix.getValues(values);
                        float transX = values[Matrix.MTRANS_X];
                        float transY = values[Matrix.MTRANS_Y];
                        float scale = values[Matrix.MSCALE_X];
                        float drawableWidth = view.getDrawable().getIntrinsicWidth();
                        float drawableHeight = view.getDrawable().getIntrinsicHeight();
                        float halfWidth = drawableWidth / 2.0f;
                        float halfHeight = drawableHeight / 2.0f;
                        PathGroup pathGroup = view.pathModel;
                        float modelWidth = pathGroup.scaledWidth;
                        float modelHeight = pathGroup.scaledHeight;
                        // offsetX is the scaled distance from the drawable's left edge to the
                        // centred model; for example, a drawable 1000 wide with a model 900 wide
                        // at scale 1 gives 50.
                        float offsetX = (drawableWidth - modelWidth) * scale / 2.0f;
                        float offsetY = (drawableHeight - modelHeight) * scale / 2.0f;
                        float scaledModelWidth = modelWidth * scale;
                        float scaledModelHeight = modelHeight * scale;
                        // Keep the content from being dragged past the middle of the view
                        float nearEdgeX;
                        // A drag to the right stops when the near edge reaches halfWidth: with
                        // halfWidth 500, transX 0, offsetX 450 and dx 80 the edge would land at
                        // 530, so dx becomes 50.
                        if (dx > 0.0f && (nearEdgeX = transX + dx + offsetX) > halfWidth) {
                            dx -= nearEdgeX - halfWidth;
                            if (dx < 0.0f) {
                                dx = 0.0f;
                            }
                        } else if (dx < 0.0f) {
                            // A drag to the left stops when the far edge reaches halfWidth, and
                            // the adjusted dx is never allowed to turn positive.
                            float farEdgeX = scaledModelWidth + transX + dx + offsetX;
                            if (farEdgeX < halfWidth) {
                                dx += halfWidth - farEdgeX;
                                if (dx > 0.0f) {
                                    dx = 0.0f;
                                }
                            }
                        }
                        float nearEdgeY;
                        // The same limits apply vertically, using halfHeight and the model height.
                        if (dy > 0.0f && (nearEdgeY = transY + dy + offsetY) > halfHeight) {
                            dy -= nearEdgeY - halfHeight;
                            if (dy < 0.0f) {
                                dy = 0.0f;
                            }
                        } else if (dy < 0.0f) {
                            float farEdgeY = scaledModelHeight + transY + dy + offsetY;
                            if (farEdgeY < halfHeight) {
                                dy += halfHeight - farEdgeY;
                                if (dy > 0.0f) {
                                    dy = 0.0f;
                                }
                            }
                        }
                        if (dx != 0.0f || dy != 0.0f) {
                            boolean belowThreshold = false;
                            if (view.moveStarted) {
                                // Ignore the first small drags until they exceed 17 dp
                                if (Math.abs(dx) < view.density * 17.0f && Math.abs(dy) < view.density * 17.0f) {
                                    belowThreshold = true;
                                } else {
                                    view.moveStarted = false;
                                }
                            }
                            if (!belowThreshold) {
                                // matrix records the pan so that commitTransform can undo it.
                                view.matrix.postTranslate(dx, dy);
                                float newTranslateX = view.translateX + dx;
                                view.translateX = newTranslateX;
                                float newTranslateY = view.translateY + dy;
                                view.translateY = newTranslateY;
                                // Each path moves by the gap between the view's total pan and what
                                // it has already applied; for example, a total of 50 against a
                                // path's 30 moves it by 20.
                                for (RichPath richPath : view.pathDrawable.spec.paths) {
                                    float stepX = newTranslateX - richPath.translateX;
                                    float stepY = newTranslateY - richPath.translateY;
                                    Matrix translation = new Matrix();
                                    translation.postTranslate(stepX, stepY);
                                    richPath.transform(translation);
                                    List<GradientData> gradients = richPath.gradients;
                                    if (gradients != null && !gradients.isEmpty()) {
                                        for (GradientData gradientData : gradients) {
                                            gradientData.transform(translation);
                                        }
                                    }
                                    List<TextMarker> markers = richPath.markers;
                                    if (markers != null && !markers.isEmpty()) {
                                        for (TextMarker textMarker : markers) {
                                            textMarker.transform(translation);
                                        }
                                    }
                                    // scaledPath gets the same step, so the animated ring stays
                                    // over the path.
                                    if (richPath.animating) {
                                        Matrix pathTranslation = new Matrix();
                                        pathTranslation.postTranslate(newTranslateX - richPath.translateX, newTranslateY - richPath.translateY);
                                        richPath.scaledPath.transform(pathTranslation);
                                    }
                                    richPath.translateX = newTranslateX;
                                    richPath.translateY = newTranslateY;
                                    richPath.notifyChanged();
                                }
                                moved = true;
                            }
                        }
                    }
                    // previousEvent is replaced only after a translation has been applied.
                    if (moved) {
                        panGesture.previousEvent.recycle();
                        panGesture.previousEvent = MotionEvent.obtain(event);
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            RichPathView view = (RichPathView) panGesture.listener;
            Log.d("RichPathView", "onMoveEnd");
            view.moving = false;
            view.moveStarted = false;
            panGesture.reset();
        }
        this.gestureDetector.onTouchEvent(event);
        // scaling is cleared only after the detector has handled the ACTION_UP, so the UP that
        // ends a pinch is not treated as a tap.
        if (this.scaling && this.scaleFinished && event.getAction() == MotionEvent.ACTION_UP) {
            this.scaling = false;
        }
        if (this.lockedTouch) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setHighlightBitmap(Bitmap bitmap) {
        this.highlightBitmap = bitmap;
    }

    public void setOnPathClickListener(RichPath.Predicate listener) {
        this.pathClickListener = listener;
    }

    /**
     * Zoom, pan and taps follow the new value at once, but the drawable's clip cover changes only
     * when the next drawable is built.
     */
    public void setPaintMode(boolean paintMode) {
        this.paintMode = paintMode;
    }

    /**
     * Loads with 50 px of padding on each side.
     */
    public void setVector(app.card.model.vector.PathGroup vector) {
        loadVector(vector, 50.0f);
    }

    public static class SavedState extends View.BaseSavedState {
        public float fitScale;
        public float scaleFactor;
        public float focusX;
        public float focusY;
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override // android.os.Parcelable.Creator
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /**
         * Reads the floats in the order writeToParcel writes them, so the two must stay in step.
         */
        public SavedState(Parcel input) {
            super(input);
            this.fitScale = input.readFloat();
            this.scaleFactor = input.readFloat();
            this.focusX = input.readFloat();
            this.focusY = input.readFloat();
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override // android.view.View.BaseSavedState, android.os.Parcelable
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(this.fitScale);
            out.writeFloat(this.scaleFactor);
            out.writeFloat(this.focusX);
            out.writeFloat(this.focusY);
        }
    }
}
