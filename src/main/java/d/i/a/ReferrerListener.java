package d.i.a;

import android.content.Context;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.pelrarel.livetalk.Constant;

/**
 * Install-referrer answer: once the referrer service has answered, the referrer counts as checked.
 */
public class ReferrerListener implements InstallReferrerStateListener {
    public final Context context;

    public ReferrerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Every response code counts, errors included.
        Constant.setReferrerChecked(context);
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
