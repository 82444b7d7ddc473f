/*
 * Handles a tap on one of the report reasons in a dialog list: the chosen reason's text is logged,
 * then the stored blockUser action runs.
 */
package app.video.call;

import android.content.DialogInterface;
import android.util.Log;

import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.S_LiveVideoCallActivity;

/** A report reason was chosen: the peer is blocked and the call ends. */
public class BlockReasonListener implements DialogInterface.OnClickListener {
    public final Runnable blockUser;
    public final CharSequence[] items;

    public BlockReasonListener(S_LiveVideoCallActivity activity, CharSequence[] items) {
        // Binds the action to this screen's blockUser, and the protected constructor lets a
        // subclass bind another screen's method.
        this(activity::blockUser, items);
    }

    protected BlockReasonListener(Runnable blockUser, CharSequence[] items) {
        this.blockUser = blockUser;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index, so items must be the array the dialog shows.
        Log.d(Constant.TAG, "report: " + items[which]);
        blockUser.run();
    }
}
