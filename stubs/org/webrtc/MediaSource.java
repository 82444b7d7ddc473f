// Stand-in for WebRTC's org.webrtc.MediaSource (no native engine): a source that is disposed once.
package org.webrtc;

public class MediaSource {
    public boolean disposed;

    public void dispose() {
        if (disposed) {
            throw new IllegalStateException("MediaSource has been disposed.");
        }
        disposed = true;
    }
}
