package com.screens.helpers;

import com.pelrarel.livetalk.Country_Activity;

import d.d.b.c.g.a.IronSourceInterstitialListener;

/**
 * The IronSource interstitial is shown by setupIronSource only after CustomCall_Activity was
 * started, so once it closes there is nothing left to do, as when none is ready.
 */
public class CountryIronSourceListener implements IronSourceInterstitialListener {

    public CountryIronSourceListener(Country_Activity activity) {
    }

    @Override
    public void onInterstitialAdReady() {
    }

    @Override
    public void onInterstitialAdLoadFailed(String error) {
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdClosed() {
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
    }

    @Override
    public void onInterstitialAdShowFailed(String error) {
    }

    @Override
    public void onInterstitialAdClicked() {
    }
}
