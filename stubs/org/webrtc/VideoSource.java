// Stand-in for WebRTC's org.webrtc.VideoSource (no native engine): records whether its capturer is running.
package org.webrtc;

public class VideoSource extends MediaSource {
    public final boolean isScreencast;
    public boolean capturing;

    /**
     * Only sets capturing; WebRTC passes the state to its native source.
     */
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturing = success;
        }

        @Override
        public void onCapturerStopped() {
            capturing = false;
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
