package d.i.a;

import com.google.android.gms.ads.AdListener;
import com.pelrarel.livetalk.Video_Call_Main_Activity;

/**
 * The main screen's interstitial: once it closes, the call goes on as it does without an ad.
 */
public class FullAdListener extends AdListener {
    public final Video_Call_Main_Activity activity;

    public FullAdListener(Video_Call_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Runs only when an ad closes; a failed load never reaches requestCall through this
        // listener.
        Video_Call_Main_Activity.requestCall(activity);
    }
}
