/*
 * Shows one card full screen with its picture, name and sounds, and can offer buttons that open a
 * coloring or painting screen for it. onCreate reads the "card", "delay", "facts" and "cardType"
 * extras, picks Glide options by mode and orientation, and shows a banner to non-premium users.
 * When no delay was given, it also wires the two buttons to tryToOpen. The first onResume builds
 * the sound player, loads the voice into slot 3 and the card sound into slot 4, and the ids
 * RewardTypes lists are then played. tryToOpen either starts the target screen or shows an unlock
 * dialog; its rewarded ad ends in grantReward, which uses lastMode to store the unlock. The screen
 * finishes with result 2 on a tap or when ReturnListener fires, and with result 3 from the
 * dialog's buy button.
 */
package com.melretia.cardforkids;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import d.c.b.a.h.a.p43;
import app.card.model.CardItem;
import app.card.model.Keyframe;
import app.catalog.CategoryStore;
import app.service.MediaSoundPlayer;
import app.service.PurchaseApi;
import app.service.PurchaseStore;
import app.service.SoundPlayer;
import app.service.SoundPoolPlayer;
import app.ui.CardAdListener;
import app.ui.CardImageTarget;
import app.ui.RewardedBaseActivity;

import java.util.Locale;
import java.util.Set;

/**
 * Card details view.
 * Tap - return back.
 */
public class CardActivity extends RewardedBaseActivity {
    /**
     * Comes from the "card" extra. tryToOpen and grantReward update its locked flags before it is
     * passed on to the coloring or paint screen.
     */
    public CardItem card = null;
    public SoundPlayer soundPlayer = null;
    public ImageView cardImage = null;
    /**
     * True whenever a "delay" extra is present. The image then closes on the first tap, no
     * coloring or paint buttons are set up, and the sound sequence gets 1500 and a ReturnListener.
     */
    public boolean hasDelay = false;

    public ImageView coloringButtonView;
    public ImageView paintButtonView;
    public ImageView backgroundView;

    /**
     * Turned on 500 ms after onCreate when there is no delay; until then imageTap ignores taps.
     */
    public boolean tapEnabled = false;
    /**
     * Runs the delayed tapEnabled switch; onDestroy drops pending callbacks and nulls it.
     */
    public Handler handler = new Handler();

    /**
     * Comes from the Application. It is cast to PurchaseStore to read premium, so it must be of
     * that type.
     */
    public PurchaseApi premiumState;

    // Sounds are set up only on the first resume
    public boolean isCreated = false;
    /**
     * Comes from the "facts" extra. It selects MediaSoundPlayer with playback started in onResume,
     * shows the card background, and skips recreate on configuration changes.
     */
    public boolean showFacts = false;
    // Show loader during ad
    public ProgressBar loadingView = null;

    public enum CardMode {
        Coloring,
        Paint
    }

    /**
     * Remembers which screen was asked for, so grantReward knows which unlock to store after the
     * ad.
     */
    public CardMode lastMode;

    /**
     * Premium users always pass. Otherwise the card's cached locked flag is checked against
     * preferences. Coloring counts as unlocked if "color_card_open_<coloringRes>" is true or its
     * progress set is non-empty; paint only checks "paint_card_open_<paintRes>". A locked result
     * shows the unlock dialog, and an unlocked one starts the matching activity with the card as
     * an extra.
     */
    public void tryToOpen(CardMode mode){
        Log.d("CardActivity","tryToOpenColoring");
        // Each switch case overwrites this, so the default only matters for a mode with no case.
        boolean isTrueUnlockNeeded = true;

        lastMode = mode;
        switch (mode) {
            case Coloring:
                if (((PurchaseStore) premiumState).premium) {
                    isTrueUnlockNeeded = false;
                } else {
                    if (card.coloringLocked) {
                        SharedPreferences preferences = getSharedPreferences("BabyCards", MODE_PRIVATE);
                        // Example: coloringRes 42, with color_card_open_42 unset but a non-empty
                        // color_card_progress_42 set, gives coloringLocked false, so
                        // ColorCardActivity opens with no dialog. Once a flag is false it is not
                        // read again for this card object.
                        card.coloringLocked = !preferences.getBoolean("color_card_open_" + card.coloringRes, false);
                        if (card.coloringLocked) {
                            // A started coloring also counts as unlocked
                            Set<String> progress = preferences.getStringSet("color_card_progress_" + card.coloringRes, null);
                            card.coloringLocked = progress == null || progress.isEmpty();
                        }
                    }
                    isTrueUnlockNeeded = card.coloringLocked;
                }
                break;

            case Paint:
                if (((PurchaseStore) premiumState).premium) {
                    isTrueUnlockNeeded = false;
                } else {
                    if (card.paintLocked) {
                        card.paintLocked = !getSharedPreferences("BabyCards", MODE_PRIVATE)
                                .getBoolean("paint_card_open_" + card.paintRes, false);
                    }
                    isTrueUnlockNeeded = card.paintLocked;
                }
                break;
        }

        if (isTrueUnlockNeeded) {
            View view = LayoutInflater.from(this).inflate(R.layout.unlock_layout, null, false);
            AlertDialog dialog = new AlertDialog.Builder(CardActivity.this).setView(view).show();

            dialog.setOnDismissListener(dialogInterface -> {
            });

            TextView title = (TextView) view.findViewById(R.id.proposeGemsTitle);
            title.setText(R.string.unlock_coloring_card_title);
            TextView text = (TextView) view.findViewById(R.id.proposeGemsText);
            text.setText(R.string.unlock_coloring_card_text);

            Button seeAdvertisingButton = (Button) view.findViewById(R.id.proposeGemsWatchButton);
            // The loading spinner shown here is hidden again in grantReward, which receives the
            // ad's result.
            seeAdvertisingButton.setOnClickListener((clickView) -> {
                dialog.dismiss();
                getLoadingView().setVisibility(View.VISIBLE);
                showRewardedAd();
            });

            view.findViewById(R.id.proposeGemsCloseButton).setOnClickListener((clickView) -> dialog.dismiss());

            Button buyButton = (Button) view.findViewById(R.id.proposeGemsBuyButton);
            // Finishes with result code 3 so the caller can react; no purchase is started here.
            buyButton.setOnClickListener(clickView -> {
                dialog.dismiss();
                setResult(3);
                finish();
            });
        } else {
            switch (mode) {
                case Coloring:
                    Intent intent = new Intent(CardActivity.this, ColorCardActivity.class);
                    intent.putExtra("card", card);
                    startActivity(intent);
                    break;

                case Paint:
                    Intent intentPaint = new Intent(CardActivity.this, PaintCardActivity.class);
                    intentPaint.putExtra("card", card);
                    startActivity(intentPaint);
                    break;
            }
        }
    }

    /**
     * Tap anywhere closes fullscreen.
     */
    public void imageTap(View view) {
        // With a delay the first tap closes the screen; otherwise only taps after the 500 ms
        // switch do. The sound player is released before finishing.
        if(tapEnabled || hasDelay) {
            if(soundPlayer != null)
                soundPlayer.release();

            // CardGameActivity deals its next round for request code 2 whatever result code comes
            // back.
            setResult(2, new Intent());
            finish();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        p43.hideSystemBars(getWindow());

        premiumState = ((Application)getApplication()).premiumState;

        int orientation = getResources().getConfiguration().orientation;
        // The layout is picked once here. onConfigurationChanged recreates the activity (except in
        // facts mode), so rotation picks it again.
        setContentView(orientation == Configuration.ORIENTATION_LANDSCAPE ? R.layout.activity_card_land : R.layout.activity_card);

        // Ad banner
        if(!((PurchaseStore) premiumState).premium) {
            try {
                AdView adViewBanner = findViewById(R.id.adView);
                if (adViewBanner != null) {
                    adViewBanner.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();

                    CardAdListener lst = new CardAdListener(this);

                    adViewBanner.setAdListener(lst);
                    adViewBanner.loadAd(adRequest);
                }
            } catch (Exception e){}
        }

        card = (CardItem)getIntent().getSerializableExtra("card");
        Integer secondsDelay = (Integer)getIntent().getSerializableExtra("delay");
        Boolean facts = (Boolean)getIntent().getSerializableExtra("facts");
        if(facts != null)
            showFacts = facts;

        // Only the presence of "delay" counts. For example, CardGameActivity sends 0, which still
        // makes hasDelay true.
        hasDelay = secondsDelay != null;

        cardImage = findViewById(R.id.image);
        RequestOptions options;

        Glide.get(getApplicationContext()).setMemoryCategory(MemoryCategory.NORMAL);

        if(showFacts) {
            if(backgroundView == null)
                backgroundView = findViewById(R.id.image_background);
            backgroundView.setVisibility(View.VISIBLE);
            backgroundView.setImageResource(card.backgroundRes);
            // Reset padding from the normal card view
            cardImage.setPadding(0, 0, 0, 0);
            cardImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cardImage.setBackground(null);
            options = new RequestOptions().fitCenter().autoClone();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // In landscape the category background, found by the "cardType" extra, is loaded into
            // a CardImageTarget bound to this activity.
            Integer cardType = (Integer)getIntent().getSerializableExtra("cardType");
            Keyframe parent = CategoryStore.getInstance().findById(cardType);
            if(parent != null) {
                Glide.get(getApplicationContext()).setMemoryCategory(MemoryCategory.NORMAL);
                Glide.with(getApplicationContext()).load(parent.backgroundRes).into(new CardImageTarget(this));
            }
            options = new RequestOptions().centerInside();
        } else
            options = new RequestOptions().centerCrop();

        // The view's current drawable is the placeholder, so it stays on screen until Glide
        // delivers the card image.
        Glide.with(getApplicationContext()).load(card.imageRes).apply(options.placeholder(cardImage.getDrawable())).into(cardImage);

        cardImage.setOnClickListener(this::imageTap);
        TextView text = findViewById(R.id.textView);
        if(text != null)
            text.setText(card.nameRes);
        if(!hasDelay) {
            // Enable closing by tap after a short delay
            handler.postDelayed(() -> tapEnabled=true, 500);

            // One Animation instance is shared by both buttons, so they pulse together.
            Animation scale = AnimationUtils.loadAnimation(this, R.anim.coloring_scale_button);

            // A value of -1 means the card has no coloring page, so this button is not made
            // visible or wired.
            if(card.coloringRes!=-1) {
                scale.setRepeatMode(Animation.REVERSE);
                scale.setRepeatCount(Animation.INFINITE);

                getColoringButton().startAnimation(scale);
                getColoringButton().setVisibility(View.VISIBLE);
                // Reacting on ACTION_DOWN and returning true consumes the whole gesture, so the
                // button opens on touch rather than on release.
                getColoringButton().setOnTouchListener((clickView, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tryToOpen(CardMode.Coloring);
                    }
                    return true;
                });
            }

            if(card.paintRes!=-1) {
                scale.setRepeatMode(Animation.REVERSE);
                scale.setRepeatCount(Animation.INFINITE);

                getPaintButton().startAnimation(scale);
                getPaintButton().setVisibility(View.VISIBLE);

                getPaintButton().setOnTouchListener((clickView, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tryToOpen(CardMode.Paint);
                    }
                    return true;
                });
            }
        }
    }

    /**
     * Looks the view up once and caches it in the field.
     */
    public final ImageView getColoringButton() {
        if (coloringButtonView == null) {
            coloringButtonView = findViewById(R.id.coloringButton);
        }
        return coloringButtonView;
    }

    public final ImageView getPaintButton() {
        if (paintButtonView == null) {
            paintButtonView = findViewById(R.id.paintButton);
        }
        return paintButtonView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isCreated is saved and restored with the instance state, so after a recreate the
        // restored true flag skips this block and no sounds are loaded or played again.
        if(!isCreated) {
            // Slot 3 holds the voice and slot 4 the card sound, which are the ids RewardTypes
            // plays. Facts mode starts playback right away. Otherwise SoundPoolPlayer is handed
            // playCardSounds, which starts the same sequence.
            soundPlayer = showFacts ? new MediaSoundPlayer(this) : new SoundPoolPlayer(this, this::playCardSounds);

            // Uses the device language, unlike CardGameActivity, which asks LocaleManager for the
            // preferred language.
            String lng = Locale.getDefault().getLanguage();
            // pickVoice returns -1 when there is no voice, and then slot 3 is not loaded.
            if(card.pickVoice(lng) != -1)
                soundPlayer.load(3, card.pickVoice(lng));
            if(card.soundRes != -1)
                soundPlayer.load(4, card.soundRes);

            if(showFacts) {
                soundPlayer.playSequence(new RewardTypes(this), 0, hasDelay ? 1500 : 0, hasDelay ? new ReturnListener(this) : null);
            }
        }

        // Set after the first resume, so later resumes leave the existing player alone.
        isCreated = true;
    }

    /**
     * Handed to SoundPoolPlayer in onResume, which calls it. It plays slot 3, and slot 4 if the
     * card has a sound, with the same delay and listener as facts mode.
     */
    public final void playCardSounds() {
        soundPlayer.playSequence(new RewardTypes(this), 0, hasDelay ? 1500 : 0, hasDelay ? new ReturnListener(this) : null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clears any fixed orientation. In facts mode the activity is kept with its current
        // layout; otherwise recreate rebuilds it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        if(!showFacts)
            recreate();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping in onPause keeps sounds from playing while the screen is hidden; the null check
        // covers a pause before onResume or after a restored recreate.
        if(soundPlayer != null)
            soundPlayer.stop();
    }

    @Override
    public void onDestroy() {
        if(handler != null) {
            // Drops the pending tapEnabled callback so it cannot run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if(cardImage != null) {
            cardImage.setOnTouchListener(null);
            cardImage.setImageBitmap(null);
            cardImage = null;
        }

        if(soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            // Remove from memory
            soundPlayer.remove(3);
            soundPlayer.remove(4);

            soundPlayer = null;
        }

        // Failures while clearing Glide's caches are ignored so super.onDestroy still runs.
        try {
            Glide.get(getApplicationContext()).clearMemory();
            Glide.get(getApplicationContext()).clearDiskCache();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isCreated = savedInstanceState.getBoolean("is_created");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_created", isCreated);
    }

    @Override
    public void grantReward(int reward) {

        if (loadingView == null) {
            loadingView = (ProgressBar) findViewById(R.id.loading);
        }
        loadingView.setVisibility(View.GONE);

        Log.d("CardActivity", "The user earned the reward.");
        if (reward == 1 && card != null) {
            switch (lastMode) {

                case Coloring: {
                    SharedPreferences.Editor editor = getSharedPreferences("BabyCards", MODE_PRIVATE).edit();
                    editor.putBoolean("color_card_open_" + card.coloringRes, true);
                    editor.apply();
                    card.coloringLocked = false;

                    Intent intent = new Intent(CardActivity.this, ColorCardActivity.class);
                    intent.putExtra("card", card);
                    startActivity(intent);
                    break;
                }

                case Paint: {
                    SharedPreferences.Editor editor = getSharedPreferences("BabyCards", MODE_PRIVATE).edit();
                    editor.putBoolean("paint_card_open_" + card.paintRes, true);
                    editor.apply();
                    card.paintLocked = false;

                    Intent intentPaint = new Intent(CardActivity.this, PaintCardActivity.class);
                    intentPaint.putExtra("card", card);
                    startActivity(intentPaint);
                    break;
                }
            }
        }
    }

    /**
     * Looks the spinner up once and caches it in loadingView, the same field grantReward fills.
     */
    public final ProgressBar getLoadingView() {
        if (loadingView == null) {
            loadingView = findViewById(R.id.loading);
        }
        return loadingView;
    }
}
