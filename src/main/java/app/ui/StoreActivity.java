/*
 * Adds purchase handling to the rewarded-ad base activity. onCreate reads the purchase state from
 * the Application and creates a PurchaseAcknowledger that reports back to this activity. Each
 * purchase update acknowledges completed purchases that are not yet acknowledged, then passes the
 * whole list to the PurchaseStore.
 */
package app.ui;

import android.os.Bundle;

import com.melretia.cardforkids.Application;

import d.a.a.a.j;
import app.ui.billing.PurchaseAcknowledger;
import app.service.PurchaseApi;
import app.service.PurchaseStore;

import java.util.List;

import org.json.JSONObject;

public class StoreActivity extends RewardedBaseActivity implements PurchaseAcknowledger.PurchaseListener {
    public PurchaseApi purchaseManager;
    public PurchaseAcknowledger acknowledger = null;

    @Override
    public void onPurchasesUpdated(List<j> purchases) {
        try {
            for (j purchase : purchases) {
                // 1 = purchased, 2 = pending (raw state 4)
                int state = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                // A missing acknowledged flag counts as acknowledged, because the default is true,
                // so no acknowledgement is sent.
                if (state == 1 && !purchase.c.optBoolean("acknowledged", true)) {
                    JSONObject json = purchase.c;
                    // Uses the token key when present, otherwise purchaseToken.
                    acknowledger.acknowledgePurchase(json.optString("token", json.optString("purchaseToken")));
                }
            }
            ((PurchaseStore) purchaseManager).updatePurchases(purchases);
        } catch (Exception ex) {
            // Any exception, such as a null list or a failed cast, stops the loop and skips
            // updatePurchases. The only result is a printed stack trace.
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        purchaseManager = ((Application) getApplicationContext()).premiumState;
        acknowledger = new PurchaseAcknowledger(this, this);
    }
}
