/*
 * Base activity that applies a locale to its context and loads and shows rewarded ads from Google
 * Mobile Ads. attachBaseContext takes the language source from the Application if it has one,
 * otherwise it builds a LocaleManager, and then wraps the base context with it. loadRewardedAd
 * stores a loaded ad in rewardedAd and notifies an optional listener. showRewardedAd shows the
 * stored ad, or loads a new one and calls itself again once it arrives. An earned reward passes
 * its amount to grantReward, which is empty here, and starts the next load.
 */
package app.ui;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.melretia.cardforkids.Application;
import com.melretia.cardforkids.MainActivity;
import com.melretia.cardforkids.R;

import app.service.LocaleApi;
import app.service.LocaleManager;

import d.e.a.model.Language;

public class RewardedBaseActivity extends AppCompatActivity {
    public RewardedAd rewardedAd;
    public LocaleApi store = null;

    @Override
    public void attachBaseContext(Context base) {
        // Any exception while wrapping the context, including a ClassCastException when the store
        // is not a LocaleManager, falls back to the unwrapped base context.
        try {
            if (base.getApplicationContext() instanceof Application)
                store = ((Application) base.getApplicationContext()).languageSource;
            if (store == null) store = new LocaleManager(base);
            super.attachBaseContext(((LocaleManager) store).wrapContext(base));
        } catch (Exception ignored) {
            super.attachBaseContext(base);
        }
    }

    public void onRewardEarned(RewardItem rewardItem) {
        grantReward(rewardItem.getAmount());
        // Loads the next ad right away, so a later showRewardedAd can find one ready.
        loadRewardedAd(null);
    }

    public void grantReward(int amount) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void loadRewardedAd(MainActivity.AdLoadedListener adLoadedListener) {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(getApplicationContext(), getString(R.string.adRewardMobId), adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        if (adLoadedListener != null) {
                            adLoadedListener.onAdLoaded();
                        }
                        Log.d("BaseActivity", "Ad was loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d("BaseActivity", adError.getMessage());
                        rewardedAd = null;
                        // A failed load clears rewardedAd. If the LocaleManager's supported device
                        // language equals the Russian code, ignoring case, it also grants a reward
                        // of 1 without an ad.
                        if (store != null && ((LocaleManager) store).supportedDeviceLanguage().equalsIgnoreCase(Language.Russian.code))
                            grantReward(1);
                    }
                });
    }

    public void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, this::onRewardEarned);
            // A shown ad can't be shown again, even when it earned no reward.
            rewardedAd = null;
        } else {
            // The listener runs only after a successful load. A failed load therefore ends this
            // retry without showing an ad.
            loadRewardedAd(this::showRewardedAd);
            Log.d("BaseActivity", "The rewarded ad wasn't ready yet.");
        }
    }
}
