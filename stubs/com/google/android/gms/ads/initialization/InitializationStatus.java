// Stand-in for Google Mobile Ads' InitializationStatus: the value handed to the init callback.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
