// Stand-in for the IronSource interstitial listener type that gl.M1 takes, no network.
package d.d.b.c.g.a;

public interface IronSourceInterstitialListener {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(String error);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(String error);

    void onInterstitialAdClicked();
}
