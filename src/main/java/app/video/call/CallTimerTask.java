package app.video.call;

import com.pelrarel.livetalk.S_LiveVideoCallActivity;

import java.util.Locale;
import java.util.TimerTask;

/** Counts the seconds of S_LiveVideoCallActivity's call and shows them as mm:ss through its handler. */
public class CallTimerTask extends TimerTask {
    public final S_LiveVideoCallActivity activity;

    public CallTimerTask(S_LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Counted on the Timer thread and shown on uiHandler's. The first tick shows 00:00, and
        // 125 s shows 02:05.
        final long seconds = activity.callSeconds++;
        activity.uiHandler.post(() -> activity.callDurationText.setText(
                String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)));
    }
}
