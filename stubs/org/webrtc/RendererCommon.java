// Stand-in for WebRTC's org.webrtc.RendererCommon: the scaling types a renderer takes and the renderer event type
// its init names (the screens pass null; no frames are rendered).
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }
}
