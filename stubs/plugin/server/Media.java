/*
 * A stand-in for PlugIn's server, for runs and tests only: media (MediaApi) in the plainest working
 * form. The bytes are stored as sent (the app encrypts them first) and kept in memory.
 *   POST   api/media {bytes, kind, sha256?, viewOnce?}   -> {mediaId, chunkSize, maxBytes, viewOnce}
 *   PUT    api/media/{id}/chunk?offset=N  raw bytes       -> {received}; 409 {code "offset", received}
 *          when N is not what the server holds, 413 {code "chunk_too_big", maxBytes} for a long chunk
 *   POST   api/media/{id}/complete                        -> {status "ready"}; 400 {code "incomplete",
 *          received} or {code "checksum"} (the upload starts again from 0)
 *   GET    api/media/{id}/status                          -> {received, bytes, status, chunkSize}
 *   GET    api/media/{id}                                 -> the bytes (owner, the recipients of a message
 *          or story that carries the id); 410 once a view-once snap is burned or already viewed
 *   POST   api/media/{id}/viewed                          -> {ok, burned, viewCount, alreadyViewed}, and
 *          socket snap_viewed {messageId, groupId?, viewCount, viewerId} to each message's audience
 *   DELETE api/media/{id}                                 (owner)
 * A view-once item burns (its bytes are dropped) when every recipient but the owner has viewed it;
 * story media is never view-once (a story is seen again until it expires).
 * Snaps are sent as messages (send_dm / send_group with messageType "snap" and mediaId, see
 * Realtime); their messages carry snapViewed, snapViewOnce and snapViewCount for each viewer.
 */
package plugin.server;

import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import plugin.server.StandInServer.Call;
import plugin.server.StandInServer.Reply;

final class Media {

    static final long CHUNK_SIZE = 1024 * 1024;
    static final long MAX_BYTES = 100L * 1024 * 1024;

    static final class Item {
        String id, kind, sha256, createdAt = State.now();
        int owner;
        long bytes;
        boolean viewOnce, burned;
        String status = "uploading";
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        Map<Integer, String> views = new LinkedHashMap<>();   // viewer id -> first view time
    }

    private final StandInServer s;
    private final State st;
    final Map<String, Item> items = new LinkedHashMap<>();

    Media(StandInServer s) {
        this.s = s;
        this.st = s.state;
    }

    Reply route(Call c) {
        String[] p;
        if ((p = Paths.match(c, "POST", "api/media")) != null) return create(c);
        if ((p = Paths.match(c, "PUT", "api/media/*/chunk")) != null) return chunk(c, p[0]);
        if ((p = Paths.match(c, "POST", "api/media/*/complete")) != null) return complete(c, p[0]);
        if ((p = Paths.match(c, "GET", "api/media/*/status")) != null) return status(c, p[0]);
        if ((p = Paths.match(c, "POST", "api/media/*/viewed")) != null) return viewed(c, p[0]);
        if ((p = Paths.match(c, "GET", "api/media/*")) != null) return download(c, p[0]);
        if ((p = Paths.match(c, "DELETE", "api/media/*")) != null) {
            Item it = items.get(p[0].toLowerCase());
            if (it == null || it.owner != c.uid) return Paths.error(404, "Media not found", "not_found");
            items.remove(it.id);
            return Reply.ok(RestApi.obj("ok", true));
        }
        return null;
    }

    private Reply create(Call c) {
        JsonObject b = c.json();
        Double size = Paths.dbl(b, "bytes");
        String kind = RestApi.str(b, "kind"), sha = RestApi.str(b, "sha256");
        if (size == null || size <= 0) return Paths.error(400, "bytes must be above 0", "bad_size");
        if (kind == null || kind.isBlank()) return Paths.error(400, "kind is required", "bad_kind");
        if (sha != null && !sha.toLowerCase().matches("[0-9a-f]{64}")) return Paths.error(400, "sha256 must be 64 hex digits", "bad_sha256");
        if (size > MAX_BYTES) {
            Map<String, Object> m = RestApi.obj("error", "The file is too big");
            m.put("code", "too_big");
            Views.both(m, "maxBytes", MAX_BYTES);
            return Reply.status(413, m);
        }
        Item it = new Item();
        // A UUID with its dashes: the app takes only that form as a media id (MediaItem.ID_PATTERN).
        it.id = UUID.randomUUID().toString();
        it.owner = c.uid;
        it.kind = kind;
        it.bytes = size.longValue();
        it.sha256 = sha == null ? null : sha.toLowerCase();
        Boolean once = Paths.bool(b, "viewOnce", "view_once");
        it.viewOnce = (once == null || once) && !kind.equals("story");
        items.put(it.id, it);
        Map<String, Object> m = new LinkedHashMap<>();
        Views.both(m, "mediaId", it.id);
        Views.both(m, "chunkSize", CHUNK_SIZE);
        Views.both(m, "maxBytes", MAX_BYTES);
        Views.both(m, "viewOnce", it.viewOnce);
        return Reply.ok(m);
    }

    private Item own(Call c, String id) {
        Item it = items.get(id.toLowerCase());
        return it != null && it.owner == c.uid ? it : null;
    }

    private static Map<String, Object> received(String message, String code, long received) {
        Map<String, Object> m = RestApi.obj("error", message);
        m.put("code", code);
        m.put("received", received);
        return m;
    }

    private Reply chunk(Call c, String id) {
        Item it = own(c, id);
        if (it == null) return Paths.error(404, "Media not found", "not_found");
        if (!"uploading".equals(it.status)) return Paths.error(409, "The upload is complete", "complete");
        Double offset = Paths.dbl(c.q("offset"));
        if (offset == null) return Paths.error(400, "offset is required", "bad_offset");
        long have = it.data.size();
        if (offset.longValue() != have) return Reply.status(409, received("The offset is not the server's", "offset", have));
        byte[] body = c.body == null ? new byte[0] : c.body;
        if (body.length > CHUNK_SIZE) {
            Map<String, Object> m = RestApi.obj("error", "The chunk is too big");
            m.put("code", "chunk_too_big");
            Views.both(m, "maxBytes", CHUNK_SIZE);
            return Reply.status(413, m);
        }
        if (have + body.length > it.bytes) return Paths.error(400, "More bytes than announced", "too_long");
        it.data.write(body, 0, body.length);
        return Reply.ok(RestApi.obj("received", (long) it.data.size()));
    }

    private Reply complete(Call c, String id) {
        Item it = own(c, id);
        if (it == null) return Paths.error(404, "Media not found", "not_found");
        if ("ready".equals(it.status)) return Reply.ok(RestApi.obj("status", it.status));
        if (it.data.size() < it.bytes) return Reply.status(400, received("The upload is incomplete", "incomplete", it.data.size()));
        if (it.sha256 != null && !it.sha256.equals(sha256(it.data.toByteArray()))) {
            it.data.reset();
            return Paths.error(400, "The checksum does not match", "checksum");
        }
        it.status = "ready";
        return Reply.ok(RestApi.obj("status", it.status));
    }

    private Reply status(Call c, String id) {
        Item it = own(c, id);
        if (it == null) return Paths.error(404, "Media not found", "not_found");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("received", (long) it.data.size());
        m.put("bytes", it.bytes);
        m.put("status", it.status);
        Views.both(m, "chunkSize", CHUNK_SIZE);
        return Reply.ok(m);
    }

    /** The messages that carry a media id. */
    private List<State.Message> messagesOf(String id) {
        List<State.Message> out = new ArrayList<>();
        for (State.Message m : st.messages.values()) if (id.equals(m.mediaId)) out.add(m);
        return out;
    }

    /** Who may fetch an item besides its owner: the audience of its messages and story wraps. */
    private List<Integer> recipients(Item it) {
        List<Integer> out = new ArrayList<>();
        for (State.Message m : messagesOf(it.id)) {
            for (int uid : s.realtime.audience(m)) if (uid != it.owner && !out.contains(uid)) out.add(uid);
        }
        for (int uid : s.stories.viewersOfMedia(it.id)) if (uid != it.owner && !out.contains(uid)) out.add(uid);
        return out;
    }

    private Reply download(Call c, String id) {
        Item it = items.get(id.toLowerCase());
        if (it == null || !"ready".equals(it.status)) return Paths.error(404, "Media not found", "not_found");
        if (it.owner != c.uid && !recipients(it).contains(c.uid)) return Paths.error(404, "Media not found", "not_found");
        if (it.burned) return Paths.error(410, "The media is gone", "burned");
        if (it.viewOnce && it.owner != c.uid && it.views.containsKey(c.uid)) return Paths.error(410, "Already viewed", "viewed");
        return Reply.bytes(it.data.toByteArray(), "application/octet-stream");
    }

    private Reply viewed(Call c, String id) {
        Item it = items.get(id.toLowerCase());
        if (it == null) return Paths.error(404, "Media not found", "not_found");
        List<Integer> recipients = recipients(it);
        if (it.owner != c.uid && !recipients.contains(c.uid)) return Paths.error(404, "Media not found", "not_found");
        boolean already = it.views.containsKey(c.uid);
        if (it.owner != c.uid && !already) it.views.put(c.uid, State.now());
        if (it.viewOnce && !it.burned && !recipients.isEmpty() && it.views.keySet().containsAll(recipients)) {
            it.burned = true;
            it.data = new ByteArrayOutputStream();
        }
        if (it.owner != c.uid && !already) {
            for (State.Message m : messagesOf(it.id)) {
                Map<String, Object> p = RestApi.obj("messageId", m.id);
                if (m.groupId != null) p.put("groupId", m.groupId);
                p.put("viewCount", it.views.size());
                p.put("viewerId", c.uid);
                s.realtime.toUsers(s.realtime.audience(m), "snap_viewed", p);
            }
        }
        Map<String, Object> m = RestApi.obj("ok", true);
        m.put("burned", it.burned);
        Views.both(m, "viewCount", it.views.size());
        Views.both(m, "alreadyViewed", already);
        return Reply.ok(m);
    }

    /** The snap fields (SnapMetaDto) of a message that carries a media id, for one viewer. */
    void snapFields(Map<String, Object> out, State.Message msg, int viewer) {
        Item it = msg.mediaId == null ? null : items.get(msg.mediaId.toLowerCase());
        if (it == null) return;
        Views.both(out, "snapViewed", it.views.containsKey(viewer) ? 1 : 0);
        Views.both(out, "snapViewOnce", it.viewOnce ? 1 : 0);
        Views.both(out, "snapViewCount", it.views.size());
    }

    long size(String id) {
        Item it = id == null ? null : items.get(id.toLowerCase());
        return it == null ? 0 : it.bytes;
    }

    boolean readyAndOwned(String id, int owner) {
        Item it = id == null ? null : items.get(id.toLowerCase());
        return it != null && it.owner == owner && "ready".equals(it.status);
    }

    static String sha256(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
