package d.i.a;

import android.content.DialogInterface;

import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.Video_Call_Main_Activity;

/**
 * Accept on the disclaimer: it ends the first launch, so the dialog does not show again.
 */
public class AcceptProcessListener implements DialogInterface.OnClickListener {
    public final Video_Call_Main_Activity activity;

    public AcceptProcessListener(Video_Call_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Constant.setFirstTime(activity, false);
    }
}
