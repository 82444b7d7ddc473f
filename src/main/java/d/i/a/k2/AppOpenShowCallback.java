package d.i.a.k2;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.pelrarel.livetalk.adsviewholder.AppOpenManager;

/**
 * Tracks an app-open ad on screen; once it is dismissed the manager holds none and loads the next.
 */
public class AppOpenShowCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenShowCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Static, so the flag is seen from any screen while the ad covers them.
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The shown ad is dropped and the flag cleared before the next load starts.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }
}
