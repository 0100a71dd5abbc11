/*
 * Checks the start menu. Play opens the category screen after a 300 ms delay. Settings and
 * purchases are gated: touching either shows a hint toast and starts a 5 s window in which a
 * two-finger upward swipe of enough length opens that screen. Each test starts from Screens.reset
 * and a visible MenuActivity, and reads started activities through the shadow. Swipe distances are
 * written in dp, scaled by the screen density.
 */
package com.melretia.cardforkids;

import static com.melretia.cardforkids.Screens.idle;
import static com.melretia.cardforkids.Screens.touch;
import static com.melretia.cardforkids.Screens.twoFingerSwipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The start menu and its two-finger swipe gate. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private ActivityController<MenuActivity> controller;
    private MenuActivity menu;
    private float dp;

    @Before
    public void open() {
        Screens.reset();
        controller = Robolectric.buildActivity(MenuActivity.class).setup().visible();
        menu = controller.get();
        dp = menu.getResources().getDisplayMetrics().density;
    }

    /**
     * Consumes the next started intent and returns its class name, or null when nothing was
     * started, so a null result means the gesture was refused.
     */
    private String next() {
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startShowsActiveButtonAndOpensCategoriesAfter300ms() {
        touch(menu.findViewById(R.id.play));
        assertEquals(R.drawable.button_play_active, shadowOf(menu.getStartButton().getDrawable()).getCreatedFromResId());
        assertNotNull(menu.findViewById(R.id.play).getAnimation());
        // At 290 ms nothing has started; 20 ms more passes the 300 ms delay and the category
        // screen starts.
        idle(290);
        assertNull(next());
        idle(20);
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void settingsNeedTwoFingerSwipeAndMenuRecreatesOnReturn() {
        touch(menu.findViewById(R.id.settings));
        // Without a locale qualifier the English hint is shown, and the touch alone opens nothing.
        assertEquals(menu.getString(R.string.text_unlock_en), ShadowToast.getTextOfLatestToast());
        idle(400);
        assertNull(next());

        // Swipes up 110 dp from y = 600, longer than the 90 dp swipe the gate refuses, so settings
        // opens with request code 2.
        twoFingerSwipe(menu, 600, 600 - 110 * dp);
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);

        // Any result from settings, even cancelled, makes the menu recreate itself.
        shadowOf(menu).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle(10);
        assertNotSame(menu, controller.get());
    }

    @Test
    public void paymentOpensPurchasesThroughTheSameGate() {
        touch(menu.findViewById(R.id.purchases));
        assertEquals(R.drawable.button_payments_active, shadowOf(menu.getPaymentButton().getDrawable()).getCreatedFromResId());
        twoFingerSwipe(menu, 600, 600 - 110 * dp);
        assertEquals(PurchasesActivity.class.getName(), next());
    }

    @Test
    public void gateRefusesShortDownwardLateOrUnaskedSwipes() {
        // A valid-looking swipe with no gated button touched first starts nothing.
        twoFingerSwipe(menu, 600, 100);
        assertNull("no locked button touched", next());

        touch(menu.findViewById(R.id.settings));
        // Zero movement, only 90 dp upward, and 200 dp downward are each refused, even though the
        // window is open.
        twoFingerSwipe(menu, 600, 600);
        twoFingerSwipe(menu, 600, 600 - 90 * dp);
        twoFingerSwipe(menu, 100, 100 + 200 * dp);
        assertNull("no move / too short / downward", next());

        // 5001 ms after the touch the window has closed, so even a 200 dp swipe is refused.
        idle(5001);
        twoFingerSwipe(menu, 600, 600 - 200 * dp);
        assertNull("after the 5 s window", next());

        touch(menu.findViewById(R.id.settings));
        // At 4900 ms the fresh window is still open, so the same swipe opens settings.
        idle(4900);
        twoFingerSwipe(menu, 600, 600 - 200 * dp);
        assertEquals(SettingsActivity.class.getName(), next());
    }

    @Test
    @Config(qualifiers = "ru")
    public void hintFollowsDeviceLanguage() {
        touch(menu.findViewById(R.id.settings));
        // With the ru qualifier the hint switches to the Russian string.
        assertEquals(menu.getString(R.string.text_unlock_ru), ShadowToast.getTextOfLatestToast());
    }
}
