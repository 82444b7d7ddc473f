package app.video.call;

import com.google.android.gms.ads.AdListener;
import com.pelrarel.livetalk.S_LiveVideoCallActivity;

/** The interstitial shown on back was closed: the user leaves, so the call ends. */
public class AdListenerImpl extends AdListener {
    public final S_LiveVideoCallActivity activity;

    public AdListenerImpl(S_LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Set before endCall, so endCall sees this end as the user's own leaving.
        activity.disconnectedByUser = true;
        activity.endCall();
    }
}
