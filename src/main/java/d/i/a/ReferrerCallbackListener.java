package d.i.a;

import com.pelrarel.livetalk.Video_Call_Main_Activity;

/** The install-referrer answer of Video_Call_Main_Activity, handled as ReferrerListener does. */
public class ReferrerCallbackListener extends ReferrerListener {
    public ReferrerCallbackListener(Video_Call_Main_Activity activity) {
        super(activity);
    }
}
