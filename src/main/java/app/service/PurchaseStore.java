/*
 * Tracks whether the user holds the premium tier, both in memory and as an encrypted JSON object
 * stored under "PURCHASES" in the "BabyCards" preferences. The constructor restores the flag from
 * that entry. updatePurchases recomputes the flag from a purchase list and writes it back.
 */
package app.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import d.c.b.a.h.a.p43;
import d.e.a.model.SubscriptionTier;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stores in-app purchase state
 */
public class PurchaseStore implements PurchaseApi {

    public boolean premium = false;
    public final Context context;

    public PurchaseStore(final Context context) throws Exception {
        this.context = context;
        SharedPreferences prefs = this.context.getSharedPreferences("BabyCards", Context.MODE_PRIVATE);
        String contentDecrypted = "";
        String contentEncrypted = prefs.getString("PURCHASES", "");
        // With no stored entry premium stays false; when the string produced from a stored entry
        // is not a JSON object with an "is_premium" boolean, the constructor throws.
        if(!contentEncrypted.isEmpty()) {
            contentDecrypted = p43.d(contentEncrypted, "ENCRYPTION_KEY_PLACEHOLDER");
            JSONObject json = new JSONObject(contentDecrypted);
            this.premium = json.getBoolean("is_premium");
        }
    };

    public void updatePurchases(List<d.a.a.a.j> purchases) throws Exception {
        // Cleared first, so an empty list, or one with no purchased premium entry, stores false.
        this.premium = false;
        for (d.a.a.a.j purchase: purchases) {
            // state 4 is pending, anything else counts as purchased
            int purchaseState = (purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2);
            if (purchaseState == 1) {
                for(String sku: purchase.a()){
                    if(sku.equals(SubscriptionTier.Premium.code)){
                        this.premium = true;
                        // Leaves only the inner loop; later purchases are still checked but cannot
                        // reset premium.
                        break;
                    }
                }
            }
        }
        SharedPreferences.Editor editor = this.context.getSharedPreferences("BabyCards", Context.MODE_PRIVATE).edit();
        JSONObject json = new JSONObject();
        json.put("is_premium", this.premium);
        String plainText = json.toString();
        String encPurchases = null;
        // premium is already updated when encryption runs, so a thrown exception leaves the field
        // changed while the stored entry keeps its old value.
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec("ENCRYPTION_KEY_PLACEHOLDER".getBytes(), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            encPurchases = Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
        editor.putString("PURCHASES", encPurchases);
        editor.apply();
    }
}
