/*
 * Drives CardActivity with intents built the way the app builds them: a CardItem under "card",
 * cardType 0, and optional "facts" or "delay" extras. The tests cover the first showing (name,
 * banner, picture, voice and sound once sounds count as loaded), tap and timed closing, and the
 * reward or buy dialogs that guard colouring and painting. They also cover the unlock state kept
 * in the "BabyCards" SharedPreferences, rotation, and the two sound players on their own. Each
 * test starts from Screens.reset(). The controller and card fields always point at the most
 * recently opened screen, which next() asks for what it started.
 */
package com.melretia.cardforkids;

import static com.melretia.cardforkids.Screens.idle;
import static com.melretia.cardforkids.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Collections;

import app.card.model.CardItem;
import app.catalog.CatalogRegistry;
import app.service.MediaSoundPlayer;
import app.service.SoundPlayer;
import app.service.SoundPoolPlayer;
import d.e.a.ui.FitDrawable;

/** The card screen: picture, voice, closing, colouring and paint locks. */
@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {
    /**
     * Kept so rotation tests can call configurationChange() and compare the instance it yields
     * with the one held before.
     */
    private ActivityController<CardActivity> controller;
    private CardActivity card;

    @Before
    public void reset() {
        Screens.reset();
    }

    /**
     * Takes the first item of a card in a category of the catalog singleton; for example, item(0,
     * 2) is the first item of category 0's third card.
     */
    private static CardItem item(int category, int card) {
        return ((CatalogRegistry) CatalogRegistry.getInstance()).categories.get(category).get(card).items.get(0);
    }

    /**
     * The same preference file the activity keeps unlock flags and colouring progress in, so tests
     * can seed it before opening and read it afterwards.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BabyCards", Context.MODE_PRIVATE);
    }

    /**
     * Only "facts" and "delay" change the intent, and any other value, null included, opens a
     * plain card; "delay" is sent as 0.
     */
    private CardActivity open(CardItem item, String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra("card", item).putExtra("cardType", 0);
        if ("facts".equals(extra)) intent.putExtra("facts", true);
        if ("delay".equals(extra)) intent.putExtra("delay", 0);
        // Both fields are reassigned, so opening a second card in one test drops the first
        // controller.
        controller = Robolectric.buildActivity(CardActivity.class, intent).setup().visible();
        return card = controller.get();
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities, so null means
     * nothing further was started since the last call.
     */
    private String next() {
        Intent intent = shadowOf(card).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void opensWithPictureNameVoiceSoundAndBanner() throws Exception {
        CardItem cat = item(0, 0);
        open(cat, null);
        assertEquals(card.getString(cat.nameRes), ((TextView) card.findViewById(R.id.textView)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, card.getColoringButton().getVisibility());
        assertEquals(View.VISIBLE, card.getPaintButton().getVisibility());
        // The picture arrives asynchronously, so the test polls until a drawable is set instead of
        // asserting at once.
        Screens.await(() -> card.cardImage.getDrawable() != null);

        // Playback waits for this (see withDelayClosesItselfAfterItsSounds); the 3000 ms that
        // follow let both the first voice and the creature sound play.
        Screens.soundsLoaded(card.soundPlayer);
        idle(3000);
        assertTrue(Screens.played(card.soundPlayer, cat.voiceRes[0]));
        assertTrue(Screens.played(card.soundPlayer, cat.soundRes));
        assertFalse(card.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsCategoryBackground() throws Exception {
        open(item(0, 0), null);
        // Polled because the FitDrawable background is not yet in place straight after setup().
        Screens.await(() -> card.getWindow().getDecorView().getBackground() instanceof FitDrawable);
    }

    @Test
    public void factsShowBackgroundFitImageSoundsAtOnceAndSurviveRotation() {
        // item(5, 0) must carry a backgroundRes, and that exact resource must be what
        // image_background shows, with the picture scaled FIT_CENTER.
        CardItem giraffe = item(5, 0);
        open(giraffe, "facts");
        ImageView background = card.findViewById(R.id.image_background);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertEquals(giraffe.backgroundRes, shadowOf(background.getDrawable()).getCreatedFromResId());
        assertEquals(ImageView.ScaleType.FIT_CENTER, card.cardImage.getScaleType());
        // With "facts" the player is a MediaSoundPlayer, and the voice under key 3 is already
        // playing right after setup, with no soundsLoaded call and no idling.
        MediaPlayer voice = ((MediaSoundPlayer) card.soundPlayer).players.get(3).get(0);
        assertTrue(voice.isPlaying());

        RuntimeEnvironment.setQualifiers("+land");
        // Unlike a plain card (see rotationRecreatesAndLeavesTheOrientationFree), the facts screen
        // keeps the same instance through the change.
        controller.configurationChange();
        idle(10);
        assertSame(card, controller.get());
    }

    @Test
    public void tapClosesAfter500msOrAtOnceWithDelay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("card", item(0, 0));
        // Built by hand without visible(); the first tap comes at once and is ignored, and after
        // 500 ms of looper time a tap finishes the card with result code 2.
        card = Robolectric.buildActivity(CardActivity.class, intent).create().start().resume().get();
        card.cardImage.performClick();
        assertFalse(card.isFinishing());
        idle(500);
        card.cardImage.performClick();
        assertTrue(card.isFinishing());
        assertEquals(2, shadowOf(card).getResultCode());

        // With a "delay" extra the colouring button is hidden and the very first tap closes.
        open(item(0, 0), "delay");
        assertEquals(View.GONE, card.getColoringButton().getVisibility());
        card.cardImage.performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void withDelayClosesItselfAfterItsSounds() {
        open(item(0, 0), "delay");
        // Five seconds pass with sounds unloaded and nothing closes; once they are loaded the
        // close comes between 1400 and 6400 ms later, with the same result code 2 as a tap.
        idle(5000);
        assertFalse("waits for its sounds", card.isFinishing());
        Screens.soundsLoaded(card.soundPlayer);
        idle(1400);
        assertFalse(card.isFinishing());
        idle(5000);
        assertTrue(card.isFinishing());
        assertEquals(2, shadowOf(card).getResultCode());
    }

    /**
     * Touches the button and returns the newest dialog, failing if that dialog is not showing.
     */
    private AlertDialog dialog(View button) {
        touch(button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void lockedColouringOpensByRewardOrLeavesByBuy() {
        CardItem cat = item(0, 0);
        open(cat, null);
        AlertDialog dialog = dialog(card.getColoringButton());
        assertEquals(card.getString(R.string.unlock_coloring_card_title),
                ((TextView) dialog.findViewById(R.id.proposeGemsTitle)).getText().toString());
        // Closing the offer starts nothing.
        dialog.findViewById(R.id.proposeGemsCloseButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next());

        // Watching the reward shows the loading view, hides it within 100 ms of looper time,
        // starts ColorCardActivity and stores color_card_open_<coloringRes> as true; from then on
        // the button opens colouring with no dialog.
        dialog(card.getColoringButton()).findViewById(R.id.proposeGemsWatchButton).performClick();
        assertEquals(View.VISIBLE, card.getLoadingView().getVisibility());
        idle(100);
        assertEquals(View.GONE, card.getLoadingView().getVisibility());
        assertEquals(ColorCardActivity.class.getName(), next());
        assertTrue(prefs().getBoolean("color_card_open_" + cat.coloringRes, false));
        touch(card.getColoringButton());
        assertEquals("open from now on", ColorCardActivity.class.getName(), next());

        // Buying from the paint offer finishes the card with result code 3, apart from the 2 used
        // for ordinary closing.
        dialog(card.getPaintButton()).findViewById(R.id.proposeGemsBuyButton).performClick();
        assertTrue(card.isFinishing());
        assertEquals(3, shadowOf(card).getResultCode());
    }

    @Test
    public void lockedPaintOpensByReward() {
        CardItem cat = item(0, 0);
        open(cat, null);
        // Paint unlocks the same way as colouring, but under its own paint_card_open_<paintRes>
        // key.
        dialog(card.getPaintButton()).findViewById(R.id.proposeGemsWatchButton).performClick();
        idle(100);
        assertEquals(PaintCardActivity.class.getName(), next());
        assertTrue(prefs().getBoolean("paint_card_open_" + cat.paintRes, false));
    }

    @Test
    public void lockChecksReadStoredUnlocksProgressAndPremium() throws Exception {
        CardItem cat = item(0, 0), hen = item(0, 1), cow = item(0, 2);
        // Seeds three cases: the first item unlocked by its open flag, the second by a non-empty
        // progress set plus a paint flag, and the third with an empty progress set that must not
        // count as started; commit() writes synchronously, so open() sees them.
        prefs().edit().putBoolean("color_card_open_" + cat.coloringRes, true)
                .putStringSet("color_card_progress_" + hen.coloringRes, Collections.singleton("0"))
                .putStringSet("color_card_progress_" + cow.coloringRes, Collections.emptySet())
                .putBoolean("paint_card_open_" + hen.paintRes, true).commit();
        open(cat, null);
        touch(card.getColoringButton());
        assertEquals("opened by pref", ColorCardActivity.class.getName(), next());

        open(hen, null);
        touch(card.getColoringButton());
        assertEquals("started colouring", ColorCardActivity.class.getName(), next());
        touch(card.getPaintButton());
        assertEquals(PaintCardActivity.class.getName(), next());

        open(cow, null);
        touch(card.getColoringButton());
        assertNull("empty progress stays locked", next());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // After premium the same locked card opens both screens directly and hides the banner, so
        // premium overrides every per-card lock.
        Screens.buyPremium(card);
        open(cow, null);
        assertEquals(View.GONE, card.findViewById(R.id.adView).getVisibility());
        touch(card.getColoringButton());
        assertEquals(ColorCardActivity.class.getName(), next());
        touch(card.getPaintButton());
        assertEquals(PaintCardActivity.class.getName(), next());
    }

    @Test
    public void rotationRecreatesAndLeavesTheOrientationFree() {
        open(item(0, 0), null);
        for (String to : new String[]{"+land", "+port"}) {
            // card holds the instance from before the change, so the orientation check reads the
            // replaced activity, not the new one.
            card = controller.get();
            RuntimeEnvironment.setQualifiers(to);
            controller.configurationChange();
            idle(10);
            assertNotSame(card, controller.get());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, card.getRequestedOrientation());
        }
    }

    @Test
    public void playersPlayInTurnAndSkipWhatIsNotLoaded() {
        Context context = RuntimeEnvironment.getApplication();
        MediaSoundPlayer media = new MediaSoundPlayer(context);
        media.load(3, R.raw.animal_voice_cat_01);
        media.load(4, R.raw.animal_sound_cat);
        boolean[] done = {false};
        // The returned total is the sequence length: taking each sound as 100 ms with 300 ms after
        // it, plus the 200 passed as the end delay, gives 2 × (100 + 300) + 200 = 1000.
        int total = media.playSequence(Arrays.asList(3, 4), 0, 200, new SoundPlayer.PlaybackCallback() {
            public void onProgress(int count) {
            }

            public void onComplete() {
                done[0] = true;
            }
        });
        assertEquals("each 100 ms sound and 300 ms after it, then the end delay", 1000, total);
        MediaPlayer voice = media.players.get(3).get(0), sound = media.players.get(4).get(0);
        idle(0);
        assertTrue(voice.isPlaying());
        assertFalse(sound.isPlaying());
        // The second sound starts once the first one's 400 ms slot has passed; completion is due
        // at exactly 1000 ms, so it has not fired at 990 (0 + 400 + 590) but has at 1000.
        idle(400);
        assertTrue(sound.isPlaying());
        idle(590);
        assertFalse(done[0]);
        idle(10);
        assertTrue(done[0]);

        // With ASSERT the shadow fails on calls that are invalid in the player's current state, so
        // unloadAll must release this playing player without such a call.
        shadowOf(voice).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT); // a device throws here
        media.unloadAll();
        assertEquals("unloaded sounds are gone", 0, media.play(3));

        // A SoundPoolPlayer with nothing loaded also returns 0 from play, yet its sequence still
        // counts 300 ms for the unloaded key, with no end delay and a null callback.
        SoundPoolPlayer pool = new SoundPoolPlayer(context);
        assertEquals(0, pool.play(7));
        assertEquals(300, pool.playSequence(Collections.singletonList(7), 0, 0, null));
    }
}
