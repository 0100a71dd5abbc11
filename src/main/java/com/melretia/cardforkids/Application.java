/*
 * Sets up app-wide services at process start: onCreate calls initServices, which creates the
 * locale and purchase services only while their fields are still null. It then makes sure the
 * "BabyCards" preferences hold a random user id. Activities read these public fields through
 * getApplication().
 */
package com.melretia.cardforkids;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;

import app.service.LocaleApi;
import app.service.LocaleManager;
import app.service.PurchaseApi;
import app.service.PurchaseStore;
import app.service.SoundPlayer;

import java.util.UUID;

public class Application extends MultiDexApplication {
    public LocaleApi languageSource = null;
    public SoundPlayer soundPlayer = null;
    public PurchaseApi premiumState = null;

    public final void initServices(Context context) throws Exception {
        if (languageSource == null) {
            languageSource = new LocaleManager(context);
        }
        if(premiumState == null){
            premiumState = new PurchaseStore(context);
        }

        SharedPreferences preferences = context.getSharedPreferences("BabyCards", MODE_PRIVATE);

        // Generate a unique user id once
        final String USER_ID = "user_id";
        // The id is written only when absent, so it stays the same across launches; apply() writes
        // it in the background.
        if(preferences.getString(USER_ID, null) == null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(USER_ID, UUID.randomUUID().toString());
            editor.apply();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Exceptions are only printed, so startup goes on, and any service not yet created by then
        // stays null.
        try {
            initServices(this);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
