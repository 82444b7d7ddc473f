package app.video.call;

import android.view.View;

import com.pelrarel.livetalk.V_LiveVideoCallActivity;

/** The call is connected: the progress hides and the waiting ripple stops. */
public class CallConnectedTask implements Runnable {
    public final V_LiveVideoCallActivity activity;

    public CallConnectedTask(V_LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This touches views, so the task must run on the main thread.
        activity.progressCenterLayout.setVisibility(View.GONE);
        activity.rippleBackground.stopRippleAnimation();
    }
}
