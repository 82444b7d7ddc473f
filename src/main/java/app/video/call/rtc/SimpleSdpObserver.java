/*
 * An SdpObserver that only logs: successful creates and sets go to the debug log, and failures go
 * to the error log with their text. A created description is not applied here, so a caller must
 * override onCreateSuccess to use it.
 */
package app.video.call.rtc;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/** Logs the results of creating and setting session descriptions under its tag. */
public class SimpleSdpObserver implements SdpObserver {
    public final String tag;

    public SimpleSdpObserver(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // Only the type is logged, not the whole SDP text.
        Log.d(tag, "onCreateSuccess: " + sessionDescription.type);
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.e(tag, "onCreateFailure: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.e(tag, "onSetFailure: " + error);
    }
}
