package com.screens.helpers;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * The IronSource interstitial is shown only after the next screen was started (setupIronSource,
 * and Video_Call_Main_Activity over Settings), so once it closes there is nothing left to do, as
 * when none is ready.
 */
public class CountryIronSourceListener implements InterstitialListener {

    /**
     * The activity is not kept, so this listener holds no screen alive.
     */
    public CountryIronSourceListener(Activity activity) {
    }

    @Override
    public void onInterstitialAdReady() {
    }

    /**
     * A failed load leaves the flow as it is when no ad is ready.
     */
    @Override
    public void onInterstitialAdLoadFailed(String error) {
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    /**
     * The next screen was already started before the ad showed, so a close needs nothing.
     */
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
