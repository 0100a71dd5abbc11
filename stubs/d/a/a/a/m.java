// Stand-in for Play Billing's SkuDetails: a product read from its JSON.
package d.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class m {
    public final String a;
    public final JSONObject b;

    public m(String json) throws JSONException {
        this.a = json;
        this.b = new JSONObject(json);
    }

    /** The product id. */
    public String a() {
        return b.optString("productId");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
