/*
 * A stand-in for PlugIn's server, for runs and tests only: its Socket.IO side (netty-socketio,
 * Engine.IO 4, which the app's io.socket client 2.x speaks over the websocket transport).
 *
 * The app's code names send_dm, send_group and their payloads (SnapSender) and the events it
 * listens for; the other emitted names and keys below, and screenshot_request and
 * dm_screenshots_changed, stand in for those of its missing SocketManager, which must use them.
 *
 * Events the app emits, with the payload keys read here:
 *   send_dm            {recipientId, content, tempId, messageType?, mediaId?, encrypted?, replyToId?, burnSeconds?}
 *   send_group         {groupId, content, tempId, messageType?, mediaId?, encrypted?, replyToId?}
 *                      (refused with group_blocked {tempId, groupId, reason} where only admins post)
 *   typing             {recipientId | groupId, isTyping?}          (isTyping false = stopped)
 *   mark_read          {messageIds: [..], contactId?}
 *   mark_group_read    {groupId}
 *   mark_delivered     {messageIds: [..]}
 *   explode_messages   {contactId, messageIds: [..]}
 *   arm_burn           {messageId}
 *   presence           {inForeground}
 *   wrong_attempt_cap_hit {messageId}   (the recipient locked a DM after too many wrong passphrases)
 * Events sent to the app, when their cause happens:
 *   ready, new_dm, dm_sent (+tempId), dm_blocked, new_group_message (+group_name),
 *   group_message_sent (+tempId), group_blocked, typing, messages_delivered, messages_read,
 *   message_edited, message_deleted, message_reacted, burn_armed, message_burned, dm_cleared,
 *   user_online, user_offline, user_presence, profile_changed, plug_received,
 *   connection_severed, added_to_group, removed_from_group, group_purged, group_cleared,
 *   group_plug_request, group_plug_accepted, group_plug_rejected, group_retention_changed,
 *   group_screenshots_changed, group_encryption_changed, screenshot_request,
 *   dm_screenshots_changed (to the other person only; resolved accepted | declined | disabled),
 *   screenshot_policy_changed, key_changed, message_needs_rekey (the
 *   message, to both ends, after wrong_attempt_cap_hit; it then carries needs_rekey 1) and
 *   dm_unlocked (the message, to its recipient, once the sender edits it with new content).
 * Part two: update_location, map_opened and map_closed from the app, and location_update,
 * location_share_started/stopped/ended, map_user_hidden (MapWorld), snap_viewed (Media),
 * story_posted/viewed/deleted (Stories), hazard_upserted/removed (Hazards), banned and
 * rights_updated (Admin) to it; each file lists its payloads.
 */
package plugin.server;

import com.corundumstudio.socketio.AuthTokenResult;
import com.corundumstudio.socketio.AuthorizationResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Realtime {

    final int port;
    private final StandInServer s;
    private final State st;
    private final SocketIOServer server;
    private final Map<UUID, Integer> userOfClient = new ConcurrentHashMap<>();
    private final Map<Integer, Set<SocketIOClient>> clientsOfUser = new ConcurrentHashMap<>();
    /** While set, every handshake is refused, as when the socket side is down (StandInServer.setSocketsDown). */
    volatile boolean down;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in-timer");
        t.setDaemon(true);
        return t;
    });

    Realtime(StandInServer s, String host, int port) {
        this.s = s;
        this.st = s.state;
        this.port = port;
        Configuration c = new Configuration();
        c.setHostname(host);
        c.setPort(port);
        c.setAuthorizationListener(this::authorize);
        server = new SocketIOServer(c);
        server.getNamespace("").addAuthTokenListener(this::authenticate);
        server.addConnectListener(this::connected);
        server.addDisconnectListener(this::disconnected);
        on("send_dm", this::sendDm);
        on("send_group", this::sendGroup);
        on("typing", this::typing);
        on("mark_read", this::markRead);
        on("mark_group_read", this::markGroupRead);
        on("mark_delivered", this::markDelivered);
        on("explode_messages", this::explode);
        on("arm_burn", this::armBurn);
        on("presence", this::presence);
        on("wrong_attempt_cap_hit", this::wrongAttemptCapHit);
        on("update_location", (uid, d) -> s.map.socketLocation(uid, d));
        on("map_opened", (uid, d) -> s.map.mapOpen(uid, true));
        on("map_closed", (uid, d) -> s.map.mapOpen(uid, false));
    }

    void start() {
        server.start();
    }

    void stop() {
        timer.shutdownNow();
        server.stop();
    }

    private interface Handler {
        void handle(int uid, Map<String, Object> data);
    }

    @SuppressWarnings("unchecked")
    private void on(String event, Handler h) {
        server.addEventListener(event, Map.class, (client, data, ack) -> {
            Integer uid = userOfClient.get(client.getSessionId());
            if (uid == null) return;
            synchronized (st) {
                h.handle(uid, data == null ? new LinkedHashMap<>() : (Map<String, Object>) data);
            }
        });
    }

    // ── Connection, auth, presence ───────────────────────────────────────────

    /** The token a handshake carries in its query (?token=) or Authorization header, if any. */
    private static String handshakeToken(HandshakeData hs) {
        String token = hs.getSingleUrlParam("token");
        String header = hs.getHttpHeaders().get("Authorization");
        if (token == null && header != null && header.startsWith("Bearer ")) token = header.substring(7).trim();
        return token;
    }

    /**
     * Engine.IO handshake: a query or header token must be good, with an app version high enough.
     * A handshake without one passes, and its CONNECT auth payload is checked in authenticate.
     */
    private AuthorizationResult authorize(HandshakeData hs) {
        if (down) return AuthorizationResult.FAILED_AUTHORIZATION;
        String token = handshakeToken(hs);
        if (token == null) return AuthorizationResult.SUCCESSFUL_AUTHORIZATION;
        String version = hs.getHttpHeaders().get("X-App-Version");
        synchronized (st) {
            if (version != null && RestApi.versionOf(version) < st.minAppVersion) return AuthorizationResult.FAILED_AUTHORIZATION;
            if (st.userOfAccess(token) == null) return AuthorizationResult.FAILED_AUTHORIZATION;
        }
        return AuthorizationResult.SUCCESSFUL_AUTHORIZATION;
    }

    /** A handshake token binds the socket at once; one that brings none gets 2 s for its auth payload. */
    private void connected(SocketIOClient client) {
        String token = handshakeToken(client.getHandshakeData());
        Integer uid;
        synchronized (st) {
            uid = st.userOfAccess(token);
        }
        if (uid != null) bind(client, uid);
        timer.schedule(() -> {
            if (!userOfClient.containsKey(client.getSessionId())) client.disconnect();
        }, 2, TimeUnit.SECONDS);
    }

    /** Socket.IO CONNECT with an auth payload {"token"}: a bad token gets connect_error. */
    private AuthTokenResult authenticate(Object auth, SocketIOClient client) {
        HandshakeData hs = client.getHandshakeData();
        String token = null;
        if (auth instanceof Map) {
            Object t = ((Map<?, ?>) auth).get("token");
            if (t != null) token = t.toString();
        }
        if (token == null) token = handshakeToken(hs);
        String version = hs.getHttpHeaders().get("X-App-Version");
        Integer uid;
        synchronized (st) {
            if (version != null && RestApi.versionOf(version) < st.minAppVersion) {
                Map<String, Object> err = new LinkedHashMap<>();
                err.put("message", "update_required");
                err.put("minVersion", st.minAppVersion);
                return new AuthTokenResult(false, err);
            }
            uid = st.userOfAccess(token);
        }
        if (uid == null) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("message", "invalid token");
            return new AuthTokenResult(false, err);
        }
        if (!userOfClient.containsKey(client.getSessionId())) bind(client, uid);
        return AuthTokenResult.AuthTokenResultSuccess;
    }

    private void bind(SocketIOClient client, int uid) {
        userOfClient.put(client.getSessionId(), uid);
        Set<SocketIOClient> mine = clientsOfUser.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
        boolean first = mine.isEmpty();
        mine.add(client);
        // netty-socketio answers the CONNECT packet after its listeners return, and the client
        // hands events that come before that answer to its listeners with the event name as
        // the first argument, so the greeting waits a moment.
        timer.schedule(() -> {
            synchronized (st) {
                client.sendEvent("ready", new LinkedHashMap<>());
                if (first) toAllBut(uid, "user_online", payload("userId", String.valueOf(uid)));
            }
        }, 100, TimeUnit.MILLISECONDS);
    }

    private void disconnected(SocketIOClient client) {
        Integer uid = userOfClient.remove(client.getSessionId());
        if (uid == null) return;
        Set<SocketIOClient> mine = clientsOfUser.get(uid);
        if (mine == null) return;
        mine.remove(client);
        if (mine.isEmpty()) {
            synchronized (st) {
                s.map.mapOpen(uid, false);
                State.User u = st.users.get(uid);
                if (u != null) u.lastSeen = State.now();
                toAllBut(uid, "user_offline", payload("userId", String.valueOf(uid)));
                Map<String, Object> p = payload("userId", String.valueOf(uid));
                p.put("state", "offline");
                if (u != null) p.put("lastSeen", u.lastSeen);
                toAllBut(uid, "user_presence", p);
            }
        }
    }

    boolean isOnline(int uid) {
        Set<SocketIOClient> mine = clientsOfUser.get(uid);
        return mine != null && !mine.isEmpty();
    }

    /** Closes every socket of a user (after logout). */
    /** Takes the socket side down (every live socket closed, every new one refused) or brings it back up. */
    void setDown(boolean down) {
        this.down = down;
        if (down) for (Integer uid : new ArrayList<>(clientsOfUser.keySet())) disconnectUser(uid);
    }

    void disconnectUser(int uid) {
        Set<SocketIOClient> mine = clientsOfUser.get(uid);
        if (mine != null) for (SocketIOClient c : new ArrayList<>(mine)) c.disconnect();
    }

    private void presence(int uid, Map<String, Object> d) {
        State.User u = st.users.get(uid);
        boolean foreground = !Boolean.FALSE.equals(d.get("inForeground"));
        if (u != null) u.lastSeen = State.now();
        Map<String, Object> p = payload("userId", String.valueOf(uid));
        p.put("state", foreground ? "active" : "away");
        if (u != null) p.put("lastSeen", u.lastSeen);
        toAllBut(uid, "user_presence", p);
    }

    // ── Sending to clients ───────────────────────────────────────────────────

    static Map<String, Object> payload(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    void toUser(int uid, String event, Map<String, Object> data) {
        Set<SocketIOClient> mine = clientsOfUser.get(uid);
        if (mine != null) for (SocketIOClient c : mine) c.sendEvent(event, data);
    }

    void toUsers(Collection<Integer> uids, String event, Map<String, Object> data) {
        for (int uid : uids) toUser(uid, event, data);
    }

    void toAllBut(int uid, String event, Map<String, Object> data) {
        for (Integer other : clientsOfUser.keySet()) if (other != uid) toUser(other, event, data);
    }

    /** Who sees a message: the two ends of a DM, or a group's members. */
    List<Integer> audience(State.Message m) {
        List<Integer> out = new ArrayList<>();
        if (m.groupId != null) {
            State.Group g = st.groups.get(m.groupId);
            if (g != null) out.addAll(g.members.keySet());
        } else {
            out.add(m.senderId);
            if (m.recipientId != null && m.recipientId != m.senderId) out.add(m.recipientId);
        }
        return out;
    }

    /** A message payload per viewer (reactions carry "mine"), plus extra keys. */
    void messageTo(int viewer, String event, State.Message m, Map<String, Object> extra) {
        Map<String, Object> p = Views.message(s, m, viewer);
        if (extra != null) p.putAll(extra);
        toUser(viewer, event, p);
    }

    // ── Direct messages ──────────────────────────────────────────────────────

    private void sendDm(int uid, Map<String, Object> d) {
        Object tempId = d.get("tempId");
        Integer to = intOf(d.get("recipientId"));
        String content = d.get("content") == null ? null : d.get("content").toString();
        String reason = null;
        if (to == null || !st.users.containsKey(to)) reason = "not_found";
        else if (st.eitherBlocked(uid, to)) reason = "blocked";
        else if (content == null || content.isEmpty()) reason = "empty";
        if (reason == null) reason = s.admin.sendRefusal(uid, to, null);
        if (reason != null) {
            Map<String, Object> p = payload("tempId", tempId);
            p.put("reason", reason);
            p.put("retryable", false);
            toUser(uid, "dm_blocked", p);
            return;
        }
        State.Message m = st.addMessage(uid, to, null, content);
        fill(m, d);
        Integer burn = intOf(d.get("burnSeconds"));
        if (burn != null && burn > 0) m.burnSeconds = burn;
        messageTo(uid, "dm_sent", m, payload("tempId", tempId));
        if (to != uid) messageTo(to, "new_dm", m, null);
    }

    private void fill(State.Message m, Map<String, Object> d) {
        Object type = d.get("messageType");
        if (type != null && !type.toString().isEmpty()) m.messageType = type.toString();
        if (d.get("mediaId") != null) m.mediaId = d.get("mediaId").toString();
        if (Boolean.TRUE.equals(d.get("encrypted"))) m.isEncrypted = 1;
        Long reply = longOf(d.get("replyToId"));
        if (reply != null && reply > 0) m.replyToId = reply;
    }

    private void typing(int uid, Map<String, Object> d) {
        State.User u = st.users.get(uid);
        Integer groupId = intOf(d.get("groupId"));
        Map<String, Object> p = payload("userId", String.valueOf(uid));
        p.put("groupId", groupId == null ? 0 : groupId);
        p.put("username", u == null ? "" : u.username);
        p.put("isTyping", !Boolean.FALSE.equals(d.get("isTyping")));
        if (groupId != null && groupId != 0) {
            State.Group g = st.groups.get(groupId);
            if (g == null || !g.members.containsKey(uid)) return;
            for (int member : g.members.keySet()) if (member != uid) toUser(member, "typing", p);
        } else {
            Integer to = intOf(d.get("recipientId"));
            if (to == null) to = intOf(d.get("contactId"));
            if (to != null && !st.eitherBlocked(uid, to)) toUser(to, "typing", p);
        }
    }

    private void markRead(int uid, Map<String, Object> d) {
        Integer contact = intOf(d.get("contactId"));
        Map<Integer, List<Long>> bySender = new LinkedHashMap<>();
        String now = State.now();
        for (long id : longsOf(d.get("messageIds"))) {
            State.Message m = st.messages.get(id);
            if (m == null || m.groupId != null || m.recipientId == null || m.recipientId != uid) continue;
            if (contact != null && m.senderId != contact) continue;
            if (m.readAt != null) continue;
            m.readAt = now;
            if (m.deliveredAt == null) m.deliveredAt = now;
            bySender.computeIfAbsent(m.senderId, k -> new ArrayList<>()).add(m.id);
        }
        bySender.forEach((sender, ids) -> {
            Map<String, Object> p = payload("readerId", uid);
            p.put("messageIds", ids);
            toUser(sender, "messages_read", p);
        });
    }

    private void markGroupRead(int uid, Map<String, Object> d) {
        Integer gid = intOf(d.get("groupId"));
        State.Group g = gid == null ? null : st.groups.get(gid);
        State.Member me = g == null ? null : g.members.get(uid);
        if (me == null) return;
        for (State.Message m : st.groupMessages(g, uid)) me.readUpTo = Math.max(me.readUpTo, m.id);
    }

    private void markDelivered(int uid, Map<String, Object> d) {
        Map<Integer, List<Long>> bySender = new LinkedHashMap<>();
        String now = State.now();
        for (long id : longsOf(d.get("messageIds"))) {
            State.Message m = st.messages.get(id);
            if (m == null || m.groupId != null || m.recipientId == null || m.recipientId != uid || m.deliveredAt != null) continue;
            m.deliveredAt = now;
            bySender.computeIfAbsent(m.senderId, k -> new ArrayList<>()).add(m.id);
        }
        bySender.forEach((sender, ids) -> {
            Map<String, Object> p = payload("recipientId", uid);
            p.put("messageIds", ids);
            toUser(sender, "messages_delivered", p);
        });
    }

    /** Deletes DM messages between the user and a contact for both ends. */
    private void explode(int uid, Map<String, Object> d) {
        Integer contact = intOf(d.get("contactId"));
        if (contact == null) return;
        for (long id : longsOf(d.get("messageIds"))) {
            State.Message m = st.messages.get(id);
            if (m == null || m.groupId != null) continue;
            boolean between = (m.senderId == uid && m.recipientId == (int) contact) || (m.senderId == contact && m.recipientId == uid);
            if (!between) continue;
            st.messages.remove(id);
            toUsers(audience(m), "message_deleted", payload("id", m.id));
        }
    }

    /** The reader opened a burn-after-reading message: its clock starts now. */
    private void armBurn(int uid, Map<String, Object> d) {
        Long id = longOf(d.get("messageId"));
        State.Message m = id == null ? null : st.messages.get(id);
        if (m == null || m.burnSeconds <= 0 || m.burnAt != null || m.senderId == uid) return;
        if (m.groupId == null ? (m.recipientId == null || m.recipientId != uid) : !st.groups.containsKey(m.groupId)) return;
        Instant at = Instant.now().plusSeconds(m.burnSeconds);
        m.burnAt = at.toString();
        Map<String, Object> p = payload("messageId", m.id);
        p.put("burnAt", m.burnAt);
        toUsers(audience(m), "burn_armed", p);
        timer.schedule(() -> burn(m.id), m.burnSeconds, TimeUnit.SECONDS);
    }

    private void burn(long id) {
        synchronized (st) {
            State.Message m = st.messages.remove(id);
            if (m == null) return;
            Map<String, Object> p = payload("messageId", m.id);
            if (m.groupId != null) p.put("groupId", m.groupId);
            toUsers(audience(m), "message_burned", p);
        }
    }

    /**
     * The recipient of a DM hit the wrong-passphrase cap and locked it: the message needs a new
     * passphrase from its sender (needs_rekey 1, message_needs_rekey to both ends), until the sender
     * edits it with new content (RestApi sends dm_unlocked to the recipient then).
     */
    private void wrongAttemptCapHit(int uid, Map<String, Object> d) {
        Long id = longOf(d.get("messageId"));
        State.Message m = id == null ? null : st.messages.get(id);
        if (m == null || m.groupId != null || m.recipientId == null || m.recipientId != uid || m.senderId == uid || m.needsRekey == 1) return;
        m.needsRekey = 1;
        for (int viewer : audience(m)) {
            Map<String, Object> extra = payload("messageId", m.id);
            extra.put("contactId", viewer == m.senderId ? m.recipientId : m.senderId);
            messageTo(viewer, "message_needs_rekey", m, extra);
        }
    }

    /** The sender gave a locked DM new content: its recipient may open it again. */
    void rekeyed(State.Message m) {
        if (m.needsRekey != 1 || m.recipientId == null) return;
        m.needsRekey = 0;
        Map<String, Object> extra = payload("messageId", m.id);
        extra.put("contactId", m.senderId);
        messageTo(m.recipientId, "dm_unlocked", m, extra);
    }

    // ── Groups ───────────────────────────────────────────────────────────────

    private void sendGroup(int uid, Map<String, Object> d) {
        Object tempId = d.get("tempId");
        Integer gid = intOf(d.get("groupId"));
        State.Group g = gid == null ? null : st.groups.get(gid);
        String content = d.get("content") == null ? null : d.get("content").toString();
        State.Member me = g == null ? null : g.members.get(uid);
        String reason = null;
        if (me == null) reason = "not_member";
        else if (me.mutedUntil != null && Instant.parse(me.mutedUntil).isAfter(Instant.now())) reason = "muted";
        else if (content == null || content.isEmpty()) reason = "empty";
        if (reason == null) reason = s.admin.sendRefusal(uid, null, gid);
        if (reason == null && !s.groupSettings.mayPost(g, uid)) reason = "Only group admins can post in this group";
        if (reason != null) {
            Map<String, Object> p = payload("tempId", tempId);
            p.put("groupId", gid);
            p.put("reason", reason);
            p.put("retryable", false);
            toUser(uid, "group_blocked", p);
            return;
        }
        State.Message m = st.addMessage(uid, null, gid, content);
        fill(m, d);
        me.readUpTo = m.id;
        messageTo(uid, "group_message_sent", m, payload("tempId", tempId));
        for (int member : g.members.keySet()) {
            if (member != uid) messageTo(member, "new_group_message", m, payload("group_name", g.name));
        }
    }

    // ── Payload values (Jackson hands numbers as Integer, Long or Double) ────

    static Integer intOf(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        if (o instanceof String) {
            try {
                return Integer.parseInt(((String) o).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    static Long longOf(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof String) {
            try {
                return Long.parseLong(((String) o).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    static List<Long> longsOf(Object o) {
        List<Long> out = new ArrayList<>();
        if (o instanceof Collection) for (Object x : (Collection<?>) o) {
            Long v = longOf(x);
            if (v != null && v > 0) out.add(v);
        }
        return out;
    }
}
