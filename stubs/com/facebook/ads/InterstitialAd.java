// Stand-in for Facebook Audience Network InterstitialAd, no network.
// No ad server: loadAd reports onError(ad, AdError.NO_FILL) and nothing is loaded, unless a test set
// InterstitialAd.fill = true first (reset it after the test); then onAdLoaded and isAdLoaded() is
// true. show() of a loaded ad reports onInterstitialDisplayed then onInterstitialDismissed at once and
// uses the ad up. destroy() drops the listener, so callbacks still pending are not delivered.
// Callbacks are posted to the main looper (shadowOf(Looper.getMainLooper()).idle() runs them).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public static boolean fill;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Context and placement id are ignored here; the SDK requests ads for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        boolean filled = fill;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            loaded = filled;
            if (filled) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }

    /** Both the builder and the built config: withAdListener(..).build() returns this. */
    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
