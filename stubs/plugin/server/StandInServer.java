/*
 * A stand-in for PlugIn's server, for runs and tests only (not the real service). It answers the
 * REST calls (JDK HTTP server, JSON with Gson) and the Socket.IO events (netty-socketio, which
 * the app's io.socket client speaks to) that the app's code makes, with in-memory state (State).
 *
 * Start it in a test or the start: StandInServer s = StandInServer.start(); then point the
 * app's host setting at s.httpUrl() (REST, /health, uploads) and s.socketUrl() (Socket.IO, ws
 * transport); s.stop() ends it. Alone: main() starts it on free loopback ports (or the ports
 * given as arguments: http [socket]) and prints both addresses.
 *
 * Wire rules, read from the app's DTOs and socket handlers:
 * - Every REST call but /health, auth register/login/refresh and uploaded files needs
 *   "Authorization: Bearer <accessToken>"; an unknown or expired token gets 401 {"error"}.
 * - "X-App-Version: N" is read on every call and on the socket handshake; N under the floor the
 *   server holds (setMinAppVersion) gets 426 {"error", "minVersion"} (socket: connect_error).
 *   A call without the header (the app's refresh client sends none) is let through.
 * - Un-annotated multi-word DTO fields go out in both spellings (senderId and sender_id), so
 *   the app's Gson reads them whatever its naming policy; request bodies are read in either.
 * - The socket takes the access token from the CONNECT auth payload {"token"} (a bad one gets
 *   connect_error {"message": "invalid token"}, a low X-App-Version {"message":
 *   "update_required", "minVersion"}), or from the query ?token= or an Authorization header of
 *   the handshake (a bad one fails the handshake). A socket with no token is closed after 2 s.
 *   After the handshake the server sends "ready". See Realtime for the events both ways.
 */
package plugin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final State state = new State();
    // Part two: media, stories, map, hazards, routes and places, admin, open files.
    final Media media = new Media(this);
    final Stories stories = new Stories(this);
    final MapWorld map = new MapWorld(this);
    final Hazards hazards = new Hazards(this);
    final Routing routing = new Routing(this);
    final Admin admin = new Admin(this);
    final OpenFiles openFiles = new OpenFiles(this);
    // Part one's later pieces: group ads and settings, the plug penalty.
    final GroupAds groupAds = new GroupAds(this);
    final GroupSettings groupSettings = new GroupSettings(this);
    final PlugPenalty penalty = new PlugPenalty(this);
    final Realtime realtime;
    final RestApi api;
    private final HttpServer http;
    private final ExecutorService httpThreads = Executors.newCachedThreadPool();
    private final String host;

    private StandInServer(int httpPort, int socketPort) throws IOException {
        host = InetAddress.getLoopbackAddress().getHostAddress();
        realtime = new Realtime(this, host, socketPort);
        api = new RestApi(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(httpThreads);
    }

    /** Starts the server on free loopback ports. */
    public static StandInServer start() throws IOException {
        return start(0, 0);
    }

    /** Starts the server on the given loopback ports; 0 picks a free one. */
    public static StandInServer start(int httpPort, int socketPort) throws IOException {
        // netty-socketio does not resolve port 0 itself, so a free port is picked first.
        StandInServer s = new StandInServer(httpPort, socketPort == 0 ? freePort() : socketPort);
        s.http.start();
        s.realtime.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        httpThreads.shutdownNow();
        realtime.stop();
    }

    /** The REST base, e.g. http://127.0.0.1:PORT/ (paths go after it without a slash). */
    public String httpUrl() {
        return "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    /** The Socket.IO address, e.g. http://127.0.0.1:PORT. */
    public String socketUrl() {
        return "http://" + host + ":" + realtime.port;
    }

    /** The lowest X-App-Version let through; lower ones get 426. */
    public void setMinAppVersion(long version) {
        synchronized (state) {
            state.minAppVersion = version;
        }
    }

    /** How long an access token lives (default one hour); expired ones get 401. */
    public void setAccessTokenLifetimeMillis(long millis) {
        synchronized (state) {
            state.accessTtlMs = millis;
        }
    }

    /** Ends every access token given so far, as their lifetime running out does; refresh tokens stay good. */
    public void expireAccessTokens() {
        synchronized (state) {
            state.accessExpiry.replaceAll((token, until) -> 0L);
        }
    }

    /** Closes the user's live sockets, as a server restart or a lost connection does; the client connects again. */
    public void dropSockets(String username) {
        State.User u;
        synchronized (state) {
            u = state.findLogin(username);
        }
        if (u != null) realtime.disconnectUser(u.id);
    }

    /** Takes the socket side down (live sockets closed, new ones refused, as when it is unreachable) or back up. */
    public void setSocketsDown(boolean down) {
        realtime.setDown(down);
    }

    /** Gives a registered user the admin flag (is_admin), as the real service's operators do. */
    public void setAdmin(String username, boolean admin) {
        synchronized (state) {
            State.User u = state.findLogin(username);
            if (u != null) u.isAdmin = admin ? 1 : 0;
        }
    }

    /**
     * Publishes an update: latest.json announces it (minVersionCode null keeps the server's
     * X-App-Version floor) and download serves the APK's bytes.
     */
    public void setUpdate(long versionCode, String versionName, Long minVersionCode, String releaseNotes, byte[] apk) {
        synchronized (state) {
            openFiles.latestVersionCode = versionCode;
            openFiles.latestVersionName = versionName;
            openFiles.minVersionCode = minVersionCode;
            openFiles.releaseNotes = releaseNotes == null ? "" : releaseNotes;
            openFiles.apk = apk;
        }
    }

    /** Serves latest.json, or withdraws it (404), as when no update manifest is published. */
    public void setUpdateManifestServed(boolean served) {
        synchronized (state) {
            openFiles.manifestServed = served;
        }
    }

    /** Adds a place that api/geocode/search and reverse find (label null: the name). */
    public void addPlace(String name, String label, double lat, double lng, String kind) {
        synchronized (state) {
            Routing.Place p = new Routing.Place();
            p.name = name;
            p.label = label;
            p.lat = lat;
            p.lng = lng;
            p.kind = kind;
            routing.places.add(p);
        }
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StandInServer s = start(httpPort, socketPort);
        System.out.println("PlugIn stand-in server: REST " + s.httpUrl() + "  Socket.IO " + s.socketUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    // ── HTTP plumbing ────────────────────────────────────────────────────────

    /** One request as the routes see it. */
    static final class Call {
        String method, path;
        String[] parts;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        byte[] body;
        String contentType;
        Integer uid;
        String accessToken;
        String ip;

        JsonObject json() {
            if (body == null || body.length == 0) return new JsonObject();
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String q(String name) {
            return query.get(name);
        }
    }

    /** A reply: JSON (any Gson-serialisable value) or raw bytes. */
    static final class Reply {
        final int status;
        final Object json;
        final byte[] bytes;
        final String contentType;

        Reply(int status, Object json, byte[] bytes, String contentType) {
            this.status = status;
            this.json = json;
            this.bytes = bytes;
            this.contentType = contentType;
        }

        static Reply ok(Object json) {
            return new Reply(200, json, null, null);
        }

        static Reply status(int status, Object json) {
            return new Reply(status, json, null, null);
        }

        static Reply error(int status, String message) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("error", message);
            return new Reply(status, m, null, null);
        }

        static Reply bytes(byte[] bytes, String contentType) {
            return new Reply(200, null, bytes, contentType);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call c = new Call();
            c.method = ex.getRequestMethod();
            c.path = ex.getRequestURI().getRawPath().replaceAll("^/+", "").replaceAll("/+$", "");
            String[] raw = c.path.isEmpty() ? new String[0] : c.path.split("/");
            c.parts = new String[raw.length];
            for (int i = 0; i < raw.length; i++) c.parts[i] = URLDecoder.decode(raw[i], StandardCharsets.UTF_8);
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) {
                for (String kv : rq.split("&")) {
                    if (kv.isEmpty()) continue;
                    int eq = kv.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
                    String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
                    c.query.put(k, v);
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> c.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            c.contentType = c.headers.get("content-type");
            c.ip = ex.getRemoteAddress().getAddress().getHostAddress();
            c.body = readAll(ex.getRequestBody());
            reply = api.serve(c);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "server error: " + e);
        }
        byte[] out;
        String type;
        if (reply.bytes != null) {
            out = reply.bytes;
            type = reply.contentType;
        } else {
            out = (reply.json == null ? "{}" : GSON.toJson(reply.json)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
