// Stand-in for Google Mobile Ads AdListener (pre-v20 API), no network; every callback is a no-op.
// The stand-ins call onAdFailedToLoad(LoadAdError), which by default passes the code on to the
// older onAdFailedToLoad(int), so a subclass may override either one.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }
}
