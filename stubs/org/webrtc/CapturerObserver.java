// Stand-in for WebRTC's org.webrtc.CapturerObserver: what a VideoCapturer reports its start and stop to.
package org.webrtc;

/**
 * Lacks WebRTC's onFrameCaptured.
 */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
