package d.i.a;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.Video_Call_Main_Activity;

/**
 * Install-referrer answer: once the referrer service has answered, the referrer counts as checked.
 */
public class ReferrerCallbackListener implements InstallReferrerStateListener {
    public final Video_Call_Main_Activity activity;

    public ReferrerCallbackListener(Video_Call_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        Constant.setReferrerChecked(activity);
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
