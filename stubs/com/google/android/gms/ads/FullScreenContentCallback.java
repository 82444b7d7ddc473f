// Stand-in for Google Mobile Ads FullScreenContentCallback (pre-v20 API), no network; no-op callbacks.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
