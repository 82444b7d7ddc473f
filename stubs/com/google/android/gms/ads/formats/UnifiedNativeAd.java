// Stand-in for Google Mobile Ads formats.UnifiedNativeAd (pre-v20 API), no network; holds no text
// of its own: a test builds one, sets the public fields it needs (null = asset missing) and hands it
// to AdLoader.fill.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public String headline;
    public String body;
    public String callToAction;
    public NativeAd.Image icon;
    public String price;
    public String store;
    public Double starRating;
    public String advertiser;

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public Double getStarRating() {
        return starRating;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    /**
     * Does nothing here; the SDK frees the ad's resources.
     */
    public void destroy() {
    }
}
