/*
 * Drives the waiting countdown for whichever live call screen built it. Each constructor stores
 * its screen in sActivity or vActivity, and whether sActivity is null picks the variant from then
 * on. run is called on the Timer's thread. It decrements secondsLeft there and hands the value
 * from before the decrement to tick, which runs on the UI thread.
 */
package app.video.call;

import android.app.Activity;
import android.content.Intent;

import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.S_LiveVideoCallActivity;
import com.pelrarel.livetalk.S_LocalVideoActivity;
import com.pelrarel.livetalk.V_LiveVideoCallActivity;
import com.pelrarel.livetalk.V_LocalVideoActivity;

import java.util.TimerTask;

/**
 * Counts down the waiting screen once a second. When no peer came in time (the task was not
 * cancelled), the local-video screen of the same variant plays Constant.videoLink and the live call
 * ends.
 */
public class WaitingTimerTask extends TimerTask {
    public S_LiveVideoCallActivity sActivity;
    public V_LiveVideoCallActivity vActivity;
    public final Activity activity;
    public long secondsLeft;

    public WaitingTimerTask(S_LiveVideoCallActivity activity) {
        this.activity = sActivity = activity;
        secondsLeft = activity.waitingTime;
    }

    public WaitingTimerTask(V_LiveVideoCallActivity activity) {
        this.activity = vActivity = activity;
        secondsLeft = activity.waitingTimeLimit;
    }

    @Override
    public void run() {
        // Post-decrement: the first run posts the full limit.
        final long left = secondsLeft--;
        activity.runOnUiThread(() -> tick(left));
    }

    void tick(long left) {
        // Ticks from a task that the screen has since replaced or cleared are dropped. This way a
        // tick queued before cancel does not update the text or end the call.
        if ((sActivity != null ? sActivity.waitingTimerTask : vActivity.waitingTimerTask) != this) return;
        (sActivity != null ? sActivity.waitingTimeText : vActivity.waitingTimeText).setText(String.valueOf(left));
        // With a limit of 10, the text shows 10, 9 … 0, and the tick showing 0 opens the local
        // video and ends the live call.
        if (left > 0) return;
        Intent intent = new Intent(activity, sActivity != null ? S_LocalVideoActivity.class : V_LocalVideoActivity.class);
        intent.putExtra("video_link", Constant.videoLink);
        activity.startActivity(intent);
        if (sActivity != null) {
            sActivity.disconnectedByUser = true;
            sActivity.endCall();
        } else {
            vActivity.selfDisconnected = true;
            vActivity.endCall();
        }
    }
}
