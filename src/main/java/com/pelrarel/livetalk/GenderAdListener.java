package com.pelrarel.livetalk;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * Once the ad is closed, continue opens the main call screen, as without an ad.
 */
public class GenderAdListener extends AdListener {

    private final Gender_Activity activity;

    public GenderAdListener(Gender_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Unlike CustomCallAdListener this screen is not finished, so back returns to it.
        activity.startActivity(new Intent(activity, VideoCallMainActivity.class));
    }
}
