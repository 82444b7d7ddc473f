package com.pelrarel.livetalk.util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Utils {

    /** Starts loading the interstitial with a fresh request. */
    public static void register(InterstitialAd interstitialAd) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** The position of a percent offset inside a box of the given size, counted from its start. */
    public static int offset(int size, int percent, int scale) {
        // Multiplies before dividing, e.g. offset(250, 40, 100) = 10000 / 100 = 100; the result
        // truncates toward zero, and a scale of 0 throws ArithmeticException.
        return size * percent / scale;
    }
}
