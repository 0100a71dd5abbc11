/*
 * Handles ad events from Google Mobile Ads for a CardActivity. Only a failed load has an effect,
 * which is one debug log line; close, load and open events do nothing.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.melretia.cardforkids.CardActivity;

public class CardAdListener extends AdListener {
    public final CardActivity activity;

    public CardAdListener(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The LoadAdError is not written to the log, only a fixed message under the CardActivity
        // tag.
        Log.d("CardActivity", "onAdFailedToLoad");
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }
}
