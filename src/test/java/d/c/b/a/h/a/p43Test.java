/*
 * Robolectric tests of three static helpers on p43. Colour ints are turned to text and parsed back
 * by Color.parseColor. Blowfish-encrypted Base64 text is decrypted with a given key. scalePath
 * resizes a RichPath's outline and its number markers about a pivot.
 */
package d.c.b.a.h.a;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.card.model.vector.PathData;
import app.card.model.vector.ScaleOptions;
import app.path.model.RichPath;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class p43Test {

    @Test
    public void colourTextRoundTrips() {
        // The list covers a half-transparent red and a fully transparent 0, so the text must keep
        // the alpha byte for parseColor to return the same int.
        for (int c : new int[] {0xFF5DD5B9, 0x80FF0000, Color.BLACK, 0}) {
            assertEquals(c, Color.parseColor(p43.toColorString(c)));
        }
    }

    @Test
    public void decryptsWhatPurchaseStoreWrites() throws Exception {
        // encrypted the way PurchaseStore.updatePurchases writes pref "PURCHASES"
        String key = "ENCRYPTION_KEY_PLACEHOLDER";
        // Blowfish with the provider's default mode and padding, then Base64.DEFAULT, whose output
        // is line-wrapped and ends in a newline, so p43.d has to accept such text.
        Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "Blowfish"));
        String plain = new JSONObject().put("is_premium", true).toString();
        String enc = Base64.encodeToString(cipher.doFinal(plain.getBytes()), Base64.DEFAULT);

        String dec = p43.d(enc, key);
        assertEquals(plain, dec);
        assertEquals(true, new JSONObject(dec).getBoolean("is_premium"));
    }

    @Test
    public void scalesPathAndMarkersAboutThePivot() {
        PathData spec = new PathData();
        spec.pathData = "M10 10H30V30H10Z";
        ScaleOptions number = new ScaleOptions();
        number.centerX = 20;
        number.centerY = 30;
        spec.numbers.add(number);
        RichPath path = new RichPath(spec, null, 1, false);

        // Scaling by 2 about (10, 10) maps v to 10 + 2 * (v - 10): the square's edges at 30 go to
        // 50, and the marker at (20, 30) goes to (30, 50).
        p43.scalePath(path, 2, 10, 10);
        android.graphics.RectF bounds = new android.graphics.RectF();
        path.computeBounds(bounds, true);
        assertEquals(new android.graphics.RectF(10, 10, 50, 50), bounds);
        assertEquals(30f, path.markers.get(0).x, 0f);
        assertEquals(50f, path.markers.get(0).y, 0f);
    }
}
