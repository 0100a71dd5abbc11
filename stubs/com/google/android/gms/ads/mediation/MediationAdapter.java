// Stand-in for Google Mobile Ads' MediationAdapter: a type only.
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
