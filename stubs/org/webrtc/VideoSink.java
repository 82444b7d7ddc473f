// Stand-in for WebRTC's org.webrtc.VideoSink: the type a VideoTrack renders into. No frames exist without the
// native engine and camera, so frame delivery is left out.
package org.webrtc;

public interface VideoSink {
}
