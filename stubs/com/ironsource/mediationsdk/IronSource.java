// Stand-in for the IronSource mediation facade as the app calls it (all static), no network.
// d2 and S0 are two setup calls whose IronSource names the app does not show; they do nothing here.
// No ad server: loadInterstitial() reports onInterstitialAdLoadFailed and isInterstitialReady() stays
// false, unless a test set IronSource.fill = true first (reset it after the test); then the load
// reports onInterstitialAdReady and the ad is ready. showInterstitial(placement) of a ready ad reports
// opened, show succeeded, then closed at once and uses the ad up; with none ready it reports show failed.
// Callbacks are posted to the main looper and go to the listener set by setInterstitialListener at
// that time (the app loads before it sets one); shadowOf(Looper.getMainLooper()).idle() runs them.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public static boolean fill;

    private static InterstitialListener listener;
    private static boolean ready;

    /** Init with the app key; nothing to start here. */
    public static void init(Context context, String appKey) {
    }

    public static void d2(Activity activity) {
    }

    /** Network state tracking; nothing to track here. */
    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void S0(String value) {
    }

    /** Loads an interstitial. */
    public static void loadInterstitial() {
        boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = filled;
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onInterstitialAdReady();
            } else {
                listener.onInterstitialAdLoadFailed("No Fill");
            }
        });
    }

    /** Sets the interstitial listener. */
    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    /** Whether an interstitial is ready. */
    public static boolean isInterstitialReady() {
        return ready;
    }

    /** Shows the ready interstitial for a placement. */
    public static void showInterstitial(String placement) {
        boolean shown = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (shown) {
                listener.onInterstitialAdOpened();
                listener.onInterstitialAdShowSucceeded();
                listener.onInterstitialAdClosed();
            } else {
                listener.onInterstitialAdShowFailed("No ads to show");
            }
        });
    }
}
