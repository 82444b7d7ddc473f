package app.video.call;

import com.pelrarel.livetalk.V_LiveVideoCallActivity;

/** A report reason was chosen in V_LiveVideoCallActivity, handled as BlockReasonListener does. */
public class ReportReasonClickListener extends BlockReasonListener {
    /**
     * blockUser runs for whichever reason is chosen; the reason itself is only logged.
     */
    public ReportReasonClickListener(V_LiveVideoCallActivity activity, CharSequence[] items) {
        super(activity::blockUser, items);
    }
}
