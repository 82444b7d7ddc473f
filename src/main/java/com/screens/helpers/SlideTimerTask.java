package com.screens.helpers;

import android.os.Handler;

import com.pelrarel.livetalk.AgeActivity;

import java.util.TimerTask;

/**
 * Runs on the timer thread; hands the slide change to the main thread through the handler.
 */
public class SlideTimerTask extends TimerTask {

    private final Handler handler;
    private final Runnable update;

    /**
     * The activity is not kept; only the handler and the update are.
     */
    public SlideTimerTask(AgeActivity activity, Handler handler, Runnable update) {
        this.handler = handler;
        this.update = update;
    }

    @Override
    public void run() {
        // Only posts; the pager changes on the handler's thread, never on the timer thread.
        handler.post(update);
    }
}
