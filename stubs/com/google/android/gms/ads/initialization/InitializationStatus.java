// Stand-in for Google Mobile Ads initialization.InitializationStatus, no network; carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
