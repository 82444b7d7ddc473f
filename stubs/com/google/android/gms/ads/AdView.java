// Stand-in for Google Mobile Ads AdView (banner, pre-v20 API), no network; an empty view usable in
// layouts. No ad server: loadAd shows nothing (no caller sets a banner listener).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
