package common.app.base;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.Start_Activity;

/**
 * Keeps the loaded native ad for the screens that show it later.
 */
public class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    private final Start_Activity activity;

    public NativeAdListener(Start_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Stored on both the screen and Constant, so AdActivity.showNativeAd on later screens
        // finds it; a newer ad replaces both.
        activity.nativeAd = unifiedNativeAd;
        Constant.nativeAd = unifiedNativeAd;
    }
}
