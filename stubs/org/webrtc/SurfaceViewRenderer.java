// Stand-in for WebRTC's org.webrtc.SurfaceViewRenderer: a real SurfaceView usable in layouts and a VideoSink.
// It keeps its renderer settings; with no native engine there are no frames to draw.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    public EglBase.Context sharedContext;
    public boolean initialized;
    public boolean mirror;
    public boolean enableHardwareScaler;
    public RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * rendererEvents is dropped, so no event is ever reported, unlike WebRTC's renderer.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.sharedContext = sharedContext;
        initialized = true;
    }

    public void release() {
        initialized = false;
        sharedContext = null;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        enableHardwareScaler = enabled;
    }
}
