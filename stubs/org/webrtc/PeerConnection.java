// Stand-in for WebRTC's org.webrtc.PeerConnection (no native engine, no network): the members the live-call
// screens call, with small real behaviour:
// - createOffer/createAnswer write SDP text from the tracks of the streams added with addStream (an offer also
//   asks to receive what the OfferToReceiveAudio/Video constraints ask for; an answer follows the remote offer's
//   media lines) and report it through onCreateSuccess.
// - setLocalDescription/setRemoteDescription follow the offer/answer signalling states and report onSetSuccess
//   (or onSetFailure in a wrong state). The first setLocalDescription gathers: one host ICE candidate per media
//   line goes to Observer.onIceCandidate, and ICE moves to CHECKING.
// - setRemoteDescription whose media lines send a track (a=msid, not recvonly/inactive) calls onAddStream once
//   per remote stream id with a remote MediaStream holding a VideoTrack and/or AudioTrack, and onAddTrack.
// - Once a local and a remote description are set and at least one remote candidate was added with
//   addIceCandidate (after the remote description, as in WebRTC), ICE reports CONNECTED.
// - close() ends it: signalling and ICE report CLOSED, and nothing queued after that runs.
//
// Threading: like WebRTC's signalling thread, every operation and every observer callback runs later, never inside
// the call that caused it: each call is queued, in call order, on one Handler on the main looper, and the
// observers are called from there. Order is therefore fixed (e.g. the app sends an offer from onCreateSuccess
// before that offer's candidates are reported), and under Robolectric's paused looper the work runs when the
// test idles the main looper.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PeerConnection {
    private static final String TAG = "PeerConnection";
    private static int connectionCount;

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        /**
         * This stub never calls onIceConnectionReceivingChange, onIceCandidatesRemoved,
         * onRemoveStream or onDataChannel, all of which WebRTC can call on a live connection.
         */
        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    // One m= section of a description: kind ("audio"/"video"), mid, direction and the sending track's msid.
    private static class Media {
        String kind;
        String mid;
        String direction = "sendrecv";
        String streamId;
        String trackId;

        boolean sends() {
            return trackId != null && (direction.equals("sendrecv") || direction.equals("sendonly"));
        }

        boolean receives() {
            return direction.equals("sendrecv") || direction.equals("recvonly");
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RTCConfiguration config;
    private final Observer observer;
    private final int number;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final Set<String> remoteStreamIds = new HashSet<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private volatile boolean closed;

    PeerConnection(RTCConfiguration config, Observer observer) {
        this.config = config;
        this.observer = observer;
        synchronized (PeerConnection.class) {
            number = ++connectionCount;
        }
    }

    // Runs an operation on the signalling queue unless the connection was closed first.
    private void queue(Runnable operation) {
        handler.post(() -> {
            if (!closed) {
                operation.run();
            }
        });
    }

    public boolean addStream(MediaStream stream) {
        if (closed) {
            return false;
        }
        queue(() -> {
            localStreams.add(stream);
            observer.onRenegotiationNeeded();
        });
        return true;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        queue(() -> {
            List<Media> lines = new ArrayList<>();
            for (String kind : new String[]{"audio", "video"}) {
                Media media = localMedia(kind, kind);
                boolean receive = !"false".equals(constraint(constraints, "audio".equals(kind) ? "OfferToReceiveAudio" : "OfferToReceiveVideo"));
                media.direction = direction(media.trackId != null, receive);
                if (!media.direction.equals("inactive")) {
                    lines.add(media);
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, writeSdp(lines, "actpass")));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        queue(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER && signalingState != SignalingState.HAVE_LOCAL_PRANSWER) {
                sdpObserver.onCreateFailure("CreateAnswer called when PeerConnection is in a wrong state.");
                return;
            }
            List<Media> lines = new ArrayList<>();
            for (Media remote : readSdp(remoteDescription.description)) {
                Media media = localMedia(remote.kind, remote.mid);
                media.direction = direction(media.trackId != null && remote.receives(), remote.sends());
                lines.add(media);
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, writeSdp(lines, "active")));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        queue(() -> {
            SignalingState next = nextState(sdp.type, true);
            if (next == null) {
                sdpObserver.onSetFailure("Failed to set local " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
                return;
            }
            localDescription = sdp;
            setSignalingState(next);
            sdpObserver.onSetSuccess();
            if (iceGatheringState == IceGatheringState.NEW) {
                gather(sdp);
            }
            checkIce();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        queue(() -> {
            SignalingState next = nextState(sdp.type, false);
            if (next == null) {
                sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
                return;
            }
            remoteDescription = sdp;
            setSignalingState(next);
            addRemoteStream(readSdp(sdp.description));
            sdpObserver.onSetSuccess();
            checkIce();
        });
    }

    /**
     * Unlike WebRTC, whose addIceCandidate returns false when no remote description is set, this
     * returns true for any call made before close() and only drops the candidate later, with a log
     * line, when the queued work runs and finds no remote description.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (closed) {
            return false;
        }
        queue(() -> {
            if (remoteDescription == null) {
                Log.e(TAG, "addIceCandidate: ICE candidates can't be added without any remote session description.");
                return;
            }
            remoteCandidates.add(candidate);
            checkIce();
        });
        return true;
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.post(() -> {
            setSignalingState(SignalingState.CLOSED);
            iceConnectionState = IceConnectionState.CLOSED;
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
        });
    }

    // The signalling state a description of this type moves to, or null when it is not allowed in the current one.
    private SignalingState nextState(SessionDescription.Type type, boolean local) {
        if (type == SessionDescription.Type.OFFER) {
            SignalingState own = local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
            return signalingState == SignalingState.STABLE || signalingState == own ? own : null;
        }
        SignalingState offered = local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        SignalingState pranswered = local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER;
        if (signalingState != offered && signalingState != pranswered) {
            return null;
        }
        return type == SessionDescription.Type.ANSWER ? SignalingState.STABLE : pranswered;
    }

    private void setSignalingState(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    private void setIceConnectionState(IceConnectionState state) {
        if (iceConnectionState != state) {
            iceConnectionState = state;
            observer.onIceConnectionChange(state);
        }
    }

    // One host candidate per media line of the local description.
    private void gather(SessionDescription sdp) {
        iceGatheringState = IceGatheringState.GATHERING;
        observer.onIceGatheringChange(iceGatheringState);
        List<Media> lines = readSdp(sdp.description);
        for (int i = 0; i < lines.size(); i++) {
            // Candidates are made up rather than gathered: a loopback host address on a port built
            // from the connection number and line index (connection 1, second line: 50000 + 10 + 1
            // = 50011). The ICE servers in config are never used, so no server-reflexive or relay
            // candidates appear, as they can in WebRTC.
            int port = 50000 + number * 10 + i;
            observer.onIceCandidate(new IceCandidate(lines.get(i).mid, i,
                    "candidate:" + (i + 1) + " 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0 ufrag " + ufrag()));
        }
        if (config.continualGatheringPolicy == ContinualGatheringPolicy.GATHER_ONCE) {
            iceGatheringState = IceGatheringState.COMPLETE;
            observer.onIceGatheringChange(iceGatheringState);
        }
        setIceConnectionState(IceConnectionState.CHECKING);
    }

    private void checkIce() {
        if (localDescription != null && remoteDescription != null && !remoteCandidates.isEmpty()) {
            setIceConnectionState(IceConnectionState.CONNECTED);
        }
    }

    // A remote stream for each stream id the remote description sends and that was not reported yet.
    private void addRemoteStream(List<Media> lines) {
        for (Media media : lines) {
            if (media.sends() && remoteStreamIds.add(media.streamId)) {
                reportStream(new MediaStream(media.streamId), lines);
            }
        }
    }

    private void reportStream(MediaStream stream, List<Media> lines) {
        List<MediaStreamTrack> tracks = new ArrayList<>();
        for (Media media : lines) {
            if (!media.sends() || !media.streamId.equals(stream.getId())) {
                continue;
            }
            if (media.kind.equals("video")) {
                VideoTrack track = new VideoTrack(media.trackId);
                stream.addTrack(track);
                tracks.add(track);
            } else if (media.kind.equals("audio")) {
                AudioTrack track = new AudioTrack(media.trackId);
                stream.addTrack(track);
                tracks.add(track);
            }
        }
        observer.onAddStream(stream);
        for (MediaStreamTrack track : tracks) {
            observer.onAddTrack(new RtpReceiver(track), new MediaStream[]{stream});
        }
    }

    // The first local track of this kind, if any, as a media line with this mid.
    private Media localMedia(String kind, String mid) {
        Media media = new Media();
        media.kind = kind;
        media.mid = mid;
        for (MediaStream stream : localStreams) {
            List<? extends MediaStreamTrack> tracks = kind.equals("audio") ? stream.audioTracks : stream.videoTracks;
            if (!tracks.isEmpty()) {
                media.streamId = stream.getId();
                media.trackId = tracks.get(0).id();
                break;
            }
        }
        return media;
    }

    private static String constraint(MediaConstraints constraints, String key) {
        if (constraints != null) {
            for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
                if (pair.getKey().equals(key)) {
                    return pair.getValue();
                }
            }
        }
        return null;
    }

    private static String direction(boolean send, boolean receive) {
        if (send) {
            return receive ? "sendrecv" : "sendonly";
        }
        return receive ? "recvonly" : "inactive";
    }

    private String ufrag() {
        return "sb" + number;
    }

    /**
     * Unlike the SDP WebRTC writes, this text offers only Opus on payload 111 or VP8 on 96, with a
     * fixed ice-pwd and no a=fingerprint line. It also ignores the bundle, TCP, RTCP-mux and
     * key-type settings of RTCConfiguration: BUNDLE and rtcp-mux are always written.
     */
    private String writeSdp(List<Media> lines, String setup) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n");
        sdp.append("o=- ").append(4000000000L + number).append(" 2 IN IP4 127.0.0.1\r\n");
        sdp.append("s=-\r\n");
        sdp.append("t=0 0\r\n");
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        Set<String> streamIds = new HashSet<>();
        for (Media media : lines) {
            bundle.append(' ').append(media.mid);
            if (media.sends()) {
                streamIds.add(media.streamId);
            }
        }
        sdp.append(bundle).append("\r\n");
        sdp.append("a=msid-semantic: WMS");
        for (String streamId : streamIds) {
            sdp.append(' ').append(streamId);
        }
        sdp.append("\r\n");
        for (Media media : lines) {
            boolean audio = media.kind.equals("audio");
            sdp.append("m=").append(media.kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(audio ? "111" : "96").append("\r\n");
            sdp.append("c=IN IP4 0.0.0.0\r\n");
            sdp.append("a=ice-ufrag:").append(ufrag()).append("\r\n");
            sdp.append("a=ice-pwd:standinpassword").append(number).append("\r\n");
            sdp.append("a=setup:").append(setup).append("\r\n");
            sdp.append("a=mid:").append(media.mid).append("\r\n");
            sdp.append("a=").append(media.direction).append("\r\n");
            sdp.append("a=rtcp-mux\r\n");
            sdp.append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:96 VP8/90000\r\n");
            if (media.sends()) {
                sdp.append("a=msid:").append(media.streamId).append(' ').append(media.trackId).append("\r\n");
            }
        }
        return sdp.toString();
    }

    /**
     * Only m=, a=mid, direction and a=msid lines are read. Codecs, ICE credentials, fingerprints
     * and candidates in the text are neither checked nor used, unlike WebRTC, which parses and
     * validates the whole description before applying it.
     */
    private static List<Media> readSdp(String sdp) {
        List<Media> lines = new ArrayList<>();
        Media media = null;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                media = new Media();
                media.kind = line.substring(2).split(" ")[0];
                media.mid = String.valueOf(lines.size());
                lines.add(media);
            } else if (media == null) {
                continue;
            } else if (line.startsWith("a=mid:")) {
                media.mid = line.substring(6);
            } else if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive")) {
                media.direction = line.substring(2);
            } else if (line.startsWith("a=msid:")) {
                String[] ids = line.substring(7).split(" ");
                media.streamId = ids[0];
                media.trackId = ids.length > 1 ? ids[1] : media.kind + "0";
            }
        }
        return lines;
    }
}
