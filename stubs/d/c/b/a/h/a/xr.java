// Stand-in for Google Mobile Ads' search request data: network extras keyed by adapter class name.
package d.c.b.a.h.a;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.HashMap;
import java.util.Map;

public final class xr {
    public final Bundle b = new Bundle();
    public final Map<Class<? extends NetworkExtras>, NetworkExtras> c = new HashMap<>();

    public final void b(Class<?> adapterClass, Bundle bundle) {
        b.putBundle(adapterClass.getName(), bundle);
    }

    public final void a(NetworkExtras extras) {
        c.put(extras.getClass(), extras);
    }
}
