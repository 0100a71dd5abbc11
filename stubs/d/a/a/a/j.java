// Stand-in for Play Billing's Purchase: a purchase read from its JSON.
package d.a.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class j {
    public final JSONObject c;

    public j(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    /** The purchased product ids ("productIds", or a single "productId"). */
    public List<String> a() {
        List<String> ids = new ArrayList<>();
        JSONArray array = c.optJSONArray("productIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) ids.add(array.optString(i));
        } else if (c.has("productId")) {
            ids.add(c.optString("productId"));
        }
        return ids;
    }
}
