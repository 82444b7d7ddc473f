package d.i.a;

import com.google.android.gms.ads.AdListener;
import com.pelrarel.livetalk.VideoCallMainActivity;

/**
 * The main screen's interstitial: once it closes, the call goes on as it does without an ad.
 */
public class AdEventListener extends AdListener {
    public final VideoCallMainActivity activity;

    public AdEventListener(VideoCallMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Runs only when an ad closes; a failed load never reaches requestCall through this
        // listener.
        VideoCallMainActivity.requestCall(activity);
    }
}
