/*
 * Shared gesture state: copies of the previous and current MotionEvent, their pressures and an
 * active flag. reset recycles and clears both events and active but leaves the pressures.
 */
package app.card.touch;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchGesture {
    public MotionEvent previousEvent;
    public MotionEvent currentEvent;
    public float previousPressure;
    public float currentPressure;
    public boolean active;

    public TouchGesture(Context context) {
    }

    public void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        active = false;
    }
}
