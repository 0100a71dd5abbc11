/*
 * Drives the category screen under Robolectric. Each test stores a category id in shared
 * preferences and, if needed, buys premium through Screens. It then builds and resumes
 * MainActivity and idles the main looper so posted layout and loading work finishes. Helpers find
 * grid tiles by comparing each tile image's tag by reference with a Card or Keyframe. tapCard
 * touches a tile and returns the intent the activity started, so navigation is checked through
 * intents rather than real screen changes. Catalog data comes from the CatalogRegistry singleton,
 * so the tests and the activity see the same Card objects.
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
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.card.model.Card;
import app.card.model.CardItem;
import app.card.model.Keyframe;
import app.catalog.CatalogRegistry;
import app.catalog.CategoryStore;
import d.a.a.a.j;
import d.e.a.ui.FitDrawable;

/** The category screen: category menu, card grid, unlock of interesting cards. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept as fields so tests can drive later lifecycle steps (pause/resume, configurationChange,
     * destroy); main must be reassigned whenever the activity is recreated.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void reset() {
        // Runs before every test so anything held by Screens starts the same each time, whatever
        // the previous test left behind.
        Screens.reset();
    }

    /**
     * The same preferences file the screen reads, so values written here before open decide what
     * the new activity shows.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BabyCards", Context.MODE_PRIVATE);
    }

    /**
     * Order matters: the category and premium state are stored before create, because the activity
     * reads them as it starts. Calling this a second time in one test replaces both controller and
     * main with a fresh activity.
     */
    private MainActivity open(int category, boolean premium) throws Exception {
        // commit writes synchronously, so the id is stored before the activity is built on the
        // next lines.
        prefs().edit().putInt("cardTypeId", category).commit();
        if (premium) Screens.buyPremium(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).create();
        main = controller.start().resume().visible().get();
        // Lets posted work such as grid layout and background loading run before the test inspects
        // views.
        idle(200);
        return main;
    }

    /**
     * The casts expose the registry's categories field; tests compare adapter items against these
     * by identity, so this must be the very list the activity uses.
     */
    private static List<Card> cards(int category) {
        return ((CatalogRegistry) CatalogRegistry.getInstance()).categories.get(category);
    }

    /**
     * Looks only at children the grid has laid out, and matches with == on the image tag; a tile
     * scrolled out of view, or a tag that is equal but a different object, ends in AssertionError.
     */
    private View tile(GridView grid, Object tag) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View image = grid.getChildAt(i).findViewById(R.id.image);
            if (image.getTag() == tag) return grid.getChildAt(i);
        }
        throw new AssertionError("no tile for " + tag);
    }

    /**
     * Maps a category id to its Keyframe in the activity's menu store, then finds the menu tile
     * tagged with that same object; an unknown id throws.
     */
    private View categoryTile(int id) {
        for (Keyframe k : ((CategoryStore) main.menuRepository).categories)
            if (k.id == id) return tile(main.getMenuGrid(), k);
        throw new AssertionError();
    }

    /**
     * getNextStartedActivity consumes the intent, so each call sees only what this tap started,
     * and returns null when the tap started nothing (locked card, dialog shown, or taps blocked
     * until the screen resumes).
     */
    private Intent tapCard(Card card) {
        touch(tile(main.getCardGrid(), card).findViewById(R.id.image));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void opensLastCategoryWithMenuBannerAndBackground() throws Exception {
        open(2, false);
        assertEquals(cards(2).size(), main.getCardGrid().getAdapter().getCount());
        assertSame(cards(2).get(0), main.getCardGrid().getAdapter().getItem(0));
        GridView grid = main.getCardGrid();
        // Child count equal to the card count means every tile is laid out without scrolling; the
        // next line checks that the last one ends inside the grid.
        assertEquals("all cards fit unscrolled", cards(2).size(), grid.getChildCount());
        assertTrue(grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getHeight());
        assertEquals(6, main.getMenuGrid().getAdapter().getCount());
        assertEquals(View.VISIBLE, main.adView.getVisibility());
        assertTrue(main.adHeight > 0);
        // The grid's top margin equals the banner height, which keeps the first row of cards out
        // from under the banner.
        assertEquals(main.adHeight, ((ViewGroup.MarginLayoutParams) main.getCardGrid().getLayoutParams()).topMargin);
        // The background is set asynchronously, so the test polls until it has become a
        // FitDrawable.
        Screens.await(() -> main.getWindow().getDecorView().getBackground() instanceof FitDrawable);
        FitDrawable background = (FitDrawable) main.getWindow().getDecorView().getBackground();
        // With 300 x 600 bounds, the inner drawable's centre must land at (150, 300) within 1 px:
        // the picture is centred in the window.
        background.setBounds(new Rect(0, 0, 300, 600));
        assertEquals(150, background.drawable.getBounds().centerX(), 1);
        assertEquals(300, background.drawable.getBounds().centerY(), 1);
    }

    @Test
    public void categoryTilePlaysSoundSwitchesCardsAndShowsNewBadgeForAWeek() throws Exception {
        // Epoch seconds, the unit the stored stamp uses. Six days back (6 * 86400) is inside the
        // week during which the new badge shows; the eight-day stamp further down is outside it.
        long now = System.currentTimeMillis() / 1000;
        prefs().edit().putLong("interesting_timestamp", now - 6 * 86400).commit();
        open(0, false);
        assertEquals(View.VISIBLE, categoryTile(5).findViewById(R.id.newIcon).getVisibility());
        assertEquals(View.GONE, categoryTile(1).findViewById(R.id.newIcon).getVisibility());
        // Marks the player's sounds as loaded so that the sound played by the tap below can be
        // checked.
        Screens.soundsLoaded(main.audioPlayer);

        touch(categoryTile(5).findViewById(R.id.image));
        assertTrue(Screens.played(main.audioPlayer, R.raw.category_interesting_facts));
        // Tapping a category stores its id, so the next open starts on it.
        assertEquals(5, prefs().getInt("cardTypeId", 0));
        assertSame(cards(5).get(0), main.getCardGrid().getAdapter().getItem(0));
        View badged = categoryTile(5);
        // Rebinds the badged row view to position 1, a category without the badge; getView must
        // hide the badge explicitly, or a recycled view would keep it.
        main.getMenuGrid().getAdapter().getView(1, badged, main.getMenuGrid());
        assertEquals("a recycled row drops the badge", View.GONE, badged.findViewById(R.id.newIcon).getVisibility());

        prefs().edit().putLong("interesting_timestamp", now - 8 * 86400).commit();
        // A new activity reads the eight-day-old stamp, and the badge is gone.
        open(0, false);
        assertEquals(View.GONE, categoryTile(5).findViewById(R.id.newIcon).getVisibility());
    }

    @Test
    public void cardTapsOpenItsItemsInTurnAndBuyResultClosesTheScreen() throws Exception {
        open(0, false);
        Card cat = cards(0).get(0);
        Intent first = tapCard(cat);
        assertEquals(CardActivity.class.getName(), first.getComponent().getClassName());
        // The extra carries the card's first item itself, plus the category id, and no facts flag
        // for category 0.
        assertSame(cat.items.get(0), first.getSerializableExtra("card"));
        assertEquals(0, first.getIntExtra("cardType", -1));
        assertFalse(first.hasExtra("facts"));
        // A second tap before the screen comes back starts nothing.
        assertNull("locked until back", tapCard(cat));

        // pause/resume stands in for the return from the card screen: it re-enables taps, and the
        // next tap gets the card's next item (index 1), not the first again.
        controller.pause().resume();
        assertSame(cat.items.get(1), tapCard(cat).getSerializableExtra("card"));

        // Result code 3 from the started card screen makes the category screen finish.
        shadowOf(main).receiveResult(first, 3, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void questionCardOpensTheGameAndFactsCardsAddFacts() throws Exception {
        open(0, false);
        List<Card> animals = cards(0);
        // The last card of category 0 is the question card; it starts CardGameActivity with the
        // category id instead of a card screen.
        Intent game = tapCard(animals.get(animals.size() - 1));
        assertEquals(CardGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(0, game.getIntExtra("cardType", -1));

        open(5, false);
        // Category 5 cards still open CardActivity, but with the facts flag set.
        Intent facts = tapCard(cards(5).get(0));
        assertEquals(CardActivity.class.getName(), facts.getComponent().getClassName());
        assertTrue(facts.getBooleanExtra("facts", false));
    }

    /**
     * Common steps for a locked card: its lock icon shows, and a tap starts no activity but shows
     * an alert dialog, which is returned so the test can press its buttons.
     */
    private AlertDialog unlockDialog(Card card) {
        assertEquals(View.VISIBLE, tile(main.getCardGrid(), card).findViewById(R.id.image_lock).getVisibility());
        assertNull(tapCard(card));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void lockedInterestingCardUnlocksForAWeekByRewardedAd() throws Exception {
        open(5, false);
        Card sheep = cards(5).get(2);
        assertTrue(sheep.interesting);

        AlertDialog dialog = unlockDialog(sheep);
        dialog.findViewById(R.id.proposeGemsCloseButton).performClick();
        // Gives the dismissal time to run before the dialog is checked.
        idle(10);
        assertFalse(dialog.isShowing());

        dialog = unlockDialog(sheep);
        // Watch dismisses the dialog at once and shows the loading bar; the idle lets the
        // simulated rewarded ad finish, after which the bar hides and the unlock time is saved.
        dialog.findViewById(R.id.proposeGemsWatchButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, main.getLoadingBar().getVisibility());
        idle(100);
        assertEquals(View.GONE, main.getLoadingBar().getVisibility());
        // The unlock time is stored per card id, in epoch seconds; 5 s of slack covers the time
        // the test itself takes.
        long stamp = prefs().getLong("interesting_card_timestamp_" + sheep.cardId, 0);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - stamp) < 5);
        // A further idle lets the grid rebind so the lock icon disappears and the card opens
        // normally.
        idle(100);
        assertEquals(View.GONE, tile(main.getCardGrid(), sheep).findViewById(R.id.image_lock).getVisibility());
        assertEquals(CardActivity.class.getName(), tapCard(sheep).getComponent().getClassName());

        // Re-enables taps after sheep's card screen was started, so the next locked card can show
        // its dialog.
        controller.pause().resume();
        dialog = unlockDialog(cards(5).get(3));
        // The buy button finishes the category screen.
        dialog.findViewById(R.id.proposeGemsBuyButton).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void weekUnlockRuleOfInterestingCards() {
        Context context = RuntimeEnvironment.getApplication();
        // Category 5, id 77, no items, interesting set; isHighlighted is true while the card still
        // needs unlocking.
        Card card = new Card(5, 77, java.util.Collections.<CardItem>emptyList(), true);
        long now = System.currentTimeMillis() / 1000;
        assertTrue("never unlocked", card.isHighlighted(context));
        // A stamp 7 * 86400 - 60 seconds old is one minute short of a week, so the card stays
        // unlocked; the stamp 60 seconds beyond the week makes it highlighted again.
        prefs().edit().putLong("interesting_card_timestamp_77", now - 7 * 86400 + 60).commit();
        assertFalse("unlocked within the week", card.isHighlighted(context));
        prefs().edit().putLong("interesting_card_timestamp_77", now - 7 * 86400 - 60).commit();
        assertTrue("week over", card.isHighlighted(context));
        // A card that isn't interesting is not highlighted, whatever its stamp.
        card.interesting = false;
        assertFalse(card.isHighlighted(context));
    }

    @Test
    public void recreatesOnRotationAndOnReturnFromOutside() throws Exception {
        open(0, false);
        // Switching to landscape and delivering the change must give a new activity instance
        // rather than an update in place.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(10);
        assertNotSame(main, controller.get());

        main = controller.get();
        // main was reassigned first, so this checks that returning from another screen recreates
        // the rotated instance too.
        controller.pause().resume();
        idle(10);
        assertNotSame(main, controller.get());
    }

    @Test
    public void premiumHasNoAdsAndOpenInterestingCards() throws Exception {
        open(5, true);
        // For premium users the banner view is null, not just hidden.
        assertNull(main.adView);
        Card sheep = cards(5).get(2);
        assertEquals(View.GONE, tile(main.getCardGrid(), sheep).findViewById(R.id.image_lock).getVisibility());
        assertEquals(CardActivity.class.getName(), tapCard(sheep).getComponent().getClassName());
    }

    @Test
    public void premiumAddedOnceHoldsOnTheNextCategoryScreen() throws Exception {
        open(5, false);
        // Premium arrives through the screen's billing client and refresh re-queries it; the
        // screen is then destroyed, so the next one can't rely on this instance's state.
        main.acknowledger.billingClient.addPurchase(new j(Screens.PREMIUM));
        main.acknowledger.refresh();
        idle(10);
        controller.pause().stop().destroy();

        // The next screen is reached as a user would: the menu's play button, its 300 ms delay,
        // then MainActivity built from the intent the menu started.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().visible().get();
        touch(menu.findViewById(R.id.play));
        idle(300);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        main = controller.get();
        idle(200);
        assertNull(main.adView);
        // Every card in category 5, including the interesting ones, shows no lock.
        for (Card card : cards(5)) {
            assertEquals(View.GONE, tile(main.getCardGrid(), card).findViewById(R.id.image_lock).getVisibility());
        }
    }
}
