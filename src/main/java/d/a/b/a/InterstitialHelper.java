package d.a.b.a;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Starts loading an interstitial.
 */
public class InterstitialHelper {
    /** Loads the ad with a fresh request. */
    public static void loadAd(InterstitialAd interstitialAd) {
        // Same as Utils.register; the outcome arrives through the ad's own listener.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
