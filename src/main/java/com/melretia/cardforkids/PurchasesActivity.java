/*
 * Lists the store's purchasable items and starts purchases. When purchases update, it queries
 * details for the single Premium SKU through acknowledger's billing client, with a
 * PurchaseCallback built on this activity. h takes a billing result and a details list and turns a
 * successful result into Option rows for a SkuAdapter. The Premium row shows as purchased only
 * when PurchaseStore's premium flag is set. Buy buttons carry their SKU in the view tag and start
 * a PurchaseTask, connecting first when needed.
 */
package com.melretia.cardforkids;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import d.a.a.a.d0;
import d.a.a.a.d_2;
import d.a.a.a.f0;
import d.a.a.a.j;
import d.a.a.a.m;
import d.a.a.a.n;
import d.a.a.a.t;
import d.a.a.a.v;
import d.c.b.a.h.g.i;
import app.ui.StoreActivity;
import app.cards.core.adapters.SkuAdapter;
import app.cards.core.billing.PurchaseCallback;
import app.cards.core.billing.PurchaseTask;
import app.card.model.Option;
import d.e.a.model.SubscriptionTier;
import app.service.PurchaseStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PurchasesActivity extends StoreActivity implements n {

    public SkuAdapter skuAdapter;
    public ListView skuList;

    @Override
    public void onPurchasesUpdated(List<j> list) {
        super.onPurchasesUpdated(list);

        List<String> subs = new ArrayList<>();
        subs.add(SubscriptionTier.Premium.code);
        Log.i("Purchases", "onPurchasesUpdated:" + subs + "Thread - " + Thread.currentThread().getName());

        // query the details of the in-app products
        ArrayList<String> skus = new ArrayList<>(subs);
        // When client.b() returns false, the result t.l goes straight to the callback and no query
        // is made.
        d_2 client = (d_2) acknowledger.billingClient;
        PurchaseCallback callback = new PurchaseCallback(PurchasesActivity.this);
        d.a.a.a.h billingResult;
        if (!client.b()) {
            billingResult = t.l;
        } else if (!TextUtils.isEmpty("inapp")) {
            ArrayList<v> params = new ArrayList<>();
            for (String sku : skus) {
                // An empty SKU throws IllegalArgumentException; here the list holds only the
                // Premium code.
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                params.add(new v(sku));
            }
            // A non-null return from g means the query was handed off and returns early. Otherwise
            // the result of client.e() is reported at once.
            if (client.g(new d0(client, "inapp", params, callback), 30000L, new f0(callback), client.c()) != null) {
                return;
            }
            billingResult = client.e();
        } else {
            i.k("BillingClient", "Please fix the input params. SKU type can't be empty.");
            billingResult = t.f;
        }
        // Each branch that does not return ends here, passing its result with no details.
        callback.h(billingResult, null);
    }

    @Override
    public void h(d.a.a.a.h billingResult, List<m> skuDetailsList) {
        Log.i("Purchases", "onSkuDetailsResponse:" + billingResult + "Thread - " + Thread.currentThread().getName());
        // Code 0 is the only success; any other code is only logged and the shown list stays as it
        // was.
        int responseCode = billingResult.a_4;
        if (responseCode != 0) {
            Log.w("Purchases", "Unsuccessful query sku. Error code: " + responseCode);
        }
        else {
            // A null or empty list also leaves the shown list unchanged.
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                List<Option> skus = new ArrayList<>();
                for (m skuDetails : skuDetailsList) {
                    Log.i("Purchases", "Adding sku: " + skuDetails);
                    // Only the premium entry can show as purchased, and only when premium
                    // is set.
                    boolean purchased = skuDetails.a().equals(SubscriptionTier.Premium.code) && ((PurchaseStore)purchaseManager).premium;
                    skus.add(new Option(skuDetails.a
                            , skuDetails.a()
                            , skuDetails.b.optString("title")
                            , skuDetails.b.optString("price")
                            , skuDetails.b.optString("description")
                            , purchased));
                }

                // The adapter is created on the first successful result and refilled in place
                // afterwards, so buy clicks stay wired to onBuyClicked.
                if (skuAdapter == null) {
                    skuAdapter = new SkuAdapter(PurchasesActivity.this, skus, this::onBuyClicked);

                    if (skuList == null) {
                        skuList = findViewById(R.id.skus);
                    }
                    skuList.setAdapter(skuAdapter);
                }
                else {
                    skuAdapter.clear();
                    skuAdapter.addAll(skus);
                    skuAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchases);
        setTitle(R.string.purchases_title);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A refresh happens only when acknowledger exists and its status is 0.
        if (null != acknowledger && acknowledger.status == 0) {
            acknowledger.refresh();
        }

    }

    public void onBuyClicked(View view) {
        try {
            // The clicked view's tag must hold the SKU string.
            final String sku = (String)view.getTag();
            final PurchaseTask task = new PurchaseTask(acknowledger, new m(sku));
            // The task runs now when connected; otherwise it is handed to startServiceConnection.
            if (acknowledger.isServiceConnected) {
                task.run();
            } else {
                acknowledger.startServiceConnection(task);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
