/*
 * Builds a card-flip animation: the view turns 180 degrees about its vertical axis, then the image
 * pulses in scale. When the animation ends or is cancelled, the image is reset to the accent tint
 * at normal scale. resetImage is shared by callers and by the animator's listener.
 */
package d.e.a.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

public final class FlipAnimator {

    public static final int ACCENT_COLOR;

    static {
        Color.parseColor("#2E2D2C");
        Color.parseColor("#D1DDDF");
        Color.parseColor("#FBBD60");
        ACCENT_COLOR = Color.parseColor("#FF9800");
    }

    public static void resetImage(ImageView image) {
        image.setColorFilter(ACCENT_COLOR);
        image.setScaleX(1.0f);
        image.setScaleY(1.0f);
    }

    /**
     * Returns an unstarted set for the caller to start; both phases use the platform long
     * animation duration.
     */
    public static AnimatorSet createFlipAnimation(Context context, View view, ImageView image) {
        AnimatorSet main = new AnimatorSet();

        int duration = context.getResources().getInteger(android.R.integer.config_longAnimTime);

        ObjectAnimator flip = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 0f, 180f);
        flip.setDuration(duration);

        AnimatorSet flipSet = new AnimatorSet();
        flipSet.playTogether(flip);

        ObjectAnimator sx = ObjectAnimator.ofFloat(image, View.SCALE_X, 1.0f, 1.4f);
        sx.setDuration(duration);
        sx.setRepeatMode(ValueAnimator.REVERSE);
        // REVERSE with 15 repeats gives 16 runs of one duration each, alternately growing and
        // shrinking; the 16th run shrinks, so the image ends at 1.0.
        sx.setRepeatCount(15);

        ObjectAnimator sy = ObjectAnimator.ofFloat(image, View.SCALE_Y, 1.0f, 1.4f);
        sy.setDuration(duration);
        sy.setRepeatMode(ValueAnimator.REVERSE);
        sy.setRepeatCount(15);

        AnimatorSet pulseSet = new AnimatorSet();
        pulseSet.playTogether(sx, sy);

        main.playSequentially(flipSet, pulseSet);

        // A cancel can stop mid-pulse, so both callbacks reset scale and tint; after a cancel
        // Android also calls onAnimationEnd, so the reset runs twice.
        main.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

                resetImage(image);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                resetImage(image);
            }
        });

        return main;
    }

}
