/*
 * Records finger strokes as Paths drawn over the image and reports each stroke's start and end to
 * the hosting activity. A touch-down starts a new Path and appends it to paths, moves extend it,
 * and lift-up ends it, notifies the activity's callbacks and reschedules the activity's delayed
 * hint action. onDraw paints every stored path with the one shared paint.
 */
package com.melretia.cardforkids.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.melretia.cardforkids.PaintCardActivity;

import app.ui.DrawingViewListener;

import java.util.ArrayList;
import java.util.List;

public class DrawingView extends AppCompatImageView {

    public interface DrawingListener {
    }

    /**
     * All strokes share this Paint, so setColor recolors every stored path at the next draw.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Path currentPath = new Path();
    public final List<Path> paths = new ArrayList<>();
    public DrawingListener drawingListener;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        //init paint
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 70 dp, as the coverage check's stroke (PaintSet)
        paint.setStrokeWidth(70 * getResources().getDisplayMetrics().density);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final float touchX = event.getX();
        final float touchY = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                //start draw
                currentPath = new Path();
                paths.add(currentPath);
                currentPath.moveTo(touchX, touchY);

                // The listener is cast to DrawingViewListener, so any listener set here must be of
                // that type.
                if (drawingListener != null) {
                    ((DrawingViewListener) drawingListener).activity.drawingCallbacks.onDrawingStarted();
                }

                break;
            case MotionEvent.ACTION_MOVE: {
                currentPath.lineTo(touchX, touchY);
                break;
            }
            case MotionEvent.ACTION_UP: {
                currentPath.lineTo(event.getX(), event.getY());
                if (drawingListener != null) {
                    DrawingViewListener listener = (DrawingViewListener) drawingListener;
                    listener.activity.drawingCallbacks.onDrawingFinished();
                    // restart the delayed task after each stroke
                    PaintCardActivity activity = listener.activity;
                    // Removing before posting leaves at most one pending run, so the action fires
                    // 500 ms after the last lift-up.
                    activity.hintHandler.removeCallbacks(activity.pendingAction);
                    activity.hintHandler.postDelayed(activity.pendingAction, 500L);
                }
                break;
            }
            default: {
                break;
            }
        }

        invalidate();
        // Returning true keeps move and up events coming after the down.
        return true;
    }

    public void clear() {
        paths.clear();
        invalidate();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Path> getPaths() {
        return paths;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }

        // The image drawable is drawn after the strokes, so it lands on top of them.
        super.onDraw(canvas);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setOnDrawingListener(DrawingListener drawingListener) {
        this.drawingListener = drawingListener;
    }
}
