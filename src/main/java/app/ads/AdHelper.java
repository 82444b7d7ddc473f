package app.ads;

import android.app.Activity;
import android.view.View;

import com.pelrarel.livetalk.R;

/** Hides a screen's banner while its interstitial is about to show, and shows it again. */
public class AdHelper {
    /**
     * GONE rather than INVISIBLE, so the hidden banner also gives up its layout space.
     */
    public static void hideBanner(Activity activity) {
        activity.findViewById(R.id.adView).setVisibility(View.GONE);
    }

    public static void showBanner(Activity activity) {
        activity.findViewById(R.id.adView).setVisibility(View.VISIBLE);
    }
}
