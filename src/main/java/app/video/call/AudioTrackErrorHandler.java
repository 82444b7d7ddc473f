/*
 * Receives the three playback failure callbacks of WebRTC's JavaAudioDeviceModule: setup, start
 * and errors while playing. Each one only writes a line to the error log under Constant.TAG, so a
 * playback problem leaves the call running as it was.
 */
package app.video.call;

import android.content.Context;
import android.util.Log;

import com.pelrarel.livetalk.Constant;

import org.webrtc.audio.JavaAudioDeviceModule;

/** Logs the playback errors of the call's audio device module. */
public class AudioTrackErrorHandler implements JavaAudioDeviceModule.AudioTrackErrorCallback {
    public final Context context;

    public AudioTrackErrorHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
        Log.e(Constant.TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
        // The start error code is printed before the message text, joined by a period.
        Log.e(Constant.TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        Log.e(Constant.TAG, "onWebRtcAudioTrackError: " + errorMessage);
    }
}
