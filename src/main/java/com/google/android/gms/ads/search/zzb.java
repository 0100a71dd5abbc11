/*
 * Fluent builder whose methods each store one setting and return this so calls can be chained:
 * network and custom-event extras go into the xr held in a, and the query string goes into b.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import d.c.b.a.h.a.xr;

public final class zzb {
    public String b;
    public final xr a = new xr();

    public final zzb zzd(Class<? extends MediationAdapter> adapterClass, Bundle bundle) {
        // Extras are keyed by the adapter class's full name, so a second call for the same class
        // replaces the earlier bundle.
        this.a.b.putBundle(adapterClass.getName(), bundle);
        return this;
    }

    public final zzb zze(Class<? extends CustomEvent> customEvent, Bundle extras) {
        this.a.b(customEvent, extras);
        return this;
    }

    public final zzb zzc(NetworkExtras networkExtras) {
        this.a.a(networkExtras);
        return this;
    }

    public final zzb zzf(String query) {
        // Each call overwrites any earlier query.
        this.b = query;
        return this;
    }
}
