// Stand-in for WebRTC's org.webrtc.SurfaceTextureHelper (no GL texture or capture thread): keeps its thread name
// and EGL context for the capturer it is handed to.
package org.webrtc;

public class SurfaceTextureHelper {
    public final String threadName;
    public final EglBase.Context sharedContext;
    public boolean disposed;

    private SurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
        this.threadName = threadName;
        this.sharedContext = sharedContext;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        // Never returns null here. WebRTC's returns null when setup fails.
        return new SurfaceTextureHelper(threadName, sharedContext);
    }

    public void dispose() {
        disposed = true;
    }
}
