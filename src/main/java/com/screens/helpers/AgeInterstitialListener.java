package com.screens.helpers;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.pelrarel.livetalk.AgeActivity;
import com.pelrarel.livetalk.Start_Activity;

/**
 * Once the ad is closed, Go continues as it does without an ad.
 */
public class AgeInterstitialListener extends AdListener {

    private final AgeActivity activity;

    public AgeInterstitialListener(AgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The age screen is finished right after, so Back from Start_Activity does not return to
        // it.
        activity.startActivity(new Intent(activity, Start_Activity.class));
        activity.finish();
    }
}
