// Stand-in for WebRTC's org.webrtc.RtpReceiver: the receiver of one remote track, as onAddTrack reports it.
package org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public String id() {
        return track.id();
    }

    public MediaStreamTrack track() {
        return track;
    }
}
