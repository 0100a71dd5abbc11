/*
 * Turns successive touch events into a running pan offset. onMotion copies the latest event into
 * currentEvent, averages the pointer positions of it and of previousEvent, and adds the centroid
 * difference to translation. previousEvent must be set before onMotion runs, since it is read
 * without a null check and is not updated here.
 */
package app.card.touch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class PanGesture extends TouchGesture {

    public final Listener listener;

    public final static PointF ZERO = new PointF(0, 0);

    public PointF previousCentroid;
    public PointF currentCentroid;

    public PointF delta = new PointF();

    public PanGesture(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    public void onMotion(MotionEvent current) {
        MotionEvent previous = previousEvent;
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        // A private copy via obtain; the earlier copy is recycled first so copies do not pile up.
        currentEvent = MotionEvent.obtain(current);
        long currentTime = current.getEventTime();
        long previousTime = previous.getEventTime();
        int currentPointerIndex = current.getActionIndex();
        int previousPointerIndex = previous.getActionIndex();
        currentPressure = current.getPressure(currentPointerIndex);
        previousPressure = previous.getPressure(previousPointerIndex);
        previousCentroid = centroid(previous);
        currentCentroid = centroid(current);
        boolean pointerCountChanged = previous.getPointerCount() != current.getPointerCount();
        // A pointer count change gives a zero delta: a second finger at (300,100) beside one at
        // (100,100) moves the centroid 100 px in x, which would otherwise jump translation.
        delta = pointerCountChanged
                ? ZERO
                : new PointF(currentCentroid.x - previousCentroid.x, currentCentroid.y - previousCentroid.y);
        translation.x += delta.x;
        translation.y += delta.y;
    }

    public PointF translation = new PointF();

    public final PointF centroid(MotionEvent event) {
        final int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; ++i) {
            x += event.getX(i);
            y += event.getY(i);
        }
        return new PointF(x / pointerCount, y / pointerCount);
    }

    public interface Listener {
    }
}
