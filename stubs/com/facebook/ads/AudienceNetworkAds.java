// Stand-in for Facebook Audience Network AudienceNetworkAds, no network; nothing to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
