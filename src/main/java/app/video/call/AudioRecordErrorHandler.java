/*
 * Receives the three microphone failure callbacks of WebRTC's JavaAudioDeviceModule: setup, start
 * and errors while recording. Each one only writes a line to the error log under Constant.TAG.
 * None of them changes the call's state or stops the call.
 */
package app.video.call;

import android.content.Context;
import android.util.Log;

import com.pelrarel.livetalk.Constant;

import org.webrtc.audio.JavaAudioDeviceModule;

/** Logs the microphone errors of the call's audio device module. */
public class AudioRecordErrorHandler implements JavaAudioDeviceModule.AudioRecordErrorCallback {
    public final Context context;

    public AudioRecordErrorHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onWebRtcAudioRecordInitError(String errorMessage) {
        Log.e(Constant.TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
        // The start error code is printed before the message text, joined by a period.
        Log.e(Constant.TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        Log.e(Constant.TAG, "onWebRtcAudioRecordError: " + errorMessage);
    }
}
