/*
 * Shows the language list and the fullscreen checkbox. A lift on a language row calls
 * applyLanguage, which saves the chosen code under "lang" in the BabyCards preferences, releases
 * the application's sound player and closes the screen. The checkbox writes its state under
 * "fullscreen" as soon as it changes.
 */
package com.melretia.cardforkids;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import app.ui.RewardedBaseActivity;
import app.ui.adapters.LanguageAdapter;
import app.catalog.LanguageStore;
import app.card.model.StringPair;
import app.service.LocaleApi;
import app.service.LocaleManager;
import app.service.SoundPlayer;

public class SettingsActivity extends RewardedBaseActivity {

    public ListView languageList;
    public CheckBox fullscreenCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings_title);

        final LanguageAdapter languageAdapter =
                new LanguageAdapter(SettingsActivity.this, ((LanguageStore) LanguageStore.getInstance()).languages, new View.OnTouchListener() {

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Only a lift applies the language; a scroll cancels the row's touch first.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            applyLanguage(SettingsActivity.this, view);
                        }

                        // Returning true keeps the row's later events, the lift among them, coming
                        // here; the list still takes the touch over when it scrolls.
                        return true;
                    }
                });

        // The list view is looked up once and then reused.
        if (languageList == null) {
            languageList = findViewById(R.id.langs);
        }
        languageList.setAdapter(languageAdapter);


        // The checkbox starts from the stored value, which is false when none was saved.
        final SharedPreferences sharedPref = getSharedPreferences("BabyCards", MODE_PRIVATE);
        if (fullscreenCheck == null) {
            fullscreenCheck = findViewById(R.id.fullscreen);
        }
        fullscreenCheck.setChecked(sharedPref.getBoolean("fullscreen", false));
        // Every change is written at once with apply; nothing else in this screen reads the value.
        fullscreenCheck.setOnCheckedChangeListener((button, isChecked) -> {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("fullscreen", isChecked);
            editor.apply();
        });
    }

    /**
     * Rows without a StringPair tag are ignored. A null second value stands for the device
     * language, which supportedDeviceLanguage resolves before saving.
     */
    public static void applyLanguage(SettingsActivity activity, View view) {
        if (view != null) {
            StringPair kv = (StringPair) view.getTag();
            if (kv != null) {
                String code = kv.second;
                Application pApp = (Application) activity.getApplication();
                LocaleApi ls = pApp.languageSource;
                if (null == code) {
                    code = ((LocaleManager) ls).supportedDeviceLanguage();
                }
                // The code is written through the LocaleManager's own context, to the same
                // BabyCards file the other screens use.
                SharedPreferences.Editor editor = ((LocaleManager) ls).context
                        .getSharedPreferences("BabyCards", MODE_PRIVATE).edit();
                editor.putString("lang", code);
                editor.apply();
                // free the sound resources
                SoundPlayer pSounds = pApp.soundPlayer;
                // The application's sound player is released and its field set to null, dropping
                // the sounds loaded so far.
                if (null != pSounds) {
                    pSounds.release();
                    pApp.soundPlayer = null;
                }
                // The screen closes right after the choice is saved.
                activity.finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
