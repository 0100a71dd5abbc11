/*
 * Menu screen with play, settings and purchases buttons. Pressing play animates the button and
 * opens MainActivity about 300 ms later. Settings and purchases are locked: a touch shows a
 * localized toast, and the target opens only on a two-finger upward swipe checked in
 * dispatchTouchEvent. The launching and locked flags, shared by handleTouch, dispatchTouchEvent
 * and openTarget, decide which path a touch takes; onResume clears launching.
 */
package com.melretia.cardforkids;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import d.c.b.a.h.a.p43;
import app.service.FeedbackSoundLoader;
import app.service.LocaleManager;
import app.service.PurchaseStore;
import d.e.a.model.Language;
import app.ui.MenuAnimationListener;
import app.ui.RewardedBaseActivity;

public class MenuActivity extends RewardedBaseActivity {
    public Class<?> targetActivity;
    /**
     * Carries the delayed openTarget and unlock runnables; each touch event in handleTouch removes
     * whatever is pending.
     */
    public Handler handler = new Handler();
    /**
     * 1 while a second finger is down during a locked press, 0 otherwise.
     */
    public int swipeState = 0;
    /**
     * touchDownY and touchMoveY are the second pointer's starting and latest Y in pixels; density
     * scales the 100 dp swipe threshold.
     */
    public float touchDownY, touchMoveY, density;
    public String pendingTag;
    /**
     * Set when a screen is about to open; handleTouch and the swipe check ignore touches until
     * onResume clears it.
     */
    public boolean launching = false;
    public Toast toast = null;
    public Animation scaleAnimation;
    public View playView, purchasesView, settingsView, removeAdsView;
    public ImageView settingsButton, startButton, paymentButton;
    /**
     * True after pressing settings or purchases. It is cleared when the target opens or 5 s after
     * the latest touch event.
     */
    public boolean locked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        density = metrics.density;
        final SharedPreferences settings = getSharedPreferences("BabyCards", MODE_PRIVATE);
        if (settings.getBoolean("fullscreen", false))
            p43.hideSystemBars(getWindow());

        final Application app = (Application) getApplication();
        final LocaleManager loc = (LocaleManager) app.languageSource;
        loc.wrapContext(this);

        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_button);
        scaleAnimation.setAnimationListener(new MenuAnimationListener(this));

        // select the menu item here
        final View.OnTouchListener menuHandler = (v, event) -> MenuActivity.this.handleTouch(app, v, event);

        if (playView == null)
            playView = findViewById(R.id.play);
        playView.setOnTouchListener(menuHandler);

        if (settingsView == null)
            settingsView = findViewById(R.id.settings);
        settingsView.setOnTouchListener(menuHandler);

        if (purchasesView == null)
            purchasesView = findViewById(R.id.purchases);
        purchasesView.setOnTouchListener(menuHandler);

        // Only one soundPlayer is created per application instance.
        final boolean hasManager = app.soundPlayer != null;
        if (!hasManager)
            app.soundPlayer = new FeedbackSoundLoader(this);

        final PurchaseStore purchases = (PurchaseStore) app.premiumState;
        // The remove-ads notice is shown only to non-premium users.
        if (!purchases.premium) {
            if (removeAdsView == null)
                removeAdsView = findViewById(R.id.purchases_remove_ads);
            removeAdsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Cleared before super so that, after any opened screen returns, the menu accepts touches
        // again.
        launching = false;
        super.onResume();
    }

    /**
     * Runs for every event of a touch, not only the press. Each call cancels pending runnables and
     * posts a new one, so the 300 ms open or the 5 s unlock is timed from the latest event.
     */
    public boolean handleTouch(final Application app, View view, MotionEvent event) {
        if (launching) {
            return false; // ignore touch if application is loading
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pendingTag = (String) view.getTag();
            // A tag other than these three keeps the previous targetActivity.
            switch (pendingTag) {
                case "start":
                    targetActivity = MainActivity.class;
                    locked = false;
                    // launching is set on the press itself, so the later move and up events of
                    // this touch return early and leave the posted openTarget in place.
                    launching = true;
                    getStartButton().setImageResource(R.drawable.button_play_active);
                    break;
                case "settings":
                    targetActivity = SettingsActivity.class;
                    locked = true;
                    getSettingsButton().setImageResource(R.drawable.button_settings_active);
                    break;
                case "payment":
                    targetActivity = PurchasesActivity.class;
                    locked = true;
                    getPaymentButton().setImageResource(R.drawable.button_payments_active);
                    break;
            }
            view.startAnimation(scaleAnimation);
        }

        if (handler == null) { // onDestroy?
            handler = new Handler();
        }
        handler.removeCallbacksAndMessages(null);


        // A locked target shows a toast in the device language, with English as the fallback,
        // replacing any toast still on screen.
        if (locked) {
            if (toast != null) {
                toast.cancel();
            }
            final LocaleManager loc = (LocaleManager) app.languageSource;
            String code = loc.supportedDeviceLanguage();
            int text = R.string.text_unlock_en;
            if (Language.Russian.matches(code)) {
                text = R.string.text_unlock_ru;
            } else if (Language.Spanish.matches(code)) {
                text = R.string.text_unlock_es;
            } else if (Language.Hindi.matches(code)) {
                text = R.string.text_unlock_hi;
            }
            toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
            toast.show();
            // Once the lock lapses, a swipe no longer opens the target until a new press locks it
            // again.
            handler.postDelayed(() -> locked = false, 5000);
        } else {
            handler.postDelayed(this::openTarget, 300);
        }

        // Consuming the event keeps this view receiving the rest of the touch.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from settings, started with request 2, rebuilds the menu.
        if (requestCode == 2) {
            recreate();
        }
    }

    /**
     * Opens the chosen screen if a target was set, starting settings for a result. It sets
     * launching so touches and swipes are ignored until onResume.
     */
    public final void openTarget() {
        if (targetActivity == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        launching = true;

        Intent intent = new Intent(MenuActivity.this, targetActivity);
        if (targetActivity == SettingsActivity.class) {
            startActivityForResult(intent, 2);
        } else {
            startActivity(intent);
        }

        locked = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The gesture check runs only while a locked target is waiting and nothing is opening.
        if (locked && !launching) {
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN: // 1st finger is down; 2nd finger down
                    swipeState = 1;
                    if (motionEvent.getPointerCount() > 1) {
                        touchDownY = motionEvent.getY(1);
                        touchMoveY = touchDownY;
                    }
                    // Returning false without calling super keeps the second finger's press from
                    // reaching the buttons.
                    return false;
                case MotionEvent.ACTION_POINTER_UP: // secondary finger(even 3rd) up
                    swipeState = 0;
                    // Y grows downward, so touchDownY > touchMoveY means the finger moved up. With
                    // density 3 the threshold is 300 px, so a second finger going from 900 to 500
                    // (400 px) opens the target.
                    if (Math.abs(touchDownY - touchMoveY) > 100 * density && touchDownY > touchMoveY) {
                        openTarget();
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (swipeState == 1) {
                        if (motionEvent.getPointerCount() > 1) {
                            touchMoveY = motionEvent.getY(1);
                        }
                        return false;
                    }
            }
        }
        // Any other action, or any event while unlocked or launching, goes through normal dispatch
        // to the views.
        return super.dispatchTouchEvent(motionEvent);
    }

    public final ImageView getStartButton() {
        if (startButton == null) {
            startButton = findViewById(R.id.startButton);
        }
        return startButton;
    }

    public final ImageView getSettingsButton() {
        if (settingsButton == null) {
            settingsButton = findViewById(R.id.settingButton);
        }
        return settingsButton;
    }

    public final ImageView getPaymentButton() {
        if (paymentButton == null) {
            paymentButton = findViewById(R.id.paymentButton);
        }
        return paymentButton;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending runnables stops openTarget or the unlock from running after
        // destruction; handleTouch makes a new handler if it needs one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
