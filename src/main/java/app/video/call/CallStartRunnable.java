package app.video.call;

import android.view.View;

import com.pelrarel.livetalk.S_LiveVideoCallActivity;

/** The call is connected: the progress hides and the waiting ripple stops. */
public class CallStartRunnable implements Runnable {
    public final S_LiveVideoCallActivity activity;

    public CallStartRunnable(S_LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This touches views, so the task must run on the main thread.
        activity.progressLayout.setVisibility(View.GONE);
        activity.rippleBackground.stopRippleAnimation();
    }
}
