package com.pelrarel.livetalk;

import java.util.Locale;
import java.util.TimerTask;

/**
 * Counts the seconds of S_LocalVideoActivity's call and shows them as mm:ss through its uiHandler.
 */
public class CallTimerTask extends TimerTask {

    public final S_LocalVideoActivity activity;

    public CallTimerTask(S_LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Counted on the Timer thread, shown on uiHandler's. The post uses the value before the
        // increment, so the first tick shows 00:00.
        final long seconds = activity.callDurationSeconds++;
        activity.uiHandler.post(() -> activity.callDurationText.setText(
                String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)));
    }
}
