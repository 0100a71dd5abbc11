/*
 * Shows a grid of picture cards for one category next to a menu of categories, with a banner ad
 * for non-premium users. Card and menu sizes come from the measured card grid. onCreate reads the
 * saved settings and starts the ad. It then posts a runnable that measures the grid, builds the
 * menu and selects the saved category. The order matters because updateCardGrid reads both
 * screenMetrics and gridSize. Tapping a card either opens an unlock dialog that leads to a
 * rewarded ad, or launches a card screen, with tapLocked keeping one tap from starting two
 * screens.
 */
package com.melretia.cardforkids;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import d.c.b.a.h.a.p43;
import d.e.a.ui.Dimensions;
import d.e.a.ui.FitDrawable;
import d.e.a.model.Language;
import app.card.model.Card;
import app.card.model.CardItem;
import app.card.model.Keyframe;
import app.catalog.CatalogMarker;
import app.catalog.CatalogRegistry;
import app.catalog.CategoryStore;
import app.catalog.CategoryStoreApi;
import app.service.PurchaseApi;
import app.service.PurchaseStore;
import app.service.LocaleManager;
import app.service.SoundPlayer;
import app.service.SoundPoolPlayer;
import app.ui.StoreActivity;
import app.ui.adapters.CardGroupAdapter;
import app.ui.adapters.CardSwitchAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends StoreActivity {

    public interface AdLoadedListener {
        void onAdLoaded();
    }

    public CatalogMarker cardRepository = null;
    public CategoryStoreApi menuRepository = null;
    public PurchaseApi purchases = null;

    public Dimensions screenMetrics = null;

    public Application application = null;

    public GridView cardGrid = null;
    public GridView menuGrid = null;

    public SoundPlayer audioPlayer;

    public CardGroupAdapter cardAdapter = null;

    /**
     * The same list instance is handed to every CardGroupAdapter, so selectCardType refills it in
     * place instead of replacing it.
     */
    public final List<Card> cards = new ArrayList<>();

    public AdView adView;

    /**
     * Pixel height of the loaded banner. It stays 0 for premium users or until the first ad loads,
     * and it becomes the card grid's top margin.
     */
    public int adHeight = 0;

    /**
     * Starts at -1, so the first selectCardType call never hits its early return.
     */
    public int cardType = -1;

    /**
     * Menu grid size in pixels, set by populateMenu: full width and strip height in portrait, one
     * tile wide and full height in landscape.
     */
    public Point gridSize;

    /**
     * Set by pictureTap to swallow repeat taps. It is cleared on a null card, when the unlock
     * dialog closes, and in onResume.
     */
    public boolean tapLocked = false;

    /**
     * Lets onResume tell a return after a pause from the first resume after onCreate, which clears
     * it.
     */
    public boolean paused = false;

    public Card lastTappedCard = null;

    public ProgressBar loadingBar = null;

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        paused = false;

        setContentView(R.layout.activity_main);

        // The "BabyCards" preferences are also used by grantReward and selectCardType, which
        // writes the cardTypeId read below.
        final SharedPreferences settings = getSharedPreferences("BabyCards", MODE_PRIVATE);
        if (settings.getBoolean("fullscreen", false))
            p43.hideSystemBars(getWindow());

        final int defaultCardType = settings.getInt("cardTypeId", 0);

        final Application application = (Application) getApplication();
        purchases = application.premiumState;
        this.application = application;

        cardRepository = CatalogRegistry.getInstance();

        // Ads are set up only for non-premium users; otherwise adView stays null, which onDestroy
        // and updateCardGrid check before use.
        if (!((PurchaseStore) purchases).premium) {
            try {
                MobileAds.initialize(MainActivity.this, status -> {
                });
            } catch (Exception ex) {
                Log.e("Main", "Error init ads", ex);
            }

            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.d("Main", "onAdFailedToLoad");
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLoaded() {
                    // Only the first successful load resizes the grid; later banner refreshes keep
                    // the stored height.
                    if (adHeight != 0) return;

                    AdSize adSize = adView.getAdSize();
                    if (adSize == null) return;

                    adHeight = adSize.getHeightInPixels(getBaseContext());

                    Configuration configuration = getResources().getConfiguration();
                    // Passing false reuses the current adapter and only changes card sizes, so the
                    // grid now leaves room for the banner.
                    updateCardGrid(configuration, false);
                }
            });
        }

        menuRepository = CategoryStore.getInstance();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        tapLocked = false;
        // post runs after the first layout pass, so the card grid's width and height are measured
        // values rather than 0.
        getCardGrid().post(() -> {
            screenMetrics = new Dimensions(getCardGrid().getWidth(), getCardGrid().getHeight(), metrics.densityDpi);

            // populateMenu must run first because it sets gridSize, which the updateCardGrid call
            // inside selectCardType reads.
            populateMenu();
            selectCardType(defaultCardType);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void pictureTap(View view) {
        if (tapLocked)
            return;
        tapLocked = true;

        // Cards come from the view tag set by the adapter; an untagged view only releases the tap
        // lock.
        Card card = (Card) view.getTag();
        lastTappedCard = card;

        if (card == null) {
            tapLocked = false;
            return;
        }

        // A highlighted card gets an unlock dialog instead of opening. tapLocked stays set until
        // the dialog is dismissed, whether by any of its buttons or by tapping outside.
        if (card.isHighlighted(this)) {
            final LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
            View v = inflater.inflate(R.layout.unlock_layout, null, false);
            final AlertDialog proposeDialog = new AlertDialog.Builder(MainActivity.this).setView(v).show();
            proposeDialog.setOnDismissListener(dialog -> tapLocked = false);
            Button watch = v.findViewById(R.id.proposeGemsWatchButton);
            watch.setOnClickListener(view1 -> {
                proposeDialog.dismiss();
                getLoadingBar().setVisibility(View.VISIBLE);
                // The rewarded ad reports back through grantReward, which hides this loading bar
                // again.
                showRewardedAd();
            });
            Button buy = v.findViewById(R.id.proposeGemsBuyButton);
            buy.setOnClickListener(view12 -> {
                proposeDialog.dismiss();
                finish();
            });
            View close = v.findViewById(R.id.proposeGemsCloseButton);
            close.setOnClickListener(view13 -> proposeDialog.dismiss());
            return;
        }

        // cycle through the card's items
        CardItem cardItem = null;
        // With three items and nextItemIndex 3, the index wraps to 0, item 0 opens and the index
        // becomes 1, so each tap shows the next item.
        if (!card.items.isEmpty()) {
            if (card.nextItemIndex >= card.items.size()) {
                card.nextItemIndex = 0;
            }
            cardItem = card.items.get(card.nextItemIndex);
            card.nextItemIndex++;
        }
        final Intent intent;
        // A card with no items opens CardGameActivity with only the current category.
        if (cardItem == null) {
            intent = new Intent(MainActivity.this, CardGameActivity.class);
            intent.putExtra("cardType", cardType);
        } else {
            intent = new Intent(MainActivity.this, CardActivity.class);
            intent.putExtra("card", cardItem);
            intent.putExtra("cardType", cardType);
            if (cardType == 5) {
                intent.putExtra("facts", true);
            }
        }
        // onActivityResult finishes this screen whenever the result code is 3, whatever the
        // request code.
        startActivityForResult(intent, 0);
    }

    public void switchTap(View view) {
        if (view == null) return;

        Object tag = view.getTag();
        if (tag == null) return;

        Keyframe category = (Keyframe) tag;

        // select if not selected already
        if (cardType == category.id)
            return;

        // A soundRes of -1 means no sound was loaded for this category; see populateMenu.
        if (category.soundRes != -1) {
            audioPlayer.play(category.id);
        }
        selectCardType(category.id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 3)
            finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Menu and card sizes are computed only once per instance, so recreating is how they get
        // recomputed for the new orientation.
        recreate();
    }

    @Override
    public void onDestroy() {
        // The player is stopped, released and unloaded in this order, then nulled.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer.unloadAll();
            audioPlayer = null;
        }
        if (adView != null) {
            adView.destroy();
        }
        try {
            Glide.get(this).clearMemory();
            Glide.get(this).clearDiskCache();
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Returning from a screen opened by a card tap leaves tapLocked set, so the activity
            // is kept as is; any other return after a pause rebuilds it.
            if (paused && !tapLocked) {
                recreate();
            }
            tapLocked = false;
        } catch (Exception ignored) {

        }
    }

    @Override
    public void grantReward(int type) {
        final ProgressBar bar = getLoadingBar();
        bar.setVisibility(View.GONE);
        Log.d("Main", "The user earned the reward.");
        if (type == 1) {
            if (lastTappedCard != null) {
                Card card = lastTappedCard;
                long timestamp = System.currentTimeMillis() / 1000;
                SharedPreferences pref = getSharedPreferences("BabyCards", Context.MODE_PRIVATE);
                pref.edit()
                        .putLong("interesting_card_timestamp_" + card.cardId, timestamp)
                        .apply();
                card.interesting = false;
                cardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sizes each card from the space left after the menu grid and the banner, then either builds a
     * new adapter or resizes the current one. It needs screenMetrics and gridSize, which are set
     * in the runnable posted by onCreate.
     */
    public final void updateCardGrid(Configuration configuration, boolean forceUpdate) {
        int numColumns = getResources().getInteger(R.integer.cards_num_columns);
        int numRows = getResources().getInteger(R.integer.cards_num_rows);
        int padding = getResources().getInteger(R.integer.cards_padding);

        // space for ad if present
        int marginTop = adHeight;
        int marginRight = 0;

        Point areaSize = new Point();
        // In portrait the menu is a strip, so its height and the banner height come off the area's
        // height. In landscape the menu is a column whose width becomes the right margin.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            marginRight = 0;
            areaSize.y = screenMetrics.viewportHeight - gridSize.y - marginTop;
            areaSize.x = screenMetrics.viewportWidth;
        } else {
            marginRight = gridSize.x;
            areaSize.x = screenMetrics.viewportWidth - marginRight;
            areaSize.y = screenMetrics.viewportHeight - marginTop;
        }

        // density relative to the 160 dpi baseline (Dimensions divides densityDpi by 160)
        float density = screenMetrics.density;
        // Integer division happens before the padding is subtracted. For example, width 1080, 3
        // columns, padding 4 and density 2.75 give 360 - 44 = 316 pixels.
        int cardWidth = Math.round(areaSize.x / numColumns - (numColumns + 1) * padding * density);
        int cardHeight = Math.round(areaSize.y / numRows - (numRows + 1) * padding * density);
        Point cardSize = new Point(cardWidth, cardHeight);

        // Category changes pass forceUpdate to get a fresh adapter bound to the grid. Otherwise
        // the existing adapter has showImage turned off and its card size changed in place.
        if (cardAdapter == null || forceUpdate) {
            cardAdapter = new CardGroupAdapter(MainActivity.this, cards, cardSize.x, cardSize.y, new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    pictureTap(view);
                    // Returning false leaves the touch unconsumed, so it still reaches the view's
                    // other handlers.
                    return false;
                }
            });
            getCardGrid().setAdapter(cardAdapter);
        } else {
            cardAdapter.showImage = false;
            cardAdapter.cardWidth = cardSize.x;
            cardAdapter.cardHeight = cardSize.y;
            cardAdapter.notifyDataSetChanged();
        }


        // The banner gets the same right margin as the grid, so in landscape it does not run under
        // the menu column.
        if (adView != null)
            ((ViewGroup.MarginLayoutParams) adView.getLayoutParams()).setMargins(0, 0, marginRight, 0);

        ((ViewGroup.MarginLayoutParams) getCardGrid().getLayoutParams()).setMargins(0, marginTop, marginRight, 0);
    }

    /**
     * Picks the category list for the preferred language and sizes square menu tiles. It stores
     * gridSize for updateCardGrid, binds the menu adapter and loads each category's sound.
     */
    public final void populateMenu() {
        final CategoryStore repository = (CategoryStore) menuRepository;
        final LocaleManager loc = (LocaleManager) application.languageSource;
        String languageCode = loc.preferredLanguage();

        // Hindi gets the categoriesBasic list; every other language gets categories.
        final List<Keyframe> menuItems = Language.Hindi.code.equals(languageCode)
                ? repository.categoriesBasic
                : repository.categories;

        Configuration configuration = getResources().getConfiguration();
        final int columns = getResources().getInteger(R.integer.menu_num_columns);
        final int padding = getResources().getInteger(R.integer.menu_padding);
        final int interTilePadding = getResources().getInteger(R.integer.menu_cell_padding);

        final Point itemSize;
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Tiles are square and sized from the width. For example, width 1080, 5 columns, cell
            // padding 2 and density 2.75 give 216 - 33 = 183 pixels, and the strip is one tile
            // high plus scaled padding above and below.
            int s = Math.round(screenMetrics.viewportWidth / columns - (columns + 1) * interTilePadding * screenMetrics.density);
            itemSize = new Point(s, s);
            int height = itemSize.y + 2 * Math.round(padding * screenMetrics.density);
            gridSize = new Point(screenMetrics.viewportWidth, height);
        } else {
            int s = Math.round(screenMetrics.viewportHeight / columns - (columns + 1) * interTilePadding * screenMetrics.density);
            itemSize = new Point(s, s);
            // In landscape the column is exactly one tile wide, because the extra padding term is
            // multiplied by 0.
            int width = itemSize.x + 2 * Math.round(0 * screenMetrics.density);
            gridSize = new Point(width, screenMetrics.viewportHeight);
        }

        ViewGroup.LayoutParams lp = getMenuGrid().getLayoutParams();
        lp.width = gridSize.x;
        lp.height = gridSize.y;

        getMenuGrid().setLayoutParams(lp);
        getMenuGrid().setColumnWidth(itemSize.x);
        getMenuGrid().setHorizontalSpacing(screenMetrics.scale(padding));

        final CardSwitchAdapter adapter = new CardSwitchAdapter(MainActivity.this, menuItems, itemSize.x, itemSize.y, new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switchTap(view);
                return false;
            }
        });
        getMenuGrid().setAdapter(adapter);

        // A new player is built on each call, and onDestroy releases it.
        audioPlayer = new SoundPoolPlayer(MainActivity.this, null);
        // Sounds are keyed by category id, matching audioPlayer.play in switchTap.
        for (Keyframe item : menuItems) {
            if (item.soundRes != -1)
                audioPlayer.load(item.id, item.soundRes);
        }
    }

    /**
     * Does nothing if the type is already current. Otherwise it saves the type as the next
     * launch's default and refills cards from the registry. It also clears interesting flags for
     * premium users, rebuilds the grid and loads the category background.
     */
    public final void selectCardType(int type) {
        if (cardType == type)
            return;

        cardType = type;
        SharedPreferences.Editor editor = getSharedPreferences("BabyCards", MODE_PRIVATE).edit();
        editor.putInt("cardTypeId", type);
        editor.apply();

        cards.clear();
        // addAll copies references, so the Card objects, and any flags changed on them, are shared
        // with the registry's list.
        cards.addAll(((CatalogRegistry) cardRepository).categories.get(type));

        if (((PurchaseStore) purchases).premium) {
            for (Card card : cards) {
                card.interesting = false;
            }
        }

        updateCardGrid(getResources().getConfiguration(), true);

        Keyframe targetCategory = ((CategoryStore) menuRepository).findById(type);
        if (targetCategory != null) {
            // The background image loads through the application context and is wrapped in
            // FitDrawable before becoming the window background. If no category has this id, the
            // background stays as it was.
            Glide.get(getApplicationContext()).setMemoryCategory(MemoryCategory.NORMAL);
            Glide.with(getApplicationContext())
                    .load(targetCategory.backgroundRes)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            MainActivity.this.getWindow().setBackgroundDrawable(new FitDrawable(resource));
                        }
                    });
        }
    }

    /**
     * Looks the view up once and caches it; getMenuGrid and getLoadingBar follow the same pattern.
     */
    public final GridView getCardGrid() {
        if (cardGrid == null) {
            cardGrid = findViewById(R.id.cardGrid);
        }
        return cardGrid;
    }

    public final GridView getMenuGrid() {
        if (menuGrid == null) {
            menuGrid = findViewById(R.id.menuGrid);
        }
        return menuGrid;
    }

    public final ProgressBar getLoadingBar() {
        if (loadingBar == null) {
            loadingBar = findViewById(R.id.loading);
        }
        return loadingBar;
    }

}
