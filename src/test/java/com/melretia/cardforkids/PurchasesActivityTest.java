/*
 * Tests the purchase screen. The activity lists products from its billing client in a ListView,
 * and purchase lists passed to onPurchasesUpdated decide whether the application's PurchaseStore
 * reports premium. The store is read through Application.premiumState. It is also rebuilt from
 * preferences with new PurchaseStore(activity), to show the state was saved and not only held in
 * memory. Billing work finishes on other threads and through the main looper, so await polls using
 * both.
 */
package com.melretia.cardforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.service.PurchaseStore;
import app.ui.billing.PurchaseAcknowledger;
import d.a.a.a.j;

/** The store: rows from the billing client, purchases reaching PurchaseStore. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesActivityTest {

    /**
     * Up to 500 rounds, each sleeping 10 ms of real time for background threads and advancing the
     * main looper 20 ms for posted work, so it gives up after about 5 s; the final assert turns a
     * never-met condition into a failure rather than a hang.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private static PurchaseStore store(PurchasesActivity activity) {
        return (PurchaseStore) ((Application) activity.getApplication()).premiumState;
    }

    /**
     * Waits until the list holds its single row, the premium product, then returns it.
     */
    private static View premiumRow(PurchasesActivity activity) throws InterruptedException {
        ListView skus = activity.findViewById(R.id.skus);
        await(() -> skus.getChildCount() == 1);
        return skus.getChildAt(0);
    }

    /**
     * Passes the JSON text to the j constructor; tests give the result to the billing client or to
     * onPurchasesUpdated.
     */
    private static j purchase(String json) throws Exception {
        return new j(json);
    }

    @Test
    public void premiumRowShowsAndBuyEndsCancelled() throws Exception {
        PurchasesActivity activity = Robolectric.buildActivity(PurchasesActivity.class).setup().visible().get();
        View row = premiumRow(activity);
        // Price and description come filled from the product details, and buying is enabled.
        assertFalse(((TextView) row.findViewById(R.id.price)).getText().toString().isEmpty());
        assertFalse(((TextView) row.findViewById(R.id.description)).getText().toString().isEmpty());
        View buy = row.findViewById(R.id.buy);
        assertTrue(buy.isEnabled());

        // The test billing flow ends cancelled: a second later the store is still not premium and
        // the buy button stays enabled.
        assertTrue(buy.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(store(activity).premium);
        assertTrue(premiumRow(activity).findViewById(R.id.buy).isEnabled());
    }

    @Test
    public void ownedPurchaseMakesPremiumStoredEncrypted() throws Exception {
        PurchasesActivity activity = Robolectric.buildActivity(PurchasesActivity.class).setup().visible().get();
        premiumRow(activity);
        // An owned, acknowledged premium purchase is added to the client, and refresh re-queries
        // it; the row's buy button disables once premium is known.
        activity.acknowledger.billingClient.addPurchase(purchase(
                "{\"productId\":\"premium\",\"purchaseState\":0,\"purchaseToken\":\"t1\",\"acknowledged\":true}"));
        activity.acknowledger.refresh();
        ListView skus = activity.findViewById(R.id.skus);
        await(() -> !skus.getChildAt(0).findViewById(R.id.buy).isEnabled());
        assertTrue(store(activity).premium);

        // Saved under PURCHASES but not as plain text: the product id doesn't appear, yet a fresh
        // PurchaseStore still reads premium from it.
        String saved = activity.getSharedPreferences("BabyCards", Context.MODE_PRIVATE).getString("PURCHASES", "");
        assertFalse(saved.isEmpty());
        assertFalse(saved.contains("premium"));
        assertTrue(new PurchaseStore(activity).premium);
    }

    @Test
    public void purchaseStateRules() throws Exception {
        PurchasesActivity activity = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        premiumRow(activity);
        List<String> acknowledged = new ArrayList<>();
        // Records tokens instead of calling billing, so the test sees which purchases get
        // acknowledged.
        activity.acknowledger = new PurchaseAcknowledger(activity, activity) {
            @Override
            public void acknowledgePurchase(String token) {
                acknowledged.add(token);
            }
        };

        // pending premium, and another product: not premium; only the unacknowledged purchase is acknowledged
        activity.onPurchasesUpdated(Arrays.asList(
                purchase("{\"productId\":\"premium\",\"purchaseState\":4,\"purchaseToken\":\"p\",\"acknowledged\":false}"),
                purchase("{\"productId\":\"other\",\"purchaseToken\":\"o\",\"acknowledged\":false}"),
                purchase("{\"productId\":\"other\",\"purchaseToken\":\"a\",\"acknowledged\":true}")));
        assertFalse(store(activity).premium);
        // The pending "p" and the already acknowledged "a" are both skipped.
        assertEquals(Arrays.asList("o"), acknowledged);

        // a later list without the purchase clears premium again
        activity.onPurchasesUpdated(Arrays.asList(purchase("{\"productIds\":[\"premium\"],\"purchaseState\":0}")));
        assertTrue(store(activity).premium);
        activity.onPurchasesUpdated(new ArrayList<>());
        assertFalse(store(activity).premium);
        // A fresh store confirms the cleared state was saved too.
        assertFalse(new PurchaseStore(activity).premium);
    }
}
