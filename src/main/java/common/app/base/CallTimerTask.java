package common.app.base;

import com.pelrarel.livetalk.V_LocalVideoActivity;

import java.util.Locale;
import java.util.TimerTask;

/**
 * Counts the seconds of V_LocalVideoActivity's call and shows them as mm:ss through its handler.
 */
public class CallTimerTask extends TimerTask {

    public final V_LocalVideoActivity activity;

    public CallTimerTask(V_LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Post-increment, so the first tick shows 00:00; after 125 seconds it shows 02:05.
        final long seconds = activity.callSeconds++;
        // The text changes through the activity's handler rather than on the timer thread; seconds
        // is final so the lambda can capture it.
        activity.handler.post(() -> activity.durationText.setText(
                String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)));
    }
}
