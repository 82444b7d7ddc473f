package common.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.R;

import common.app.base.holder.NativeAdViewHolder;

/**
 * Base of the screens that show the cached native ad (Constant.nativeAd).
 */
public class AdActivity extends AppCompatActivity {
    public int adCounter;

    /** Shows the cached native ad, if there is one, as the only view of the layout. */
    public void showNativeAd(LinearLayout layout, Context context) {
        // With no cached ad, the layout is left as it was.
        if (Constant.nativeAd != null) {
            // Inflated with no parent, so the root's layout_* attributes are dropped and addView
            // gives it default params.
            View view = LayoutInflater.from(context).inflate(R.layout.admob_native_item, null);
            NativeAdViewHolder holder = new NativeAdViewHolder(view);
            populateNativeAdView(Constant.nativeAd, holder.adView);
            // Clears any earlier ad or placeholder, so the layout holds only this one view.
            layout.removeAllViews();
            layout.addView(view);
        }
    }

    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setNativeAd(nativeAd);
    }

    /** Requests a native ad; the one loaded becomes the cached Constant.nativeAd. */
    public void loadNativeAd() {
        // The second argument of AdLoader.Builder is the ad unit id; one loadAd call requests a
        // single ad.
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_advance))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Overwrites any earlier cached ad, so screens that show it later get the
                        // newest one.
                        Constant.nativeAd = unifiedNativeAd;
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
