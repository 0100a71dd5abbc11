/*
 * Connects TimeoutEvents to a ColorCardActivity. A timeout starts the activity's advice animator.
 * Cancelling stops that animator and resets the show-advice button's image through FlipAnimator.
 */
package app.ui;

import com.melretia.cardforkids.ColorCardActivity;

import d.e.a.ui.FlipAnimator;
import d.e.a.ui.TimeoutEvents;

public class ColorCardCallbacks implements TimeoutEvents.Listener {
    public final ColorCardActivity activity;

    public ColorCardCallbacks(ColorCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        activity.adviceAnimator.start();
    }

    @Override
    public void onCancelled() {
        activity.adviceAnimator.cancel();
        FlipAnimator.resetImage(activity.showAdviceButton);
    }
}
