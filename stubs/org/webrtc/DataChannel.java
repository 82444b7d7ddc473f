// Stand-in for WebRTC's org.webrtc.DataChannel: only the type PeerConnection.Observer.onDataChannel names.
// The screens open no data channels, so none is ever made.
package org.webrtc;

public class DataChannel {
}
