/*
 * Runs a "where is X?" game: each round deals up to six cards of one category into a grid, picks
 * one as the answer and asks for it by text and sound. onCreate builds a Session over
 * CatalogRegistry, registers startRound as the sound player's listener and calls dealCards(true),
 * which creates the grid adapter. startRound plays the question and enables taps when the player
 * reports queue index 1. pictureTap plays sound 2 for a wrong card, which is then ignored. A right
 * card plays sound 1, then opens CardActivity for request 2. onActivityResult deals the next round
 * with dealCards(false), which reuses the adapter. Session.usageCounts steer the answer toward the
 * sets asked least often.
 */
package com.melretia.cardforkids;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.melretia.cardforkids.widget.ImageViewExt;

import d.c.b.a.h.a.p43;
import d.e.a.ui.Dimensions;
import app.card.model.CardDeck;
import app.card.model.CardItem;
import app.card.model.Card;
import app.catalog.CatalogRegistry;
import app.service.FeedbackSoundLoader;
import app.service.LocaleApi;
import app.service.LocaleManager;
import app.service.SoundPlayer;
import app.ui.RewardedBaseActivity;
import app.ui.adapters.CardItemAdapter;
import d.e.a.session.Session;
import d.e.a.model.Language;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Card game: the child finds the named card among the shown ones.
 * The grid layout depends on the orientation.
 */
public class CardGameActivity extends RewardedBaseActivity {
    public GridView gridView = null;
    // Question text
    public TextView questionView = null;
    // Screen dimensions
    public Dimensions screenMetrics = null;
    // Deals the cards of each round
    public Session session = null;
    public SoundPlayer soundPlayer = null;
    public LocaleApi languageSource = null;
    // Hold current cards on display
    public CardDeck currentRound = null;
    public CardItemAdapter cardAdapter = null;
    // Word to use in questions
    public String questionWord = null;
    /**
     * Blocks taps from a correct answer until onActivityResult deals the next round.
     */
    public boolean isLaunching = false;
    /**
     * Switched on by startRound's progress callback and off at each round start and after a
     * correct tap.
     */
    public boolean tapEnabled = false;
    // Set when leaving the screen; the card is then not opened
    public boolean backHit = false;
    // Category to show
    public int cardType;
    /**
     * onActivityResult clears this before onResume runs, so coming back from CardActivity does not
     * recreate the screen. Returning from anywhere else does.
     */
    public boolean wasPaused = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backHit = true;
    }

    /**
     * newLayout is true only for the first deal from onCreate. Later deals free the previous
     * round's sound slots and refill the existing adapter instead of building it.
     */
    public final void dealCards(boolean newLayout) {
        // Remove old voices from pool
        if(!newLayout) {
            soundPlayer.remove(3);
            soundPlayer.remove(4);
        }

        // Pick up to 6 cards from different sets; the correct one comes from the least asked set
        session.deck = new CardDeck();
        ArrayList<CardItem> picked = new ArrayList<>();
        ArrayList<String> pickedKeys = new ArrayList<>();
        List<Card> sets = ((CatalogRegistry) session.catalog).categories.get(cardType);
        CardDeck round;
        // With no sets the round is the new empty deck.
        if (sets.isEmpty()) {
            round = session.deck;
        } else {
            int count = 6 > sets.size() ? sets.size() : 6;
            HashSet<Integer> usedSets = new HashSet<>();
            while (picked.size() < count) {
                int index = session.random.nextInt(sets.size());
                if (!usedSets.contains(index)) {
                    Card set = sets.get(index);
                    List<CardItem> items = set.items;
                    if (!items.isEmpty()) {
                        picked.add(items.get(session.random.nextInt(items.size())));
                        pickedKeys.add(set.uuid);
                        usedSets.add(index);
                    }
                }
            }
            session.deck.visibleItems = picked;
            for (String key : pickedKeys) {
                if (!session.usageCounts.containsKey(key)) {
                    // Sets seen for the first time start at a count of 0.
                    session.usageCounts.put(key, 0);
                }
            }
            // The answer is drawn at random among the picked positions whose count equals the
            // minimum. Example: keys A, B, C with counts 2, 1, 1 give minUsage 1 and leastUsed [1,
            // 2]; drawing 2 makes C the answer and raises its count to 2.
            int minUsage = Integer.MAX_VALUE;
            for (String key : pickedKeys) {
                Integer usage = session.usageCounts.get(key);
                if (usage != null) {
                    minUsage = Math.min(minUsage, usage.intValue());
                }
            }
            ArrayList<Integer> leastUsed = new ArrayList<>(6);
            int position = 0;
            for (String key : pickedKeys) {
                Integer usage = session.usageCounts.get(key);
                if (usage != null && minUsage == usage.intValue()) {
                    leastUsed.add(Integer.valueOf(position));
                }
                position++;
            }
            int correctIndex = leastUsed.get(session.random.nextInt(leastUsed.size()));
            String correctKey = pickedKeys.get(correctIndex);
            // Only the answer's set is counted up; sets that were shown but not asked keep their
            // counts.
            session.usageCounts.put(correctKey, minUsage + 1);
            round = session.deck;
            round.index = correctIndex;
        }
        currentRound = round;

        // The question voice follows the language LocaleManager prefers.
        String language = ((LocaleManager) languageSource).preferredLanguage();
        soundPlayer.load(3, currentRound.currentItem().pickVoice(language));
        if(currentRound.currentItem().soundRes != -1)
            soundPlayer.load(4, currentRound.currentItem().soundRes);

        String name = getResources().getString(currentRound.currentItem().nameRes);
        // Hindi puts the card name before the question word and adds no question mark; other
        // languages put the word first and end with "?".
        String question = Language.Hindi.matches(language)
                ? String.format("%s %s", name.toLowerCase(), questionWord)
                : String.format("%s %s?", questionWord, name.toLowerCase());
        questionView.setText(question);

        // The grid stays half transparent until startRound's callback reaches index 1.
        gridView.setAlpha(0.5f);

        if(newLayout) {
            layoutGrid(getResources().getConfiguration());
        } else {
            cardAdapter.showResultMarks = true;
            cardAdapter.clear();
            cardAdapter.addAll(currentRound.visibleItems);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenMetrics.viewportHeight = metrics.heightPixels;
        screenMetrics.viewportWidth = metrics.widthPixels;

        // Display size is read again because layoutGrid swaps rows and columns and recomputes card
        // sizes from it.
        cardAdapter.showResultMarks = false;
        layoutGrid(newConfig);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getSharedPreferences("BabyCards", MODE_PRIVATE);
        // System bars are hidden only when the "fullscreen" preference is set.
        if(preferences.getBoolean("fullscreen", false))
            p43.hideSystemBars(getWindow());
        Application app = (Application)getApplication();

        setContentView(R.layout.activity_card_game);
        // The extra must be present: unboxing a missing value throws.
        cardType = (Integer)getIntent().getSerializableExtra("cardType");

        gridView = findViewById(R.id.cardGameGrid);
        // Taps reach pictureTap through the touch listener each card view gets from the adapter,
        // not through the grid.
        gridView.setEnabled(false);

        questionView = findViewById(R.id.textQuestion);
        questionWord = getResources().getString(R.string.question_where);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenMetrics = new Dimensions(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);

        ImageView backButton = findViewById(R.id.btnBack);
        if(backButton!=null)
            backButton.setOnTouchListener((v, event) -> { backTap(v); backHit = true; return false; });

        session = new Session(CatalogRegistry.getInstance());
        Glide.get(getApplicationContext()).setMemoryCategory(MemoryCategory.HIGH);
        // The Application's player is reused when it has one; otherwise this screen creates its
        // own.
        soundPlayer = app.soundPlayer != null ? app.soundPlayer : new FeedbackSoundLoader(this);
        languageSource = app.languageSource;

        // Registered before dealCards loads the first round's sounds.
        soundPlayer.setListener(this::startRound);

        dealCards(true);
    }

    /**
     * Rows and columns are swapped in landscape. Example: width 1080, 2 columns, padding 8,
     * density 3 (480 dpi) gives cardWidth 540 - 3*8*3 = 468. The width division is integer.
     */
    public final void layoutGrid(Configuration configuration) {
        boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape swaps the two integer resources, so the grid turns sideways.
        int rows = getResources().getInteger(landscape ? R.integer.card_game_num_columns: R.integer.card_game_num_rows);
        int columns = getResources().getInteger(landscape ? R.integer.card_game_num_rows: R.integer.card_game_num_columns);
        // in device-independent (dp) units.
        int padding = getResources().getInteger(R.integer.card_game_padding);
        float topBarHeight = getResources().getDimension(R.dimen.card_game_top_height);

        gridView.setNumColumns(columns);

        int resolutionX = screenMetrics.viewportWidth;
        // The top bar's height is removed before rows share the remaining height.
        int resolutionY = (screenMetrics.viewportHeight - (int)topBarHeight);
        float density = screenMetrics.density;
        int cardWidth = Math.round((resolutionX / columns) - (columns + 1)*padding*density);
        int cardHeight = Math.round((resolutionY / rows) - (rows + 1)*padding*density);

        Point cardSize = new Point(cardWidth, cardHeight);

        // Define adapter
        if(cardAdapter == null) {
            // Built only once, because it needs currentRound, which dealCards sets before calling
            // here. Later calls only resize the cards and refresh.
            cardAdapter = new CardItemAdapter(this, currentRound.visibleItems, cardSize.x, cardSize.y, new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    pictureTap(v);
                    return false;
                }
            });

            cardAdapter.setNotifyOnChange(true);

            gridView.setAdapter(cardAdapter);
        } else {
            cardAdapter.cardWidth = cardSize.x;
            cardAdapter.cardHeight = cardSize.y;
            cardAdapter.notifyDataSetChanged();
        }
    }

    /*
     * Determine which picture child pressed.
     */
    public void pictureTap(View view) {
        // Taps are ignored while a card is launching and until the question reaches index 1.
        if(!isLaunching && tapEnabled) {

            // Each card view is an ImageViewExt carrying its CardItem; a view without one is
            // ignored.
            CardItem selected = (CardItem)((ImageViewExt)view).getData();
            if(selected == null)
                return;

            // Ignore cards already tapped wrongly
            if(session.deck.wrongItems.contains(selected)) {
                return;
            }

            // Temp marks visibility
            RelativeLayout frame = (RelativeLayout) view.getParent();

            CardItem correct = session.deck.currentItem();

            // A wrong card shows its cross mark, plays sound 2 and joins wrongItems, so it is
            // ignored for the rest of the round.
            if(!selected.equals(correct)) {
                if(frame != null){
                    ImageView wrongSignView = frame.findViewById(R.id.imageWrong);
                    if(wrongSignView != null)
                        wrongSignView.setVisibility(View.VISIBLE);
                }

                soundPlayer.play(2);

                if(!session.deck.wrongItems.contains(selected))
                    session.deck.wrongItems.add(selected);
            } else {
                if(frame != null) {
                    ImageView rightSignView = frame.findViewById(R.id.imageRight);
                    if(rightSignView != null)
                        rightSignView.setVisibility(View.VISIBLE);
                }

                // Sound 1 plays first, and CardActivity opens only when it completes. Passing
                // "delay" makes that screen close itself after its sounds.
                soundPlayer.playDelayed(1, 0, new SoundPlayer.PlaybackCallback() {
                    @Override
                    public void onProgress(int queueIndex) {
                    }

                    @Override
                    public void onComplete() {
                        // Leaving or stopping the screen while sound 1 plays sets backHit, and the
                        // card is then not opened.
                        if(!backHit) {
                            Intent intent = new Intent(CardGameActivity.this, CardActivity.class);
                            intent.putExtra("card", selected);
                            intent.putExtra("delay", 0);
                            intent.putExtra("cardType", cardType);
                            startActivityForResult(intent, 2);
                        }
                    }
                });

                // Block further taps until the next round
                isLaunching = true;
                tapEnabled = false;
            }
        }
    }

    public void backTap(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The next round is dealt whatever result code CardActivity returns; wasPaused is cleared
        // so onResume does not recreate.
        if(requestCode == 2) {
            wasPaused = false;
            isLaunching = false;
            backHit = false;
            dealCards(false);
        }
    }

    @Override
    public void onDestroy() {
        try {
            Glide.get(getApplicationContext()).clearMemory();
            Glide.get(getApplicationContext()).clearDiskCache();
        } catch (Exception e) {
        }

        if(cardAdapter!=null) {
            // The adapter and grid are emptied and dropped; the sound slots of the last round are
            // freed.
            cardAdapter.clear();
            cardAdapter = null;
        }

        if(gridView!=null) {
            gridView.removeAllViewsInLayout();
            gridView = null;
        }

        if(soundPlayer != null) {
            soundPlayer.stop();
            // Remove from memory
            soundPlayer.remove(3);
            soundPlayer.remove(4);
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back after a pause rebuilds the activity, so a new Session and deck are created.
        if(wasPaused)
            recreate();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the screen as left, so a correct-answer callback finishing later does not start
        // CardActivity.
        backHit = true;
    }

    public final void startRound() {
        // Taps stay off while the question plays.
        tapEnabled = false;
        soundPlayer.playSequence(new ArrayList<Integer>() {{
            String appLang = ((LocaleManager) languageSource).preferredLanguage();
            // The queue order follows the question's word order: Hindi gives voice 3 then 0,
            // others give 0 then 3. Slot 4 is added when the card has a sound, for example [0, 3,
            // 4].
            if(Language.Hindi.matches(appLang)) {
                add(3);
                add(0);
            } else {
                add(0);
                add(3);
            }
            // Add card sound if available
            if(currentRound.currentItem() != null &&
                    currentRound.currentItem().soundRes != -1 )
                add(4);
        }}, 0, 0, new SoundPlayer.PlaybackCallback() {
            @Override
            public void onProgress(int queueIndex) {
                // Index 1 is the second queued sound, so the grid lights up and taps are enabled
                // at that point.
                if (queueIndex == 1) {
                    gridView.setAlpha(1);
                    tapEnabled = true;
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
