/*
 * Static helpers with no shared state: one puts a window into sticky immersive mode, one turns
 * Base64 Blowfish ciphertext back into text, one formats colours as hex, and one applies a single
 * scale matrix to a path and everything attached to it.
 */
package d.c.b.a.h.a;

import android.graphics.Matrix;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import d.e.a.ui.ImmersiveListener;
import app.path.model.GradientData;
import app.path.model.RichPath;
import app.path.model.TextMarker;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers: immersive window, stored purchase decryption, colour text and path scaling.
 */
public class p43 {

    /**
     * Hides the system bars and keeps them hidden through ImmersiveListener.
     */
    public static void hideSystemBars(Window w) {
        View d = w.getDecorView();
        // The LAYOUT_ flags lay content out as if the bars were absent, so it does not jump when a
        // swipe briefly shows them.
        d.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        d.setOnSystemUiVisibilityChangeListener(new ImmersiveListener(d));
    }

    /**
     * Inverse of PurchaseStore.updatePurchases: Base64 text of Blowfish output back to plain text.
     */
    public static String d(String enc, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("Blowfish");
        // The key and the result use the platform default charset, and "Blowfish" alone takes the
        // provider's default mode and padding; both must match the encrypting side.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "Blowfish"));
        return new String(cipher.doFinal(Base64.decode(enc, Base64.DEFAULT)));
    }

    /**
     * Colour int to #AARRGGBB text that Color.parseColor reads back.
     */
    public static String toColorString(int c) {
        // %08X pads to eight digits and prints negative ints as two's complement, e.g. -16777216
        // gives "#FF000000".
        return String.format("#%08X", c);
    }

    /**
     * Scales the path, its gradients and its markers by s about (px, py).
     */
    public static void scalePath(RichPath p, float s, float px, float py) {
        Matrix mx = new Matrix();
        // The pivot stays fixed: with s = 2, a point 10 units right of (px, py) moves to 20 units
        // right.
        mx.setScale(s, s, px, py);
        p.transform(mx);
        if (p.gradients != null) {
            for (GradientData gradient : p.gradients) {
                gradient.transform(mx);
            }
        }
        // Unlike gradients, markers has no null check, so it must be non-null.
        for (TextMarker marker : p.markers) {
            marker.transform(mx);
        }
    }
}
