package app.video.call.rtc;

import android.content.Context;
import android.media.AudioManager;

import com.pelrarel.livetalk.Constant;

import java.util.EnumSet;
import java.util.Set;

/**
 * Puts the device's audio in communication mode for a call, on the speaker or the earpiece as the
 * speaker setting says, and restores the previous mode when the call ends.
 */
public class CallAudioManager {
    public enum AudioDevice { SPEAKER_PHONE, EARPIECE }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    public final Context context;
    public final AudioManager audioManager;
    public int savedAudioMode;
    public boolean savedIsSpeakerPhoneOn;

    public CallAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Saves the mode and speaker state first so stop can restore them. Calling start twice without
     * stop would save the call's own settings.
     */
    public void start(AudioManagerEvents audioManagerEvents) {
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        boolean speakerOn = Constant.isSpeakerOn(context);
        audioManager.setSpeakerphoneOn(speakerOn);
        // Both devices are always reported as available; only the speaker setting picks the
        // selected one.
        audioManagerEvents.onAudioDeviceChanged(speakerOn ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE,
                EnumSet.allOf(AudioDevice.class));
    }

    /**
     * Undoes start in reverse order, speaker first. Before any start it sets mode 0 (MODE_NORMAL)
     * and turns the speaker off.
     */
    public void stop() {
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMode(savedAudioMode);
    }
}
