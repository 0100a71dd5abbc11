// Stand-in for the Play Billing client: sells one product "premium" and every purchase flow is cancelled. The app's
// purchases (none unless a test adds one) are kept in its SharedPreferences, so every client of the app reads them.
package d.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class d_2 {
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(h billingResult, List<j> purchases);
    }

    private static final String PREMIUM = "{\"productId\":\"premium\",\"type\":\"inapp\",\"title\":\"Premium\","
            + "\"price\":\"$1.99\",\"description\":\"All cards, no ads\"}";

    private final PurchasesUpdatedListener updates;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SharedPreferences store;
    private boolean connected;

    public d_2(Context context, PurchasesUpdatedListener updates) {
        this.updates = updates;
        this.store = context.getSharedPreferences("billing", Context.MODE_PRIVATE);
    }

    /** Whether the client is connected. */
    public boolean b() {
        return connected;
    }

    /** Handler of the main thread, where answers arrive. */
    public Handler c() {
        return handler;
    }

    /** The result given when a request could not be started. */
    public h e() {
        return connected ? new h(6) : t.l;
    }

    /** Runs the callable in the background; onTimeout runs on the handler if it has not finished in time. */
    public Future<?> g(Callable<?> callable, long timeoutMs, Runnable onTimeout, Handler timeoutHandler) {
        FutureTask<?> future = new FutureTask<>(callable);
        new Thread(future).start();
        timeoutHandler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeoutMs);
        return future;
    }

    public void startConnection(Runnable onConnected) {
        // Always connects, unlike Play Billing, whose setup can end with an error response.
        handler.post(() -> {
            connected = true;
            onConnected.run();
        });
    }

    /** The known product with this id, or null. */
    public m product(String productId) throws JSONException {
        m premium = new m(PREMIUM);
        return premium.a().equals(productId) ? premium : null;
    }

    /** The purchases the app owns. */
    public List<j> queryPurchases() {
        List<j> owned = new ArrayList<>();
        try {
            JSONArray saved = new JSONArray(store.getString("purchases", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                owned.add(new j(saved.getJSONObject(i).toString()));
            }
        } catch (JSONException ignored) {
        }
        return owned;
    }

    private void save(List<j> owned) {
        JSONArray saved = new JSONArray();
        for (j purchase : owned) {
            saved.put(purchase.c);
        }
        store.edit().putString("purchases", saved.toString()).apply();
    }

    /**
     * Flags the saved purchase directly and calls no listener, unlike Play Billing, which
     * acknowledges with Google Play and reports through a response listener.
     */
    public void acknowledge(String purchaseToken) {
        List<j> owned = queryPurchases();
        for (j purchase : owned) {
            if (purchaseToken.equals(purchase.c.optString("purchaseToken"))) {
                try {
                    purchase.c.put("acknowledged", true);
                } catch (JSONException ignored) {
                }
            }
        }
        save(owned);
    }

    /** No payment can be made here: the flow ends as cancelled by the user, with no purchases. */
    public void launchPurchaseFlow(Activity activity, m skuDetails) {
        handler.post(() -> updates.onPurchasesUpdated(new h(1), null));
    }

    /** For tests: a purchase the app owns from now on. */
    public void addPurchase(j purchase) {
        List<j> owned = queryPurchases();
        owned.add(purchase);
        save(owned);
    }
}
