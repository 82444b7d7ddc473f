package common.app.base;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.pelrarel.livetalk.AgeActivity;
import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.Username_Activity;

/**
 * Once the ad is closed, the name is saved and the next screen opens, as without an ad.
 */
public class UsernameAdListener extends AdListener {

    private final Username_Activity activity;

    public UsernameAdListener(Username_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The field is read when the ad closes, and spaces at both ends are trimmed before saving.
        Constant.saveName(activity, activity.nameInput.getText().toString().trim());
        // Username_Activity is not finished here and stays under the age screen.
        activity.startActivity(new Intent(activity, AgeActivity.class));
    }
}
