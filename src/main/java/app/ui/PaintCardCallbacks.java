/*
 * Connects TimeoutEvents to a PaintCardActivity. A timeout starts the finger hint through the
 * static startFingerAnimation. Cancelling hides the index finger view and stops its animator.
 */
package app.ui;

import android.view.View;

import com.melretia.cardforkids.PaintCardActivity;

import d.e.a.ui.TimeoutEvents;

public class PaintCardCallbacks implements TimeoutEvents.Listener {
    public final PaintCardActivity activity;

    public PaintCardCallbacks(PaintCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        PaintCardActivity.startFingerAnimation(activity);
    }

    @Override
    public void onCancelled() {
        activity.indexFinger.setVisibility(View.GONE);
        // fingerAnimator can be null, so cancel runs only when an animator exists. The finger view
        // is hidden in either case.
        if (activity.fingerAnimator != null)
            activity.fingerAnimator.cancel();
    }
}
