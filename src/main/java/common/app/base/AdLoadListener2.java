package common.app.base;

import com.google.android.gms.ads.AdListener;
import com.pelrarel.livetalk.Start_Activity;

/**
 * Ad events of the native ad loader; the start screen needs none of them.
 */
public class AdLoadListener2 extends AdListener {

    /**
     * Only AdListener's empty callbacks are used, and the activity is not kept.
     */
    public AdLoadListener2(Start_Activity activity) {
    }
}
