// Stand-in for WebRTC's org.webrtc.AudioSource (no native engine): keeps the constraints it was made with.
package org.webrtc;

public class AudioSource extends MediaSource {
    public final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }
}
