// Stand-in for Google Mobile Ads' NetworkExtras: a type only.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
