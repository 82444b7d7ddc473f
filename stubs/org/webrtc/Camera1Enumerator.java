// Stand-in for WebRTC's org.webrtc.Camera1Enumerator: lists the device's cameras through android.hardware.Camera
// and makes a Camera1Capturer for one of them (the capturer itself is a stand-in; no frames are captured).
package org.webrtc;

import android.hardware.Camera;

public class Camera1Enumerator implements CameraEnumerator {
    public final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getDeviceName(i);
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return getCameraInfo(getCameraIndex(deviceName)).facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * The capturer made here opens no camera, and captureToTexture is not passed on to it, unlike
     * WebRTC's enumerator, which hands that flag to its Camera1Capturer.
     */
    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Camera1Capturer(this, deviceName, eventsHandler);
    }

    static Camera.CameraInfo getCameraInfo(int index) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return info;
    }

    // "Camera <index>, Facing <front|back>, Orientation <degrees>"
    static String getDeviceName(int index) {
        Camera.CameraInfo info = getCameraInfo(index);
        String facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
        return "Camera " + index + ", Facing " + facing + ", Orientation " + info.orientation;
    }

    static int getCameraIndex(String deviceName) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            if (deviceName.equals(getDeviceName(i))) {
                return i;
            }
        }
        throw new IllegalArgumentException("No such camera: " + deviceName);
    }
}
