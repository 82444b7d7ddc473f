package app.video.call;

import com.pelrarel.livetalk.V_LiveVideoCallActivity;

import java.util.Locale;
import java.util.TimerTask;

/** Counts the seconds of V_LiveVideoCallActivity's call and shows them as mm:ss through its handler. */
public class CallDurationTimerTask extends TimerTask {
    public final V_LiveVideoCallActivity activity;

    public CallDurationTimerTask(V_LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Read and bumped on the Timer thread, shown on the handler's thread. 125 s shows as
        // 02:05, and 6000 s shows as 100:00.
        final long seconds = activity.callDurationSeconds++;
        activity.mainHandler.post(() -> activity.callDurationView.setText(
                String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)));
    }
}
