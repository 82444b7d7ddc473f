// Stand-in for WebRTC's org.webrtc.audio.AudioDeviceModule: the audio device module a PeerConnectionFactory is built with.
package org.webrtc.audio;

/**
 * Empty here. WebRTC's interface declares release and the mute setters.
 */
public interface AudioDeviceModule {
}
