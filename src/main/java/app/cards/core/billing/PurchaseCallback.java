/*
 * Implements n by passing both arguments unchanged to the activity's h method.
 */
package app.cards.core.billing;

import com.melretia.cardforkids.PurchasesActivity;

import d.a.a.a.h;
import d.a.a.a.m;
import d.a.a.a.n;

import java.util.List;

/**
 * Hands the product details answer to the store screen on the main thread.
 */
public class PurchaseCallback implements n {
    public final PurchasesActivity activity;

    public PurchaseCallback(PurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void h(h billingResult, List<m> skuDetailsList) {
        // runOnUiThread runs the call at once when already on the UI thread and posts it
        // otherwise, so activity.h always runs there.
        activity.runOnUiThread(() -> activity.h(billingResult, skuDetailsList));
    }
}
