// Stand-in for Unity Ads UnityAds, no network.
// No ad server: no placement is ready, unless a test set UnityAds.ready to a placement id first
// (e.g. UnityAds.ready = "video"; reset it to null after the test); then isReady(thatId) is true and
// show(Activity) reports onUnityAdsStart then onUnityAdsFinish(thatId, COMPLETED) at once to the
// listener given to initialize. Callbacks are posted to the main looper
// (shadowOf(Looper.getMainLooper()).idle() runs them).
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public static String ready;

    private static IUnityAdsListener listener;

    public enum FinishState {
        COMPLETED
    }

    /**
     * Empty here; Unity Ads lists its error kinds.
     */
    public enum UnityAdsError {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
    }

    public static boolean isReady(String placementId) {
        return ready != null && ready.equals(placementId);
    }

    public static void show(Activity activity) {
        String placementId = ready;
        if (placementId == null || listener == null) {
            return;
        }
        IUnityAdsListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            target.onUnityAdsStart(placementId);
            target.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
