/*
 * Holds one socket.io connection per call and turns its events into SignalingListener calls. The
 * owner must set roomName before init, because init connects and at once emits "create or join"
 * with it. init also records the listener and the display name that later goes into candidates.
 * Room events set isInitiator and isChannelReady. "message" events are routed by onMessage
 * according to their type, and the emit methods wrap outgoing data as "message" events. close
 * removes every handler before saying bye, so no listener call follows it.
 */
package app.video.call.rtc;

import android.content.Context;
import android.util.Log;

import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.R;
import com.pelrarel.livetalk.retromodel.OnlineUserModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The call's socket.io channel to the signalling server (R.string.signalling_url): joins the room
 * roomName and passes the peer's messages to the listener.
 */
public class SignallingClient {
    public String roomName;
    public boolean isInitiator;
    public boolean isStarted;
    public boolean isChannelReady;
    public Socket socket;
    public SignalingListener listener;
    // The caller of this call; Constant.user is only read once, when the call screen is made.
    public final OnlineUserModel user = Constant.user;
    public String displayName;

    public interface SignalingListener {
        void onDisconnected(String reason);

        void onPeerInfoReceived(JSONObject data);

        void onEmojiReceived(JSONObject data);

        void onCameraFlagReceived(JSONObject data);

        void onMessageReceived(JSONObject data);

        void onPeerLeft();

        void onReadyToConnect();

        void onOfferReceived(JSONObject data);

        void onAnswerReceived(JSONObject data);

        void onUserMediaStarted();

        void onUserMedia();
    }

    /** Connects and asks to create or join roomName. */
    public <T extends Context & SignalingListener> void init(T activity) {
        listener = activity;
        displayName = Constant.getDisplayName(activity);
        IO.Options options = new IO.Options();
        // forceNew gives each call its own connection, and with reconnection off a dropped socket
        // is not reopened.
        options.forceNew = true;
        options.reconnection = false;
        try {
            socket = IO.socket(activity.getString(R.string.signalling_url), options);
        } catch (URISyntaxException e) {
            // A malformed signalling_url reports a disconnect at once and leaves socket null, so
            // the emit methods and close do nothing afterwards.
            listener.onDisconnected(e.toString());
            return;
        }
        // The first argument is reported as the reason, or an empty string when there is none.
        socket.on(Socket.EVENT_CONNECT_ERROR, args -> listener.onDisconnected(args.length > 0 ? String.valueOf(args[0]) : ""));
        // The first in the room offers once the other side has its media.
        socket.on("created", args -> {
            isInitiator = true;
            listener.onUserMedia();
        });
        // Another client entered the room, so messages can flow; no listener call is made.
        socket.on("join", args -> isChannelReady = true);
        // The second in the room: the call is on for it from here.
        socket.on("joined", args -> {
            isChannelReady = true;
            listener.onUserMediaStarted();
        });
        socket.on("bye", args -> listener.onPeerLeft());
        // args[0] may be a plain string or a JSONObject, and onMessage handles both.
        socket.on("message", args -> onMessage(args[0]));
        socket.connect();
        // socket.io buffers an emit made before the connection opens and sends it once connected.
        socket.emit("create or join", roomName);
    }

    void onMessage(Object data) {
        Log.d(Constant.TAG, "signalling message: " + data);
        // The peer's plain "got user media" string is checked before any JSON handling.
        if ("got user media".equals(data)) {
            listener.onReadyToConnect();
            return;
        }
        // Any other non-JSON value is wrapped as {"type": value}. For example, the string "bye"
        // becomes a message of type bye and reaches onPeerLeft.
        JSONObject message = data instanceof JSONObject ? (JSONObject) data : json("type", data);
        switch (message.optString("type")) {
            case "offer":
                listener.onOfferReceived(message);
                break;
            case "answer":
                listener.onAnswerReceived(message);
                break;
            case "candidate":
                listener.onPeerInfoReceived(message);
                break;
            case "emoji":
                listener.onEmojiReceived(message);
                break;
            case "cameraFlag":
                listener.onCameraFlagReceived(message);
                break;
            case "bye":
                listener.onPeerLeft();
                break;
            default:
                // Unknown or missing types end up here; optString gives "" when the key is
                // missing.
                listener.onMessageReceived(message);
        }
    }

    public void emitMessage(String message) {
        emit(message);
    }

    public void emitSessionDescription(SessionDescription description) {
        // Sends {type: "offer" or "answer", sdp: text}, the shape that onMessage routes by type on
        // the other side.
        emit(json("type", description.type.canonicalForm(), "sdp", description.description));
    }

    /** The candidate carries this caller's display name and user id to the peer. */
    public void emitIceCandidate(IceCandidate candidate) {
        // label, id and candidate carry sdpMLineIndex, sdpMid and the SDP line. Constant.user must
        // be non-null when this client is made, or getId throws here.
        emit(json("type", "candidate", "label", candidate.sdpMLineIndex, "id", candidate.sdpMid,
                "candidate", candidate.sdp, "nikename", displayName, "user_id", user.getId()));
    }

    public void emitCameraFlag(boolean cameraFlag) {
        emit(json("type", "cameraFlag", "cameraFlag", cameraFlag));
    }

    public void emitEmoji(String emojiName, int emojiCount) {
        emit(json("type", "emoji", "emoji_name", emojiName, "emoji_count", emojiCount));
    }

    /** Says bye to the room and disconnects. */
    public void close() {
        if (socket == null) return;
        // Dropping every handler first means the server's reaction to bye never reaches the
        // listener.
        socket.off();
        socket.emit("bye", roomName);
        socket.disconnect();
        // With socket cleared, a second close and any later emit do nothing.
        socket = null;
    }

    void emit(Object message) {
        if (socket != null) socket.emit("message", message);
    }

    static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // Pairs are read two at a time. An odd count throws
                // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so the emit methods need no try block.
            throw new IllegalArgumentException(e);
        }
        return object;
    }
}
