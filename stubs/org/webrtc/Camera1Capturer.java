// Stand-in for WebRTC's org.webrtc.Camera1Capturer (no camera device is opened): keeps the chosen camera, the
// capture format and the running state, reports start/stop to its CapturerObserver and switches between the
// cameras the enumerator lists.
package org.webrtc;

import android.content.Context;

import java.util.Arrays;

public class Camera1Capturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    public String cameraName;
    public CapturerObserver capturerObserver;
    public boolean capturing;
    public int width;
    public int height;
    public int framerate;

    public Camera1Capturer(CameraEnumerator enumerator, String cameraName, CameraEventsHandler eventsHandler) {
        if (!Arrays.asList(enumerator.getDeviceNames()).contains(cameraName)) {
            throw new IllegalArgumentException("Camera name " + cameraName + " does not match any known camera device.");
        }
        this.enumerator = enumerator;
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    /**
     * Unlike WebRTC, which opens the camera on its own thread and reports the start later, this
     * opens nothing, sends no frames and reports onCapturerStarted(true) before returning.
     */
    @Override
    public void startCapture(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        capturing = true;
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        capturerObserver.onCapturerStopped();
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    // Capture ends for good.
    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    // Moves to the next camera in the enumerator's list.
    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        // This switches even when capture is not running, where WebRTC reports a camera switch
        // error instead.
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        int index = Arrays.asList(names).indexOf(cameraName);
        cameraName = names[(index + 1) % names.length];
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
        }
    }
}
