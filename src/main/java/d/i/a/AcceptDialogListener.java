package d.i.a;

import android.content.DialogInterface;

import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.VideoCallMainActivity;

/**
 * Accept on the disclaimer: it ends the first launch, so the dialog does not show again.
 */
public class AcceptDialogListener implements DialogInterface.OnClickListener {
    public final VideoCallMainActivity activity;

    public AcceptDialogListener(VideoCallMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Constant.setFirstTime(activity, false);
    }
}
