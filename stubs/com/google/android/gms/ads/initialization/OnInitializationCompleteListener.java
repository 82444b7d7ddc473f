// Stand-in for Google Mobile Ads initialization.OnInitializationCompleteListener, no network.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
