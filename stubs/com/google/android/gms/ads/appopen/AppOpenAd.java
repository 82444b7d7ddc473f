// Stand-in for Google Mobile Ads appopen.AppOpenAd (pre-v20 API), no network.
// No ad server: load reports no fill (onAppOpenAdFailedToLoad) unless a test set AppOpenAd.fill = true
// first (reset it after the test); then onAppOpenAdLoaded gets an ad. show() reports
// onAdShowedFullScreenContent then onAdDismissedFullScreenContent at once.
// Callbacks are posted to the main looper (shadowOf(Looper.getMainLooper()).idle() runs them).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    public static boolean fill;

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                callback.onAppOpenAdLoaded(new AppOpenAd());
            } else {
                callback.onAppOpenAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    /**
     * Shows nothing; unlike the SDK, dismissal comes at once, not when the user closes it.
     */
    public void show(Activity activity, FullScreenContentCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        });
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError error) {
        }
    }
}
