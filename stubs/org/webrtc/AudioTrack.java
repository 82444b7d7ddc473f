// Stand-in for WebRTC's org.webrtc.AudioTrack (no native engine): an audio MediaStreamTrack.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}
