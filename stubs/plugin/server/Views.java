/*
 * A stand-in for PlugIn's server, for runs and tests only: how its state goes out on the wire,
 * shaped after the app's DTOs (UserDto, MessageDto, GroupDto, GroupMemberDto, ConversationDto)
 * and the socket payloads its handlers parse. Keys fixed by @SerializedName go out as written;
 * un-annotated multi-word ones go out in both spellings (see StandInServer).
 */
package plugin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Views {

    private Views() {}

    /** Puts value under the camelCase key and its snake_case twin; nulls are left out. */
    static void both(Map<String, Object> m, String camel, Object value) {
        if (value == null) return;
        m.put(camel, value);
        String snake = camel.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
        if (!snake.equals(camel)) m.put(snake, value);
    }

    static void put(Map<String, Object> m, String key, Object value) {
        if (value != null) m.put(key, value);
    }

    static Map<String, Object> user(StandInServer s, State.User u, int viewer) {
        State st = s.state;
        boolean self = u.id == viewer;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("username", u.username);
        if (self) put(m, "email", u.email);
        if (self) put(m, "penalty", s.penalty.penaltyUntil(u.id));
        put(m, "media_retention_hours", u.mediaRetentionHours);
        if (self) put(m, "msg_retention_plain_hours", u.msgRetentionPlainHours);
        if (self) put(m, "msg_retention_sealed_hours", u.msgRetentionSealedHours);
        put(m, "name", u.name);
        if (self || u.hideAge == 0) put(m, "age", u.age);
        put(m, "bio", u.bio);
        m.put("hide_age", u.hideAge);
        m.put("links", u.links);
        both(m, "statusText", u.statusText);
        both(m, "lookingFor", u.lookingFor);
        m.put("tags", u.tags);
        both(m, "avatarUrl", u.avatarUrl);
        put(m, "cover_url", u.coverUrl);
        int plugCount = 0;
        for (State.User o : st.users.values()) if (o.id != u.id && st.plugged(o.id, u.id)) plugCount++;
        both(m, "plugCount", plugCount);
        both(m, "unplugCount", u.unplugCount);
        m.put("max_group_size", 200);
        m.put("hide_group_badges", u.hideGroupBadges);
        both(m, "avgRating", average(u.ratings));
        both(m, "ratingCount", u.ratings.size());
        both(m, "myRating", u.ratings.get(viewer));
        both(m, "isOnline", s.realtime.isOnline(u.id) ? 1 : 0);
        both(m, "showOnMap", u.showOnMap);
        both(m, "mapVisibility", u.mapVisibility);
        put(m, "map_min_range_km", u.mapMinRangeKm);
        put(m, "map_max_range_km", u.mapMaxRangeKm);
        m.put("global_min_range_km", 1);
        m.put("global_max_range_km", 50);
        m.put("map_refresh_cooldown_s", 3);
        put(m, "display_name", u.name);
        put(m, "alias_name", u.aliasName);
        put(m, "alias_avatar", u.aliasAvatar);
        m.put("alias_enabled", u.aliasEnabled);
        m.put("hide_from_search", u.hideFromSearch);
        both(m, "lastSeen", u.lastSeen);
        both(m, "createdAt", u.createdAt);
        if (!self) {
            both(m, "iPluggedThem", st.plugged(viewer, u.id) ? 1 : 0);
            both(m, "theyPluggedMe", st.plugged(u.id, viewer) ? 1 : 0);
            both(m, "iBlockedThem", st.blocked(viewer, u.id) ? 1 : 0);
        }
        m.put("is_admin", u.isAdmin);
        m.put("global_screenshots_enabled", st.globalScreenshots ? 1 : 0);
        m.put("admin_screenshots_enabled", st.adminScreenshots ? 1 : 0);
        s.admin.intoUser(m, u, viewer);
        return m;
    }

    static Double average(Map<Integer, Integer> ratings) {
        if (ratings.isEmpty()) return null;
        double sum = 0;
        for (int r : ratings.values()) sum += r;
        return Math.round(sum / ratings.size() * 100.0) / 100.0;
    }

    /** A message as MessageDto and the socket message object read it. */
    static Map<String, Object> message(StandInServer s, State.Message msg, int viewer) {
        State st = s.state;
        State.User sender = st.users.get(msg.senderId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", msg.id);
        both(m, "senderId", msg.senderId);
        both(m, "recipientId", msg.recipientId);
        both(m, "groupId", msg.groupId);
        m.put("content", msg.content);
        both(m, "messageType", msg.messageType);
        both(m, "readAt", msg.readAt);
        both(m, "createdAt", msg.createdAt);
        both(m, "senderUsername", sender != null ? sender.username : "");
        if (sender != null) {
            both(m, "senderAvatar", sender.avatarUrl);
            both(m, "senderDisplayName", sender.name);
        }
        if (msg.groupId != null) {
            State.Group g = st.groups.get(msg.groupId);
            State.Member mem = g == null ? null : g.members.get(msg.senderId);
            if (mem != null) both(m, "senderNickname", mem.nickname);
        }
        both(m, "editedAt", msg.editedAt);
        m.put("is_encrypted", msg.isEncrypted);
        m.put("burn_seconds", msg.burnSeconds);
        put(m, "burn_at", msg.burnAt);
        m.put("needs_rekey", msg.needsRekey);
        m.put("reactions", reactions(msg, viewer));
        put(m, "reply_to_id", msg.replyToId);
        put(m, "delivered_at", msg.deliveredAt);
        both(m, "mediaId", msg.mediaId);
        s.media.snapFields(m, msg, viewer);
        return m;
    }

    /** ReactionDto list: one entry per emoji with its count and whether the viewer chose it. */
    static List<Map<String, Object>> reactions(State.Message msg, int viewer) {
        Map<String, Map<String, Object>> byEmoji = new LinkedHashMap<>();
        for (Map.Entry<Integer, String> e : msg.reactions.entrySet()) {
            Map<String, Object> r = byEmoji.computeIfAbsent(e.getValue(), k -> {
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("emoji", k);
                n.put("count", 0);
                n.put("mine", false);
                return n;
            });
            r.put("count", (Integer) r.get("count") + 1);
            if (e.getKey() == viewer) r.put("mine", true);
        }
        return new ArrayList<>(byEmoji.values());
    }

    static Map<String, Object> member(StandInServer s, State.User u, State.Member mem) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("username", u.username);
        put(m, "name", u.name);
        both(m, "avatarUrl", u.avatarUrl);
        both(m, "isOnline", s.realtime.isOnline(u.id) ? 1 : 0);
        m.put("role", mem.role);
        put(m, "nickname", mem.nickname);
        both(m, "mutedUntil", mem.mutedUntil);
        return m;
    }

    static Map<String, Object> group(StandInServer s, State.Group g, int viewer, boolean withMembers) {
        State st = s.state;
        Map<String, Object> m = new LinkedHashMap<>();
        State.Member me = g.members.get(viewer);
        m.put("id", g.id);
        m.put("name", g.name);
        put(m, "media_ttl_hours", g.mediaTtlHours);
        both(m, "avatarUrl", g.avatarUrl);
        both(m, "createdBy", g.createdBy);
        both(m, "createdAt", g.createdAt);
        both(m, "memberCount", g.members.size());
        List<State.Message> msgs = st.groupMessages(g, viewer);
        int unread = 0;
        if (!msgs.isEmpty()) {
            State.Message last = msgs.get(msgs.size() - 1);
            both(m, "lastMessage", last.content);
            both(m, "lastMessageAt", last.createdAt);
            m.put("last_is_encrypted", last.isEncrypted);
            m.put("last_sender_id", last.senderId);
            if (me != null) for (State.Message x : msgs) if (x.id > me.readUpTo && x.senderId != viewer) unread++;
        }
        both(m, "unreadCount", unread);
        if (me != null) put(m, "role", me.role);
        put(m, "rules", g.rules);
        both(m, "reminderText", g.reminderText);
        both(m, "reminderIntervalMinutes", g.reminderIntervalMinutes);
        m.put("block_screenshots", g.blockScreenshots);
        m.put("screenshots_allowed", g.screenshotsAllowed);
        m.put("admins_can_toggle_screenshots", g.adminsCanToggleScreenshots);
        m.put("group_encrypted", g.groupEncrypted);
        put(m, "plugback_policy", g.plugbackPolicy);
        boolean approver = State.canApprovePlugs(g, viewer);
        m.put("pending_plug_count", approver ? g.pendingPlugs.size() : 0);
        m.put("can_approve_plugs", approver);
        put(m, "avg_rating", average(g.ratings));
        m.put("rating_count", g.ratings.size());
        put(m, "my_rating", g.ratings.get(viewer));
        if (withMembers) {
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map.Entry<Integer, State.Member> e : g.members.entrySet()) {
                State.User u = st.users.get(e.getKey());
                if (u != null) members.add(member(s, u, e.getValue()));
            }
            m.put("members", members);
        }
        return m;
    }
}
