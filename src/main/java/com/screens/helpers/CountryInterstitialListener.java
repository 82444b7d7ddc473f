package com.screens.helpers;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.pelrarel.livetalk.Country_Activity;
import com.pelrarel.livetalk.CustomCall_Activity;

/**
 * Once the ad is closed, the ad-gated region continues as it does without an ad.
 */
public class CountryInterstitialListener extends AdListener {

    private final Country_Activity activity;

    public CountryInterstitialListener(Country_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The country screen is finished right after, so Back from CustomCall_Activity skips it.
        activity.startActivity(new Intent(activity, CustomCall_Activity.class));
        activity.finish();
    }
}
