// Stand-in for Google Mobile Ads' CustomEvent: a type only.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
}
