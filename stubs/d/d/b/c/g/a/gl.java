// Stand-in for the IronSource mediation facade as the app calls it (all static), no network.
// No ad server: k1() (load) reports onInterstitialAdLoadFailed and T0() (ready) stays false, unless a
// test set gl.fill = true first (reset it after the test); then k1() reports onInterstitialAdReady
// and T0() is true. S1(placement) of a ready ad reports opened, show succeeded, then closed at once
// and uses the ad up; with none ready it reports show failed.
// Callbacks are posted to the main looper and go to the listener set by M1 at that time (the app
// calls k1 before M1); shadowOf(Looper.getMainLooper()).idle() runs them.
package d.d.b.c.g.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class gl {
    public static boolean fill;

    private static IronSourceInterstitialListener listener;
    private static boolean ready;

    /** Init with the app key; nothing to start here. */
    public static void D0(Activity activity, String appKey) {
    }

    public static void d2(Activity activity) {
    }

    /** Network state tracking; nothing to track here. */
    public static void Q1(Activity activity, boolean track) {
    }

    public static void S0(String value) {
    }

    /** Loads an interstitial. */
    public static void k1() {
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
    public static void M1(IronSourceInterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    /** Whether an interstitial is ready. */
    public static boolean T0() {
        return ready;
    }

    /** Shows the ready interstitial for a placement. */
    public static void S1(String placement) {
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
