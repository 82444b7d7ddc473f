// Replacement server of stubs/: the API server behind app.video.call.api.AdRequestService, on
// 127.0.0.1:8089 (JDK HttpServer). It registers online users, pairs callers into rooms, records
// blocks and bans, and serves the plain clip stubs/server/clip.mp4 that its answers link to.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ApiServer {
    public static final int PORT = 8089;
    public static final String CLIP_URL = "http://127.0.0.1:" + PORT + "/clip.mp4";
    // Any message other than "user_block" makes the app show its "Banned" dialog.
    public static final String BAN_MESSAGE = "You are banned: other users have blocked you.";
    // A user blocked by this many different users is banned.
    public static final int BAN_AFTER = 2;
    // The ICE servers of every call answer: {url, unm, psw}.
    static final String[][] STUN = {{"stun:127.0.0.1:3478", "", ""}};
    static final Path CLIP = Paths.get("stubs", "server", "clip.mp4");

    final Map<String, String> keys = new HashMap<>();        // user id -> key
    final Map<String, String> names = new HashMap<>();       // user id -> "name / device"
    final Map<String, Set<String>> blocks = new HashMap<>(); // user id -> ids that user blocked
    final List<String[]> waiting = new ArrayList<>();        // {room id, waiting user id}
    int nextUser = 1, nextRoom = 1;

    public void start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/clip.mp4")) {
            byte[] clip = Files.exists(CLIP) ? Files.readAllBytes(CLIP) : null;
            send(ex, clip == null ? 404 : 200, "video/mp4", clip == null ? new byte[0] : clip);
            return;
        }
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> out = new LinkedHashMap<>();
        int code = 200;
        if (path.equals("/online_user")) {
            String id = String.valueOf(nextUser++);
            keys.put(id, UUID.randomUUID().toString().replace("-", ""));
            names.put(id, f.get("name") + " / " + f.get("device_id"));
            out.put("id", id);
            out.put("key", keys.get(id));
        } else if (path.equals("/call_user")) {
            code = callUser(f.get("user_id"), f.get("key"), out);
        } else if (path.equals("/block_user")) {
            String id = f.get("user_id"), other = f.get("block_user_id");
            if (id != null && other != null && !other.isEmpty()) blocks.computeIfAbsent(id, k -> new HashSet<>()).add(other);
            out.put("status", blocks.containsKey(id) && blocks.get(id).contains(other));
        } else {
            code = 404;
            out.put("status", false);
        }
        send(ex, code, "application/json", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** The room's callers have all left it: nobody waits there any more. */
    public synchronized void roomClosed(String room) {
        waiting.removeIf(w -> w[0].equals(room));
    }

    int callUser(String id, String key, Map<String, Object> out) {
        out.put("status", false);
        if (id == null || key == null || !key.equals(keys.get(id))) {
            out.put("block_message", "unknown user or wrong key");
            return 401;
        }
        if (blocks.values().stream().filter(s -> s.contains(id)).count() >= BAN_AFTER) {
            out.put("block_message", BAN_MESSAGE);
            return 200;
        }
        waiting.removeIf(w -> w[1].equals(id)); // a new request replaces the caller's own waiting entry
        String[] room = null;
        for (String[] w : waiting) {
            if (!blocked(id, w[1]) && !blocked(w[1], id)) {
                room = w;
                break;
            }
        }
        if (room != null) {
            waiting.remove(room);
            out.put("user_id", room[1]);
        } else {
            room = new String[]{"room-" + nextRoom++, id};
            waiting.add(room);
        }
        List<Map<String, String>> stun = new ArrayList<>();
        for (String[] s : STUN) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("url", s[0]);
            m.put("unm", s[1]);
            m.put("psw", s[2]);
            stun.add(m);
        }
        out.put("status", true);
        out.put("room_id", room[0]);
        out.put("stun_server", stun);
        out.put("video_link", CLIP_URL);
        out.put("video_status", "1");
        out.put("video_count", 1);
        return 200;
    }

    boolean blocked(String by, String who) {
        return blocks.getOrDefault(by, new HashSet<>()).contains(who);
    }

    static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
