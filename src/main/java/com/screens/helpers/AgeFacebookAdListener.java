package com.screens.helpers;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.pelrarel.livetalk.AgeActivity;

/**
 * The age screen only loads its Facebook interstitial (and releases it in onDestroy); it never
 * shows it, so none of these events needs handling.
 */
public class AgeFacebookAdListener implements InterstitialAdListener {

    /**
     * The activity is not kept, so this listener holds no screen alive.
     */
    public AgeFacebookAdListener(AgeActivity activity) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    /**
     * A failed load needs no handling either, since the ad is never shown.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
