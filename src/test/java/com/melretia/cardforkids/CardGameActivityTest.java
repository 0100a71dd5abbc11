/*
 * Drives CardGameActivity, which deals six cards into a grid, asks "Where is <name>?" and waits
 * for a tap. A wrong tap marks that cell once per round. A right tap marks the cell, plays a right
 * sound and, after about a second, opens CardActivity for a result with the asked item and a
 * "delay" extra. That result dims the grid to half alpha until the next question has been asked.
 * The tests read currentRound, session.usageCounts and the adapter's cardHeight to check dealing,
 * marking, rotation and the choice of the asked card.
 */
package com.melretia.cardforkids;

import static com.melretia.cardforkids.Screens.idle;
import static com.melretia.cardforkids.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.card.model.Card;
import app.card.model.CardItem;
import app.catalog.CatalogRegistry;
import app.catalog.SoundStore;
import com.melretia.cardforkids.widget.ImageViewExt;

/** The "find the card" game and its choice of the asked card. */
@RunWith(RobolectricTestRunner.class)
public class CardGameActivityTest {
    private ActivityController<CardGameActivity> controller;
    private CardGameActivity game;

    /**
     * Every test starts from a fresh, resumed and visible game with cardType 0, after
     * Screens.reset().
     */
    @Before
    public void open() {
        Screens.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardGameActivity.class).putExtra("cardType", 0);
        controller = Robolectric.buildActivity(CardGameActivity.class, intent).setup().visible();
        game = controller.get();
    }

    /** Sounds load, the question and the name are spoken; taps open after the name starts. */
    private void ask() {
        // Taps before this point are ignored, so every test that taps calls ask() first.
        Screens.soundsLoaded(game.soundPlayer);
        idle(2700);
    }

    /**
     * Compares each cell's image data with the asked item by identity: right = true returns the
     * asked card's image and false returns the first other one; it fails if none matches.
     */
    private View cell(boolean right) {
        GridView grid = game.gridView;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageViewExt image = grid.getChildAt(i).findViewById(R.id.image);
            if ((image.getData() == game.currentRound.currentItem()) == right) return image;
        }
        throw new AssertionError();
    }

    /**
     * Each sound set holds several alternatives, so the check passes if any one of them was
     * played.
     */
    private boolean playedAny(java.util.List<Integer> sounds) {
        for (int res : sounds) if (Screens.played(game.soundPlayer, res)) return true;
        return false;
    }

    @Test
    public void opensWithUpToSixCardsAndSpokenQuestion() {
        assertEquals(6, game.gridView.getAdapter().getCount());
        CardItem asked = game.currentRound.currentItem();
        String name = game.getString(asked.nameRes).toLowerCase();
        assertEquals("Where is " + name + "?", ((TextView) game.findViewById(R.id.textQuestion)).getText().toString());
        // The right cell is tapped before ask(), and nothing starts, because taps are off until
        // the question has been spoken.
        touch(cell(true));
        assertNull("taps off before the question", shadowOf(game).getNextStartedActivityForResult());

        ask();
        assertTrue(playedAny(((SoundStore) SoundStore.getInstance()).questionSounds));
        assertTrue(Screens.played(game.soundPlayer, asked.pickVoice("en")));
        assertEquals(1f, game.gridView.getAlpha(), 0);
    }

    @Test
    public void wrongCardIsMarkedOnceAndRightCardOpensItThenNextRound() {
        ask();
        View wrong = cell(false);
        touch(wrong);
        assertEquals(View.VISIBLE, ((View) wrong.getParent()).findViewById(R.id.imageWrong).getVisibility());
        assertTrue(playedAny(((SoundStore) SoundStore.getInstance()).wrongSounds));
        // Clearing the pool shadow's record of played sounds makes the next check see only what
        // the repeated tap plays.
        shadowOf(((app.service.SoundPoolPlayer) game.soundPlayer).soundPool).clearPlayed();
        touch(wrong);
        assertFalse("ignored this round", playedAny(((SoundStore) SoundStore.getInstance()).wrongSounds));

        CardItem asked = game.currentRound.currentItem();
        View right = cell(true);
        touch(right);
        assertEquals(View.VISIBLE, ((View) right.getParent()).findViewById(R.id.imageRight).getVisibility());
        assertTrue(playedAny(((SoundStore) SoundStore.getInstance()).rightSounds));
        // 1100 ms covers the pause before the right card is opened for a result.
        idle(1100);
        ShadowActivity.IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(CardActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertSame(asked, opened.intent.getSerializableExtra("card"));
        assertTrue(opened.intent.hasExtra("delay"));

        // Result code 2 is what CardActivity sets when it closes by tap or delay; receiving it
        // dims the grid to 0.5, and the next ask() brings it back to full alpha with the wrong
        // marks cleared.
        shadowOf(game).receiveResult(opened.intent, 2, null);
        assertEquals(0.5f, game.gridView.getAlpha(), 0);
        ask();
        assertEquals(1f, game.gridView.getAlpha(), 0);
        assertEquals(View.INVISIBLE, game.gridView.getChildAt(0).findViewById(R.id.imageWrong).getVisibility());
    }

    @Test
    public void backButtonAndBackKeyLeave() {
        touch(game.findViewById(R.id.btnBack));
        assertTrue(game.isFinishing());

        open();
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void rotationLaysTheGridOutAgain() {
        // The game keeps its instance through the change and recomputes cardHeight; idle(10) lets
        // the grid lay out again so cells take the new height.
        int before = game.cardAdapter.cardHeight;
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(game, controller.get());
        assertNotEquals(before, game.cardAdapter.cardHeight);
        idle(10);
        assertEquals(game.cardAdapter.cardHeight, game.gridView.getChildAt(0).findViewById(R.id.cardLayout).getLayoutParams().height);
    }

    @Test
    public void askedCardComesFromTheLeastAskedSetAndAnyCell() {
        Map<CardItem, String> setOf = new HashMap<>();
        // Maps every item of category 0 to its card's uuid, so rounds are checked per set rather
        // than per item.
        for (Card set : ((CatalogRegistry) CatalogRegistry.getInstance()).categories.get(0))
            for (CardItem item : set.items) setOf.put(item, set.uuid);
        Set<Integer> cells = new HashSet<>();
        // Over 40 deals the six visible items always come from six distinct sets. Before each deal
        // the asked set's count is no higher than that of any shown set; for example, with counts
        // 0 and 1 among the shown sets, a set at 0 is asked. Its count then rises by exactly one.
        for (int round = 0; round < 40; round++) {
            Map<String, Integer> before = new HashMap<>(game.session.usageCounts);
            game.dealCards(false);
            Set<String> shown = new HashSet<>();
            for (CardItem item : game.currentRound.visibleItems) shown.add(setOf.get(item));
            assertEquals("cards from different sets", 6, shown.size());
            String asked = setOf.get(game.currentRound.currentItem());
            int askedBefore = before.getOrDefault(asked, 0);
            for (String set : shown) assertTrue(before.getOrDefault(set, 0) >= askedBefore);
            assertEquals(askedBefore + 1, (int) game.session.usageCounts.get(asked));
            cells.add(game.currentRound.index);
        }
        // More than one distinct asked cell in 40 rounds shows the asked position is not fixed.
        assertTrue(cells.size() > 1);
    }
}
