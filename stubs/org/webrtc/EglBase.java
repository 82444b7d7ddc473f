// Stand-in for WebRTC's org.webrtc.EglBase (no EGL display or context is made): a shared context handle that
// renderers, codec factories and the capture helper are given.
package org.webrtc;

public class EglBase {
    public static class Context {
    }

    private Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        context = null;
    }
}
