// Stand-in for WebRTC's org.webrtc.DefaultVideoDecoderFactory (no codecs): keeps the EGL context it was made with.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public final EglBase.Context eglContext;

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }
}
