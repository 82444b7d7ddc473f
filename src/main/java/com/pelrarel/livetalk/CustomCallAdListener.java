package com.pelrarel.livetalk;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * Once the ad is closed, opens the screen picked by nextScreen and finishes, as without an ad.
 */
public class CustomCallAdListener extends AdListener {

    private final CustomCall_Activity activity;

    public CustomCallAdListener(CustomCall_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // nextScreen 0 goes to Username_Activity; any other value goes to
        // Video_Call_Main_Activity.
        Class<?> next = activity.nextScreen == 0 ? Username_Activity.class : Video_Call_Main_Activity.class;
        activity.startActivity(new Intent(activity, next));
        // Finished, so back does not return to this screen.
        activity.finish();
    }
}
