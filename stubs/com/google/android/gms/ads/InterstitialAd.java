// Stand-in for Google Mobile Ads InterstitialAd (pre-v20 API), no network.
// No ad server: loadAd reports no fill (onAdFailedToLoad) and nothing is loaded, unless a test set
// InterstitialAd.fill = true first (reset it to false after the test); then loadAd reports
// onAdLoaded and isLoaded() is true. show() of a loaded ad reports onAdOpened then onAdClosed at once;
// the ad is used up (isLoaded() false again), as with the SDK.
// Callbacks are posted to the main looper and go to the listener set at that time (the app sets
// it after loadAd); under Robolectric run them with shadowOf(Looper.getMainLooper()).idle().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public static boolean fill;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads with no ad unit id set, where the SDK throws IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        boolean filled = fill;
        handler.post(() -> {
            loaded = filled;
            if (adListener == null) {
                return;
            }
            if (filled) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
