package d.i.a;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.VideoCallMainActivity;

/**
 * Install-referrer answer: once the referrer service has answered, the referrer counts as checked.
 */
public class ReferrerListener implements InstallReferrerStateListener {
    public final VideoCallMainActivity activity;

    public ReferrerListener(VideoCallMainActivity activity) {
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
