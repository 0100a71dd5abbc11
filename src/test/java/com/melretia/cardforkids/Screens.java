/*
 * Helpers that the screen tests use to drive a Robolectric run by hand. reset clears shared static
 * state and gives MediaPlayer media info. idle and await advance the paused main looper. event,
 * touch and twoFingerSwipe build synthetic MotionEvents. soundsLoaded, played and buyPremium reach
 * into the sound pool and billing objects that the Application holds. soundsLoaded only fires
 * callbacks for loads already counted in pendingLoads, so it must follow the loads it completes.
 */
package com.melretia.cardforkids;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.catalog.CatalogRegistry;
import app.service.PurchaseStore;
import app.service.SoundPoolPlayer;
import d.a.a.a.d_2;
import d.a.a.a.j;

/** Shared steps of the screen tests: time, touches, sound loading and the premium purchase. */
final class Screens {
    /**
     * A single owned purchase with productId premium, the one product d_2 sells; buyPremium gives
     * it both to the billing client's saved list and straight to the store.
     */
    static final String PREMIUM = "{\"productId\":\"premium\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}";

    /** Fresh catalogue (cards keep tap and unlock state) and media that MediaPlayer can open. */
    static void reset() {
        // Static fields outlive a single Robolectric test, so this is cleared to keep one test's
        // cards out of the next.
        CatalogRegistry.objectManager = null;
        // Every data source gets a 100 ms duration and no preparation delay; the shadow player
        // throws on a data source it has no media info for, so without this any media the app
        // opens would fail.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every message due by then;
     * AdView's 100 ms load, for example, runs only once a test idles at least that long.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets Glide's own threads finish and the main looper deliver. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times with a 10 ms sleep, about 3 s, and drains the main looper each
        // round because results from other threads arrive as posted messages; the closing assert
        // fails the test when done never became true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static MotionEvent event(int action, float y) {
        // Down time and event time are both now and x is fixed at 10, so callers only pick the
        // action and the y within the view.
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, 10, y, 0);
    }

    /** A finger put down on the view (its touch listener acts on ACTION_DOWN). */
    static void touch(View view) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1));
    }

    /** Two-finger pointer sequence: second finger down at y0, moved to y1 (no move when equal), lifted. */
    static void twoFingerSwipe(Activity activity, float y0, float y1) {
        // All three events share one timestamp; pointer 0 stays at y0 throughout and only pointer
        // 1 (id 1) moves, both at x 0.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        MotionEvent.PointerCoords[] at0 = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        MotionEvent.PointerCoords[] at1 = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at0[0].y = at1[0].y = y0;
        at0[1].y = y0;
        at1[1].y = y1;
        // Pointer index 1 shifted into the action's index bits, so OR-ing it with
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP names the second finger; with the shift of 8
        // that gives 0x105 and 0x106.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // After pointer count 2 come meta and button state 0, x and y precision 1, then device,
        // edge flags, source and flags all 0.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | pointer1, 2, pp, at0, 0, 0, 1, 1, 0, 0, 0, 0));
        // With y1 equal to y0 the move is left out, giving a two-finger tap with no travel; the
        // lift always reports pointer 1 at y1.
        if (y1 != y0) activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2, pp, at1, 0, 0, 1, 1, 0, 0, 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_UP | pointer1, 2, pp, at1, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The sound pool reports every sample loaded so far as ready. */
    static void soundsLoaded(Object player) {
        SoundPoolPlayer p = (SoundPoolPlayer) player;
        // The shadow SoundPool keeps the completion listener set on the pool in a private field,
        // read here by reflection along with that listener's own loadCount.
        SoundPool.OnLoadCompleteListener l = ReflectionHelpers.getField(shadowOf(p.soundPool), "listener");
        int done = ReflectionHelpers.getField(l, "loadCount");
        // Fires completion with status 0 for every sample id from loadCount up to pendingLoads
        // minus one; with pendingLoads 5 and loadCount 2 that is ids 2, 3 and 4, and when the two
        // are equal nothing fires.
        for (int i = done; i < p.pendingLoads; i++) l.onLoadComplete(p.soundPool, i, 0);
    }

    static boolean played(Object player, int res) {
        // The shadow SoundPool records played resource ids, so this asks whether res was played on
        // this player's pool.
        return shadowOf(((SoundPoolPlayer) player).soundPool).wasResourcePlayed(res);
    }

    /** The test's own purchase, owned on the billing stand-in and given to the store as billing would. */
    static void buyPremium(Context context) throws Exception {
        Application app = (Application) context.getApplicationContext();
        // Saving through a client with a do-nothing update listener puts the purchase in the
        // billing prefs, where every client built later reads it back. addPurchase calls no
        // listener, so the store is also handed the purchase directly, as a purchase update would
        // hand it.
        new d_2(app, (result, purchases) -> { }).addPurchase(new j(PREMIUM));
        ((PurchaseStore) app.premiumState).updatePurchases(Collections.singletonList(new j(PREMIUM)));
    }

    private Screens() {
    }
}
