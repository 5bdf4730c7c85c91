/*
 * A stand-in for PlugIn's server, for runs and tests only: the admin calls of ApiService, acting
 * on the in-memory state, in the plainest working form. Every path under api/admin needs a user
 * with is_admin (StandInServer.setAdmin); others get 403.
 *   GET  api/admin/users/search?q=          GET  api/admin/users/{uid}/detail
 *   POST api/admin/users/promote {user_id}  POST api/admin/users/demote {user_id, password} (the
 *        caller's own password; a wrong one gets 401)
 *   POST api/admin/users/ban {username?, ip?, reason?, force?} (an admin never: 403; with force, a
 *        username no account has yet is kept as a ban its sign-up meets; without, 404)
 *   POST api/admin/users/banip {user_id, reason?} -> {banned_ip} (the last address the user came from)
 *   POST api/admin/users/tempban {user_id, hours, reason?}   DELETE api/admin/users/{id}/ban
 *   POST api/admin/users/mute {user_id, minutes}             POST api/admin/users/score {user_id, hidden_score}
 *   POST api/admin/users/permissions {user_id, can_*, forced_*} -> detail
 *   PUT  api/admin/users/{uid}/settings   POST api/admin/users/{uid}/leave-all-groups
 *   GET  api/admin/users/{uid}/iphistory (the addresses a user's calls came from, other accounts
 *        on them, failed logins against the user per address, and the ban log)
 *   GET/PUT api/admin/settings   GET api/admin/online
 *   GET  api/admin/inspect/{uid}/conversations | dm/{otherId} | groups | groups/{gid}/messages
 * Effects: a ban drops the user's tokens and sockets (socket "banned" {reason} first; the name
 * stands in for the missing SocketManager's) and refuses their login, and a banned address's
 * logins and sign-ups; a mute and the can_* rights refuse sends (dm_blocked / group_blocked
 * reason "muted" / "not_allowed"), group creation and join requests, and the map; promote, demote
 * and rights changes send rights_updated {is_admin}. Global settings go out in every UserDto;
 * max_group_size (0 = none) caps creating a group, adding a member and accepting a join request
 * (409 {code "group_full"}), and group_ad_divisor / group_ad_spacing_hours drive GroupAds.
 */
package plugin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import plugin.server.StandInServer.Call;
import plugin.server.StandInServer.Reply;

final class Admin {

    static final class Perms {
        boolean canAppearOnMap = true, canViewMap = true, canCreateGroups = true, canJoinGroups = true;
        boolean canSendGroupMessages = true, canInitiateDm = true, banned;
        Integer forcedMaxRadiusKm, forcedMinRadiusKm;
        Double hiddenScore;
        String muteUntil, banUntil, banReason;
    }

    static final class Sighting {
        String firstSeen = State.now(), lastSeen = firstSeen;
        int hits;
    }

    private final StandInServer s;
    private final State st;
    final Map<Integer, Perms> perms = new LinkedHashMap<>();
    final Map<String, Object> settings = new LinkedHashMap<>();
    final Map<Integer, Map<String, Sighting>> sightings = new LinkedHashMap<>();
    final Map<Integer, Map<String, Sighting>> failedLogins = new LinkedHashMap<>();   // user id -> address -> wrong passwords
    final Set<String> bannedIps = new LinkedHashSet<>();
    /** Force bans of usernames no account had yet, with their reasons (lower case). */
    final Map<String, String> preBans = new LinkedHashMap<>();
    final List<Map<String, Object>> banLog = new ArrayList<>();

    Admin(StandInServer s) {
        this.s = s;
        this.st = s.state;
        settings.put("max_group_size", 200);
        settings.put("map_refresh_cooldown_s", 3);
        settings.put("reaction_emojis", null);
        settings.put("global_min_range_km", 1);
        settings.put("global_max_range_km", 50);
        settings.put("pill_expansion_enabled", 0);
        settings.put("group_ad_divisor", 3);
        settings.put("group_ad_spacing_hours", 8);
    }

    Perms perm(int uid) {
        return perms.computeIfAbsent(uid, k -> new Perms());
    }

    int settingInt(String key) {
        Object v = settings.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    // ── Hooks from the rest of the stand-in ──────────────────────────────────

    /** Notes the address an authenticated call came from. */
    void seen(int uid, String ip) {
        if (ip == null) return;
        Sighting x = sightings.computeIfAbsent(uid, k -> new LinkedHashMap<>()).computeIfAbsent(ip, k -> new Sighting());
        x.hits++;
        x.lastSeen = State.now();
    }

    /** A login with the user's name and a wrong password, from the address. */
    void failedLogin(int uid, String ip) {
        if (ip == null) return;
        Sighting x = failedLogins.computeIfAbsent(uid, k -> new LinkedHashMap<>()).computeIfAbsent(ip, k -> new Sighting());
        x.hits++;
        x.lastSeen = State.now();
    }

    private boolean banned(Perms p) {
        if (!p.banned) return false;
        if (p.banUntil != null && Instant.parse(p.banUntil).isBefore(Instant.now())) {
            p.banned = false;
            p.banUntil = null;
            return false;
        }
        return true;
    }

    /**
     * Login and sign-up from a banned address or under a pre-banned username, and a banned user's login, get 403
     * {code "banned"}.
     */
    Reply refuseLogin(Call c) {
        boolean login = Paths.match(c, "POST", "api/auth/login") != null;
        if (!login && Paths.match(c, "POST", "api/auth/register") == null) return null;
        if (c.ip != null && bannedIps.contains(c.ip)) return Paths.error(403, "This address is banned", "banned");
        String name = RestApi.str(c.json(), "usernameOrEmail", "username", "email");
        String key = name == null ? null : name.trim().toLowerCase(Locale.ROOT);
        if (key != null && preBans.containsKey(key)) return bannedReply(preBans.get(key), null);
        if (!login) return null;
        State.User u = name == null ? null : st.findLogin(name.trim());
        if (u == null || !banned(perm(u.id))) return null;
        return bannedReply(perm(u.id).banReason, perm(u.id).banUntil);
    }

    private static Reply bannedReply(String reason, String until) {
        Map<String, Object> m = RestApi.obj("error", "Your account is banned");
        m.put("code", "banned");
        Views.put(m, "reason", reason);
        Views.put(m, "until", until);
        return Reply.status(403, m);
    }

    boolean muted(int uid) {
        Perms p = perm(uid);
        return p.muteUntil != null && Instant.parse(p.muteUntil).isAfter(Instant.now());
    }

    /** Whether a group of that many members is over the global max_group_size (0 = no limit). */
    boolean overGroupCap(int members) {
        int max = settingInt("max_group_size");
        return max > 0 && members > max;
    }

    /** 409, as GroupPlugResolver reads a group at the member cap. */
    Reply groupFull() {
        Map<String, Object> m = RestApi.obj("error", "The group is at the member cap");
        m.put("code", "group_full");
        m.put("max_group_size", settingInt("max_group_size"));
        return Reply.status(409, m);
    }

    /** Why a send is refused by an admin (dm_blocked / group_blocked reason), or null. */
    String sendRefusal(int uid, Integer toUser, Integer groupId) {
        if (muted(uid)) return "muted";
        Perms p = perm(uid);
        if (groupId != null && !p.canSendGroupMessages) return "not_allowed";
        if (toUser != null && !p.canInitiateDm && st.thread(uid, toUser).isEmpty()) return "not_allowed";
        return null;
    }

    /** The global settings and the admin's fields as every UserDto carries them. */
    void intoUser(Map<String, Object> m, State.User u, int viewer) {
        for (String k : new String[] {"max_group_size", "map_refresh_cooldown_s", "global_min_range_km", "global_max_range_km", "pill_expansion_enabled"}) {
            m.put(k, settings.get(k));
        }
        Views.put(m, "reaction_emojis", settings.get("reaction_emojis"));
        Perms p = perm(u.id);
        Views.put(m, "effective_max_radius_km", (int) Math.round(s.map.reachKm(u)));
        Views.put(m, "effective_min_radius_km", (int) Math.round(s.map.minKm(u)));
        State.User v = st.users.get(viewer);
        if (v != null && v.isAdmin == 1) Views.put(m, "hidden_score", p.hiddenScore);
    }

    // ── Routes ───────────────────────────────────────────────────────────────

    Reply route(Call c) {
        if (c.parts.length < 2 || !c.parts[0].equals("api") || !c.parts[1].equals("admin")) return null;
        State.User me = st.users.get(c.uid);
        if (me.isAdmin != 1) return Reply.error(403, "Admins only");
        String[] p;
        if (Paths.match(c, "GET", "api/admin/users/search") != null) return search(c);
        if ((p = Paths.match(c, "GET", "api/admin/users/*/detail")) != null) return withUser(p[0], u -> Reply.ok(detail(u)));
        if (Paths.match(c, "POST", "api/admin/users/promote") != null) return withBodyUser(c, u -> setAdmin(u, 1));
        if (Paths.match(c, "POST", "api/admin/users/demote") != null) {
            if (!st.passwordMatches(me, RestApi.str(c.json(), "password"))) return Reply.error(401, "Wrong password");
            return withBodyUser(c, u -> setAdmin(u, 0));
        }
        if (Paths.match(c, "POST", "api/admin/users/ban") != null) return ban(c);
        if (Paths.match(c, "POST", "api/admin/users/banip") != null) return banIp(c);
        if (Paths.match(c, "POST", "api/admin/users/tempban") != null) return withBodyUser(c, u -> {
            Integer hours = RestApi.integer(c.json(), "hours");
            if (hours == null || hours < 1) return Reply.error(400, "hours must be at least 1");
            return banUser(c, u, Instant.now().plusSeconds(hours * 3600L).toString(), RestApi.str(c.json(), "reason"), "tempban");
        });
        if ((p = Paths.match(c, "DELETE", "api/admin/users/*/ban")) != null) return withUser(p[0], u -> {
            Perms x = perm(u.id);
            x.banned = false;
            x.banUntil = null;
            x.banReason = null;
            log("unban", null, null, c.uid, u.id);
            return ok();
        });
        if (Paths.match(c, "POST", "api/admin/users/mute") != null) return withBodyUser(c, u -> {
            Integer minutes = RestApi.integer(c.json(), "minutes");
            if (minutes == null || minutes < 0) return Reply.error(400, "minutes must be 0 or more");
            perm(u.id).muteUntil = minutes == 0 ? null : Instant.now().plusSeconds(minutes * 60L).toString();
            return ok();
        });
        if (Paths.match(c, "POST", "api/admin/users/score") != null) return withBodyUser(c, u -> {
            perm(u.id).hiddenScore = Paths.dbl(c.json(), "hidden_score");
            return ok();
        });
        if (Paths.match(c, "POST", "api/admin/users/permissions") != null) return withBodyUser(c, u -> permissions(c.json(), u));
        if ((p = Paths.match(c, "PUT", "api/admin/users/*/settings")) != null) return withUser(p[0], u -> userSettings(c.json(), u));
        if ((p = Paths.match(c, "POST", "api/admin/users/*/leave-all-groups")) != null) return withUser(p[0], this::leaveAll);
        if ((p = Paths.match(c, "GET", "api/admin/users/*/iphistory")) != null) return withUser(p[0], u -> Reply.ok(ipHistory(u)));
        if (Paths.match(c, "GET", "api/admin/settings") != null) return Reply.ok(settings);
        if (Paths.match(c, "PUT", "api/admin/settings") != null) return putSettings(c.json());
        if (Paths.match(c, "GET", "api/admin/online") != null) return online(c.uid);
        if ((p = Paths.match(c, "GET", "api/admin/inspect/*/conversations")) != null) return withUser(p[0], u -> s.api.conversationsOf(u.id));
        if ((p = Paths.match(c, "GET", "api/admin/inspect/*/dm/*")) != null) {
            String other = p[1];
            return withUser(p[0], u -> {
                Integer o = Paths.id(other);
                List<Object> out = new ArrayList<>();
                if (o != null) for (State.Message m : st.thread(u.id, o)) out.add(Views.message(s, m, u.id));
                return Reply.ok(out);
            });
        }
        if ((p = Paths.match(c, "GET", "api/admin/inspect/*/groups")) != null) return withUser(p[0], u -> {
            List<Object> out = new ArrayList<>();
            for (State.Group g : st.groups.values()) if (g.members.containsKey(u.id)) out.add(Views.group(s, g, u.id, false));
            return Reply.ok(out);
        });
        if ((p = Paths.match(c, "GET", "api/admin/inspect/*/groups/*/messages")) != null) {
            Integer gid = Paths.id(p[1]);
            return withUser(p[0], u -> {
                State.Group g = gid == null ? null : st.groups.get(gid);
                if (g == null || !g.members.containsKey(u.id)) return Reply.error(404, "Group not found");
                List<Object> out = new ArrayList<>();
                for (State.Message m : st.groupMessages(g, u.id)) out.add(Views.message(s, m, u.id));
                return Reply.ok(out);
            });
        }
        return null;
    }

    private interface UserAction {
        Reply on(State.User u);
    }

    private Reply withUser(String id, UserAction a) {
        Integer uid = Paths.id(id);
        State.User u = uid == null ? null : st.users.get(uid);
        return u == null ? Reply.error(404, "User not found") : a.on(u);
    }

    private Reply withBodyUser(Call c, UserAction a) {
        Integer uid = RestApi.integer(c.json(), "user_id", "userId");
        return withUser(String.valueOf(uid), a);
    }

    private static Reply ok() {
        return Reply.ok(RestApi.obj("ok", true));
    }

    private void rightsUpdated(State.User u) {
        s.realtime.toUser(u.id, "rights_updated", RestApi.obj("is_admin", u.isAdmin));
    }

    private Reply setAdmin(State.User u, int admin) {
        u.isAdmin = admin;
        rightsUpdated(u);
        return ok();
    }

    private Reply search(Call c) {
        String q = c.q("q") == null ? "" : c.q("q").trim().toLowerCase();
        List<Object> out = new ArrayList<>();
        for (State.User u : st.users.values()) {
            boolean hit = u.username.toLowerCase().contains(q) || (u.email != null && u.email.toLowerCase().contains(q));
            if (!hit) continue;
            Map<String, Object> m = RestApi.obj("id", u.id);
            m.put("username", u.username);
            Views.put(m, "email", u.email);
            m.put("is_banned", banned(perm(u.id)) ? 1 : 0);
            m.put("is_online", s.realtime.isOnline(u.id) ? 1 : 0);
            Views.put(m, "hidden_score", perm(u.id).hiddenScore);
            int plugs = 0;
            for (int o : st.users.keySet()) if (o != u.id && st.plugged(o, u.id)) plugs++;
            m.put("plug_count", plugs);
            m.put("is_admin", u.isAdmin);
            out.add(m);
        }
        return Reply.ok(out);
    }

    private Map<String, Object> detail(State.User u) {
        Perms p = perm(u.id);
        Map<String, Object> m = RestApi.obj("id", u.id);
        m.put("username", u.username);
        m.put("is_admin", u.isAdmin);
        Views.put(m, "hidden_score", p.hiddenScore);
        int reach = (int) Math.round(s.map.reachKm(u));
        m.put("score_radius_km", reach);
        Views.put(m, "forced_max_radius_km", p.forcedMaxRadiusKm);
        Views.put(m, "forced_min_radius_km", p.forcedMinRadiusKm);
        m.put("effective_max_radius_km", reach);
        Integer min = p.forcedMinRadiusKm != null ? p.forcedMinRadiusKm : u.mapMinRangeKm;
        m.put("effective_min_radius_km", min != null ? min : settingInt("global_min_range_km"));
        m.put("global_min_range_km", settings.get("global_min_range_km"));
        m.put("global_max_range_km", settings.get("global_max_range_km"));
        m.put("can_appear_on_map", p.canAppearOnMap ? 1 : 0);
        m.put("can_view_map", p.canViewMap ? 1 : 0);
        m.put("can_create_groups", p.canCreateGroups ? 1 : 0);
        m.put("can_join_groups", p.canJoinGroups ? 1 : 0);
        m.put("can_send_group_messages", p.canSendGroupMessages ? 1 : 0);
        m.put("can_initiate_dm", p.canInitiateDm ? 1 : 0);
        Views.put(m, "mute_until", muted(u.id) ? p.muteUntil : null);
        if (banned(p)) m.put("ban_until", p.banUntil != null ? p.banUntil : "permanent");
        m.put("show_on_map", u.showOnMap);
        m.put("hide_age", u.hideAge);
        Views.put(m, "map_visibility", u.mapVisibility);
        Views.put(m, "map_min_range_km", u.mapMinRangeKm);
        Views.put(m, "map_max_range_km", u.mapMaxRangeKm);
        return m;
    }

    private void log(String kind, String ip, String reason, int by, Integer userId) {
        Map<String, Object> m = RestApi.obj("kind", kind);
        Views.put(m, "ip", ip);
        Views.put(m, "reason", reason);
        Views.both(m, "createdBy", by);
        Views.both(m, "createdAt", State.now());
        m.put("_user", userId);
        banLog.add(m);
    }

    private Reply banUser(Call c, State.User u, String until, String reason, String kind) {
        Perms p = perm(u.id);
        p.banned = true;
        p.banUntil = until;
        p.banReason = reason;
        log(kind, null, reason, c.uid, u.id);
        Map<String, Object> note = RestApi.obj("reason", reason != null ? reason : "Your access has been restricted by an admin.");
        s.realtime.toUser(u.id, "banned", note);
        st.accessTokens.values().removeIf(id -> id == u.id);
        st.refreshTokens.values().removeIf(id -> id == u.id);
        s.realtime.disconnectUser(u.id);
        return ok();
    }

    private Reply ban(Call c) {
        JsonObject b = c.json();
        String username = RestApi.str(b, "username"), ip = RestApi.str(b, "ip"), reason = RestApi.str(b, "reason");
        boolean force = Boolean.TRUE.equals(Paths.bool(b, "force"));
        if ((username == null || username.isBlank()) && (ip == null || ip.isBlank())) return Reply.error(400, "username or ip is required");
        if (ip != null && !ip.isBlank()) {
            bannedIps.add(ip.trim());
            log("ip", ip.trim(), reason, c.uid, null);
        }
        if (username == null || username.isBlank()) return ok();
        State.User u = st.findLogin(username.trim());
        if (u == null && !force) return Reply.error(404, "User not found");
        if (u == null) {
            preBans.put(username.trim().toLowerCase(Locale.ROOT), reason);
            log("preban", null, reason, c.uid, null);
            return ok();
        }
        if (u.isAdmin == 1) return Paths.error(403, "That user is an admin", "is_admin");
        return banUser(c, u, null, reason, "ban");
    }

    private String lastIp(int uid) {
        String best = null, at = null;
        for (Map.Entry<String, Sighting> e : sightings.getOrDefault(uid, Map.of()).entrySet()) {
            if (at == null || e.getValue().lastSeen.compareTo(at) >= 0) {
                best = e.getKey();
                at = e.getValue().lastSeen;
            }
        }
        return best;
    }

    private Reply banIp(Call c) {
        return withBodyUser(c, u -> {
            String ip = lastIp(u.id);
            if (ip == null) return Reply.error(404, "No address seen for this user");
            bannedIps.add(ip);
            log("ip", ip, RestApi.str(c.json(), "reason"), c.uid, u.id);
            return Reply.ok(RestApi.obj("banned_ip", ip));
        });
    }

    private static Boolean flag(JsonObject b, String key) {
        return Paths.bool(b, key);
    }

    private Reply permissions(JsonObject b, State.User u) {
        Perms p = perm(u.id);
        Boolean v;
        if ((v = flag(b, "can_appear_on_map")) != null) p.canAppearOnMap = v;
        if ((v = flag(b, "can_view_map")) != null) p.canViewMap = v;
        if ((v = flag(b, "can_create_groups")) != null) p.canCreateGroups = v;
        if ((v = flag(b, "can_join_groups")) != null) p.canJoinGroups = v;
        if ((v = flag(b, "can_send_group_messages")) != null) p.canSendGroupMessages = v;
        if ((v = flag(b, "can_initiate_dm")) != null) p.canInitiateDm = v;
        Integer max = RestApi.integer(b, "forced_max_radius_km"), min = RestApi.integer(b, "forced_min_radius_km");
        if (max != null) p.forcedMaxRadiusKm = max;
        if (min != null) p.forcedMinRadiusKm = min;
        if (Boolean.TRUE.equals(flag(b, "clear_forced_radius"))) p.forcedMaxRadiusKm = null;
        if (Boolean.TRUE.equals(flag(b, "clear_forced_min"))) p.forcedMinRadiusKm = null;
        if (!p.canAppearOnMap) s.realtime.toAllBut(u.id, "map_user_hidden", RestApi.obj("userId", u.id));
        rightsUpdated(u);
        return Reply.ok(detail(u));
    }

    private Reply userSettings(JsonObject b, State.User u) {
        Integer v;
        if ((v = RestApi.integer(b, "show_on_map")) != null) u.showOnMap = v;
        if ((v = RestApi.integer(b, "hide_age")) != null) u.hideAge = v;
        if (b.has("map_visibility") && !b.get("map_visibility").isJsonNull()) u.mapVisibility = RestApi.str(b, "map_visibility");
        if ((v = RestApi.integer(b, "map_min_range_km")) != null) u.mapMinRangeKm = v;
        if ((v = RestApi.integer(b, "map_max_range_km")) != null) u.mapMaxRangeKm = v;
        s.realtime.toAllBut(-1, "profile_changed", RestApi.obj("userId", u.id));
        return ok();
    }

    private Reply leaveAll(State.User u) {
        int removed = 0, deleted = 0, promoted = 0;
        for (State.Group g : new ArrayList<>(st.groups.values())) {
            if (!g.members.containsKey(u.id)) continue;
            g.members.remove(u.id);
            g.keyWraps.remove(u.id);
            s.groupAds.dropAuthor(g.id, u.id);
            removed++;
            Map<String, Object> p = RestApi.obj("group_id", g.id);
            p.put("groupId", g.id);
            if (g.createdBy == u.id) {
                if (g.members.isEmpty()) {
                    st.groups.remove(g.id);
                    st.messages.values().removeIf(m -> m.groupId != null && m.groupId == g.id);
                    deleted++;
                    s.realtime.toUser(u.id, "group_purged", p);
                    continue;
                }
                int heir = g.members.keySet().iterator().next();
                for (Map.Entry<Integer, State.Member> e : g.members.entrySet()) {
                    if ("admin".equals(e.getValue().role)) {
                        heir = e.getKey();
                        break;
                    }
                }
                g.createdBy = heir;
                g.members.get(heir).role = "admin";
                promoted++;
            }
            s.realtime.toUser(u.id, "removed_from_group", p);
        }
        Map<String, Object> m = RestApi.obj("ok", true);
        m.put("removed_from", removed);
        m.put("groups_deleted", deleted);
        m.put("admins_promoted", promoted);
        return Reply.ok(m);
    }

    private Map<String, Object> ipHistory(State.User u) {
        Map<String, Sighting> mine = sightings.getOrDefault(u.id, Map.of());
        List<Object> ips = new ArrayList<>(), aliases = new ArrayList<>(), bans = new ArrayList<>();
        mine.forEach((ip, x) -> {
            Map<String, Object> m = RestApi.obj("ip", ip);
            m.put("kind", "api");
            m.put("hits", x.hits);
            Views.both(m, "firstSeen", x.firstSeen);
            Views.both(m, "lastSeen", x.lastSeen);
            ips.add(m);
        });
        sightings.forEach((uid, seen) -> {
            State.User other = st.users.get(uid);
            if (uid == u.id || other == null) return;
            seen.forEach((ip, x) -> {
                if (!mine.containsKey(ip)) return;
                Map<String, Object> m = RestApi.obj("username", other.username);
                Views.both(m, "userId", uid);
                m.put("ip", ip);
                m.put("kind", "api");
                m.put("hits", x.hits);
                Views.both(m, "lastSeen", x.lastSeen);
                aliases.add(m);
            });
        });
        for (Map<String, Object> e : banLog) {
            boolean about = Integer.valueOf(u.id).equals(e.get("_user")) || (e.get("ip") != null && mine.containsKey((String) e.get("ip")));
            if (!about) continue;
            Map<String, Object> m = new LinkedHashMap<>(e);
            m.remove("_user");
            bans.add(m);
        }
        Map<String, Object> m = RestApi.obj("username", u.username);
        m.put("ips", ips);
        m.put("aliases", aliases);
        List<Object> fails = new ArrayList<>();
        failedLogins.getOrDefault(u.id, Map.of()).forEach((ip, x) -> {
            Map<String, Object> f = RestApi.obj("ip", ip);
            f.put("kind", "login");
            f.put("hits", x.hits);
            Views.both(f, "firstSeen", x.firstSeen);
            Views.both(f, "lastSeen", x.lastSeen);
            fails.add(f);
        });
        m.put("fails", fails);
        m.put("bans", bans);
        return m;
    }

    private Reply putSettings(JsonObject b) {
        Map<String, Object> next = new LinkedHashMap<>(settings);
        for (String k : settings.keySet()) {
            JsonElement e = b.get(k);
            if (e == null) continue;
            if (k.equals("reaction_emojis")) next.put(k, e.isJsonNull() ? null : e.getAsString());
            else if (!e.isJsonNull()) next.put(k, (int) Math.round(e.getAsDouble()));
        }
        int min = ((Number) next.get("global_min_range_km")).intValue(), max = ((Number) next.get("global_max_range_km")).intValue();
        // A global minimum of 0 leaves no blind spot (MapWorld.minKm); the app's slider floors at 0.
        if (min < 0 || max < min || max < 1) return Reply.error(400, "global_min_range_km must be 0 or more and not above global_max_range_km (1 or more)");
        settings.putAll(next);
        return Reply.ok(settings);
    }

    private Reply online(int me) {
        MapWorld.Spot mine = s.map.spot(me);
        List<Object> out = new ArrayList<>();
        for (State.User u : st.users.values()) {
            if (!s.realtime.isOnline(u.id)) continue;
            MapWorld.Spot sp = s.map.spot(u.id);
            Map<String, Object> m = RestApi.obj("id", u.id);
            m.put("username", u.username);
            Views.put(m, "avatar_url", u.avatarUrl);
            m.put("is_online", 1);
            m.put("is_viewing_map", sp.mapOpen ? 1 : 0);
            Views.put(m, "last_seen", u.lastSeen);
            Views.put(m, "hidden_score", perm(u.id).hiddenScore);
            if (mine.lat != null && sp.lat != null) {
                m.put("distance_km", Math.round(Paths.meters(mine.lat, mine.lng, sp.lat, sp.lng) / 10.0) / 100.0);
            }
            out.add(m);
        }
        return Reply.ok(out);
    }
}
