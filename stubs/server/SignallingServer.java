// Replacement server of stubs/: the socket.io signalling server for app.video.call.rtc.SignallingClient,
// on 127.0.0.1:8090 (netty-socketio). Rooms of two: 'create or join' answers created / join + joined /
// full; 'message' payloads (strings or JSON objects) go to the other member; on 'bye' or disconnect
// the other member gets 'bye', and a room left empty is reported (the API server drops its waiting caller).
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class SignallingServer {
    public static final int PORT = 8090;

    final Map<UUID, String> rooms = new ConcurrentHashMap<>(); // socket -> its room
    final Consumer<String> roomEmptied;
    SocketIOServer io;

    public SignallingServer(Consumer<String> roomEmptied) {
        this.roomEmptied = roomEmptied;
    }

    public void start() {
        Configuration cfg = new Configuration();
        cfg.setHostname("127.0.0.1");
        cfg.setPort(PORT);
        cfg.getSocketConfig().setReuseAddress(true); // rebinding at once after a previous run
        io = new SocketIOServer(cfg);
        io.addEventListener("create or join", String.class, (client, room, ack) -> join(client, room));
        io.addEventListener("message", Object.class, (client, data, ack) -> {
            String room = rooms.get(client.getSessionId());
            if (room != null) io.getRoomOperations(room).sendEvent("message", client, data);
        });
        io.addEventListener("bye", Object.class, (client, data, ack) -> leave(client));
        io.addDisconnectListener(this::leave);
        io.start();
    }

    synchronized void join(SocketIOClient client, String room) {
        int size = io.getRoomOperations(room).getClients().size();
        if (size >= 2) {
            client.sendEvent("full", room);
            return;
        }
        if (size == 1) io.getRoomOperations(room).sendEvent("join", room);
        client.joinRoom(room);
        rooms.put(client.getSessionId(), room);
        client.sendEvent(size == 0 ? "created" : "joined", room);
    }

    synchronized void leave(SocketIOClient client) {
        String room = rooms.remove(client.getSessionId());
        if (room == null) return;
        client.leaveRoom(room);
        io.getRoomOperations(room).sendEvent("bye", room);
        if (io.getRoomOperations(room).getClients().isEmpty()) roomEmptied.accept(room);
    }
}
