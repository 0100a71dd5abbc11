// Stand-in for Play Billing's logging helper: warnings go to Log.w.
package d.c.b.a.h.g;

import android.util.Log;

public final class i {
    public static void k(String tag, String msg) {
        Log.w(tag, msg);
    }
}
