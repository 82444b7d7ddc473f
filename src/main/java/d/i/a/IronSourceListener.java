package d.i.a;

import com.pelrarel.livetalk.Video_Call_Main_Activity;

import d.d.b.c.g.a.IronSourceInterstitialListener;

/**
 * IronSource interstitial events of the main screen. The ad shows over Settings, which is already
 * open, so nothing follows from them.
 */
public class IronSourceListener implements IronSourceInterstitialListener {
    public final Video_Call_Main_Activity activity;

    public IronSourceListener(Video_Call_Main_Activity activity) {
        this.activity = activity;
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
