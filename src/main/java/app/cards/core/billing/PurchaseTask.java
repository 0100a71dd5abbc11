/*
 * A Runnable that hands the stored product and the acknowledger's activity to the acknowledger's
 * billingClient.
 */
package app.cards.core.billing;

import app.ui.billing.PurchaseAcknowledger;

import d.a.a.a.m;

/**
 * Starts the purchase flow for one product; the result comes through the acknowledger's listener.
 */
public class PurchaseTask implements Runnable {
    public final PurchaseAcknowledger acknowledger;
    public final m skuDetails;

    public PurchaseTask(PurchaseAcknowledger acknowledger, m skuDetails) {
        this.acknowledger = acknowledger;
        this.skuDetails = skuDetails;
    }

    @Override
    public void run() {
        // Makes no connection itself; passing it to startServiceConnection runs it once the client
        // is connected.
        acknowledger.billingClient.launchPurchaseFlow(acknowledger.activity, skuDetails);
    }
}
