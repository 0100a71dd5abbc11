/*
 * Animator listener that, once an animation ends, marks its RichPath as no longer animating and
 * then calls notifyChanged on it.
 */
package app.path.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener extends AnimatorListenerAdapter {

    public final RichPath path;

    public AnimationEndListener(RichPath path) {
        super();
        this.path = path;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The flag is cleared before notifying, so code reacting to the change sees the path as
        // idle.
        path.animating = false;
        path.notifyChanged();
    }
}
