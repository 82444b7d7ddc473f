/*
 * The inflated root must itself be a UnifiedNativeAdView; any other root makes the constructor's
 * cast throw.
 */
package common.app.base.holder;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * The views of an inflated admob_native_item.
 */
public class NativeAdViewHolder {
    public UnifiedNativeAdView adView;

    public NativeAdViewHolder(View view) {
        adView = (UnifiedNativeAdView) view;
    }
}
