/*
 * The constructor connects and then runs refresh, which posts the current purchase query result to
 * the listener on the UI thread. startServiceConnection runs a task at once when connected, or
 * otherwise starts a connection and runs the task from its callback after marking the connection.
 * acknowledgePurchase goes through it, so an acknowledgement waits for the connection.
 */
package app.ui.billing;

import android.app.Activity;

import d.a.a.a.d_2;
import d.a.a.a.j;

import java.util.List;

/**
 * Connects to the billing client, hands owned and updated purchases to the listener and acknowledges purchases.
 */
public class PurchaseAcknowledger {

    public interface PurchaseListener {
        void onPurchasesUpdated(List<j> purchases);
    }

    public final Activity activity;
    public final PurchaseListener listener;
    public final d_2 billingClient;
    // 0 once connected
    public int status = -1;
    public boolean isServiceConnected = false;

    public PurchaseAcknowledger(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Only successful updates reach the listener; a cancelled or failed flow changes nothing.
        billingClient = new d_2(activity, (billingResult, purchases) -> {
            if (billingResult.a_4 == 0) {
                listener.onPurchasesUpdated(purchases);
            }
        });
        startServiceConnection(this::refresh);
    }

    public void startServiceConnection(Runnable task) {
        if (isServiceConnected) {
            task.run();
            return;
        }
        // Each call made while disconnected starts its own connection attempt; status and the flag
        // change only in the callback.
        billingClient.startConnection(() -> {
            status = 0;
            isServiceConnected = true;
            task.run();
        });
    }

    public void refresh() {
        // The query runs inside the posted lambda, so both it and the listener call happen on the
        // UI thread.
        activity.runOnUiThread(() -> listener.onPurchasesUpdated(billingClient.queryPurchases()));
    }

    public void acknowledgePurchase(String purchaseToken) {
        startServiceConnection(() -> billingClient.acknowledge(purchaseToken));
    }
}
