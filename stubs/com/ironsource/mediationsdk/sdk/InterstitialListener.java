// Stand-in for the IronSource interstitial listener type that IronSource.setInterstitialListener takes,
// no network; errors come as their message.
package com.ironsource.mediationsdk.sdk;

public interface InterstitialListener {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(String error);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(String error);

    void onInterstitialAdClicked();
}
