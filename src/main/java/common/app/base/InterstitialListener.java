package common.app.base;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.pelrarel.livetalk.Start_Activity;
import com.pelrarel.livetalk.Username_Activity;

/**
 * Once the ad is closed, the tapped image leads on as it does without an ad.
 */
public class InterstitialListener extends AdListener {

    private final Start_Activity activity;

    public InterstitialListener(Start_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The start screen is not finished here, so Back from Username_Activity returns to it.
        activity.startActivity(new Intent(activity, Username_Activity.class));
    }
}
