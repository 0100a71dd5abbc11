/*
 * Sets a menu button's image when an animation ends, and the activity's pendingTag chooses which
 * button: "start", "settings" or "payment". On first use the button is looked up by id and cached
 * in the activity's field, so later animation ends reuse that view. Start and repeat events do
 * nothing.
 */
package app.ui;

import android.view.animation.Animation;

import com.melretia.cardforkids.MenuActivity;
import com.melretia.cardforkids.R;

public class MenuAnimationListener implements Animation.AnimationListener {
    public final MenuActivity activity;

    public MenuAnimationListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A switch on a String throws NullPointerException when pendingTag is null. Any tag other
        // than the three cases changes nothing.
        switch (activity.pendingTag) {
            case "start":
                if (activity.startButton == null)
                    activity.startButton = activity.findViewById(R.id.startButton);
                activity.startButton.setImageResource(R.drawable.button_play);
                break;
            case "settings":
                if (activity.settingsButton == null)
                    activity.settingsButton = activity.findViewById(R.id.settingButton);
                activity.settingsButton.setImageResource(R.drawable.button_settings);
                break;
            case "payment":
                if (activity.paymentButton == null)
                    activity.paymentButton = activity.findViewById(R.id.paymentButton);
                activity.paymentButton.setImageResource(R.drawable.button_payments);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
