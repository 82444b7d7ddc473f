package app.video.call;

import com.google.android.gms.ads.AdListener;
import com.pelrarel.livetalk.V_LiveVideoCallActivity;

/** The interstitial shown on back was closed: the user leaves, so the call ends. */
public class InterstitialAdListener extends AdListener {
    public final V_LiveVideoCallActivity activity;

    public InterstitialAdListener(V_LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Set before the call ends, so the end counts as the user's own leaving.
        activity.selfDisconnected = true;
        V_LiveVideoCallActivity.endCallOnUi(activity);
    }
}
