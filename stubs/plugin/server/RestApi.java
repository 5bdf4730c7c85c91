/*
 * A stand-in for PlugIn's server, for runs and tests only: its REST side, the paths of the
 * app's ApiService, GroupKeysApi and GroupRetentionApi (part one: health, auth, users, plugs,
 * direct messages, groups, keys, key vault, screenshot policies). Device keys, whose client
 * interface (KeysApi) names no paths in the project, live at:
 *   GET api/keys/{userId} -> DeviceKeyDto (404 = none), GET api/keys?ids=1,2 -> {"keys": [..]},
 *   PUT api/keys/me PublishKeyBody -> {"ok": true}.
 * Uploaded files are served without a token at the relative URLs the uploads return
 * (uploads/<name>), which the app puts after its host.
 * Beside it: GroupAds (api/groups/{id}/ads), GroupSettings (api/groups/{id}/settings) and
 * PlugPenalty (api/plugs/penalty, and the refusal of plugging in while a penalty holds); part two:
 * Media, Stories, MapWorld, Hazards, Routing, Admin and OpenFiles (the files served without a
 * token), each listing its paths at its top.
 */
package plugin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import plugin.server.StandInServer.Call;
import plugin.server.StandInServer.Reply;

final class RestApi {

    private final StandInServer s;
    private final State st;
    private String[] params = new String[0];

    RestApi(StandInServer s) {
        this.s = s;
        this.st = s.state;
    }

    static long versionOf(String header) {
        try {
            return Long.parseLong(header.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Reply serve(Call c) {
        synchronized (st) {
            String version = c.headers.get("x-app-version");
            if (version != null && versionOf(version) < st.minAppVersion) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("error", "App update required");
                m.put("code", "update_required");
                m.put("minVersion", st.minAppVersion);
                m.put("min_version", st.minAppVersion);
                return Reply.status(426, m);
            }
            if (is(c, "GET", "health")) {
                Map<String, Object> m = obj("ok", true);
                m.put("status", "ok");
                return Reply.ok(m);
            }
            if (is(c, "GET", "uploads/*")) return file(params[0]);
            Reply open = s.openFiles.route(c);
            if (open != null) return open;
            Reply refused = s.admin.refuseLogin(c);
            if (refused != null) return refused;
            if (is(c, "POST", "api/auth/register")) return register(c);
            if (is(c, "POST", "api/auth/login")) return login(c);
            if (is(c, "POST", "api/auth/refresh")) return refresh(c);
            String auth = c.headers.get("authorization");
            if (auth != null && auth.startsWith("Bearer ")) c.accessToken = auth.substring(7).trim();
            c.uid = st.userOfAccess(c.accessToken);
            if (c.uid == null) return Reply.error(401, "invalid token");
            s.admin.seen(c.uid, c.ip);
            Reply r = route(c);
            return r != null ? r : Reply.error(404, "not found: " + c.method + " /" + c.path);
        }
    }

    private Reply route(Call c) {
        int me = c.uid;
        // ── session, vault, keys
        if (is(c, "POST", "api/auth/logout")) { st.revokeAccess(c.accessToken); return ok(); }
        if (is(c, "PUT", "api/users/keyvault")) { st.users.get(me).keyVault = str(c.json(), "blob"); return ok(); }
        if (is(c, "GET", "api/users/keyvault")) {
            String blob = st.users.get(me).keyVault;
            return blob == null ? Reply.error(404, "no key vault") : Reply.ok(obj("blob", blob));
        }
        if (is(c, "DELETE", "api/users/keyvault")) { st.users.get(me).keyVault = null; return ok(); }
        if (is(c, "PUT", "api/keys/me")) return publishKey(c);
        if (is(c, "GET", "api/keys")) return keys(c);
        if (is(c, "GET", "api/keys/*")) {
            State.User u = user(params[0]);
            return u == null || u.publicKey == null ? Reply.error(404, "no key") : Reply.ok(key(u));
        }
        // ── users
        if (is(c, "GET", "api/users/me")) return Reply.ok(Views.user(s, st.users.get(me), me));
        if (is(c, "PUT", "api/users/me")) return updateMe(c);
        if (is(c, "GET", "api/users/search")) return search(c);
        if (is(c, "POST", "api/users/me/avatar")) return upload(c, "avatar");
        if (is(c, "POST", "api/users/me/cover")) return upload(c, "cover");
        if (is(c, "DELETE", "api/users/me/cover")) { st.users.get(me).coverUrl = null; profileChanged(me); return ok(); }
        if (is(c, "POST", "api/users/me/alias-avatar")) return upload(c, "alias_avatar");
        if (is(c, "GET", "api/users/online") || is(c, "GET", "api/users/map-stats")) return s.map.route(c);
        if (is(c, "GET", "api/users/*")) {
            State.User u = user(params[0]);
            if (u == null || st.blocked(u.id, me)) return Reply.error(404, "User not found");
            return Reply.ok(Views.user(s, u, me));
        }
        if (is(c, "POST", "api/users/*/rate")) return rateUser(c);
        if (is(c, "GET", "api/users/*/shared-groups")) return sharedGroups(c);
        // ── plugs
        if (is(c, "GET", "api/plugs")) return plugList(me, true);
        if (is(c, "GET", "api/plugs/received")) return plugList(me, false);
        Reply refusedPlug = s.penalty.route(c);
        if (refusedPlug != null) return refusedPlug;
        if (is(c, "GET", "api/plugs/blocked")) return blockedList(me);
        if (is(c, "POST", "api/plugs/*")) return plugIn(c);
        if (is(c, "DELETE", "api/plugs/*")) return unplug(c);
        if (is(c, "POST", "api/plugs/*/block")) return block(c);
        if (is(c, "DELETE", "api/plugs/*/block")) {
            State.User u = user(params[0]);
            if (u == null) return Reply.error(404, "User not found");
            st.blocks.remove(State.pair(me, u.id));
            return ok();
        }
        // ── direct messages
        if (is(c, "GET", "api/messages/conversations")) return conversations(me);
        if (is(c, "POST", "api/messages/upload")) return upload(c, "message");
        if (is(c, "GET", "api/messages/dm/*")) {
            State.User u = user(params[0]);
            if (u == null) return Reply.error(404, "User not found");
            return Reply.ok(page(c, st.thread(me, u.id), me));
        }
        if (is(c, "DELETE", "api/messages/dm/*")) return deleteThread(c);
        if (is(c, "GET", "api/messages/dm/*/screenshot")) {
            State.User u = user(params[0]);
            return u == null ? Reply.error(404, "User not found") : Reply.ok(screenshotState(st.screenshots(me, u.id)));
        }
        if (is(c, "POST", "api/messages/dm/*/screenshot")) return dmScreenshot(c);
        if (is(c, "GET", "api/messages/*")) {
            State.Message m = visibleMessage(me, params[0]);
            return m == null ? Reply.error(404, "Message not found") : Reply.ok(Views.message(s, m, me));
        }
        if (is(c, "PUT", "api/messages/*")) return editMessage(c);
        if (is(c, "DELETE", "api/messages/*")) return deleteMessage(c);
        if (is(c, "POST", "api/messages/*/react")) return react(c);
        // ── groups
        if (is(c, "GET", "api/groups")) {
            List<Object> out = new ArrayList<>();
            for (State.Group g : st.groups.values()) if (g.members.containsKey(me)) out.add(Views.group(s, g, me, false));
            return Reply.ok(out);
        }
        if (is(c, "GET", "api/groups/browse")) return browse(c);
        if (is(c, "POST", "api/groups") && !s.admin.perm(me).canCreateGroups) return Reply.error(403, "You cannot create groups");
        if (is(c, "POST", "api/groups")) return createGroup(c);
        if (is(c, "GET", "api/groups/*")) {
            State.Group g = group(params[0]);
            return g == null ? notFound() : Reply.ok(Views.group(s, g, me, g.members.containsKey(me)));
        }
        if (is(c, "PUT", "api/groups/*")) return updateGroup(c);
        if (is(c, "DELETE", "api/groups/*")) return deleteOrLeave(c);
        if (is(c, "GET", "api/groups/*/messages")) {
            State.Group g = group(params[0]);
            if (g == null || !g.members.containsKey(me)) return notFound();
            return Reply.ok(page(c, st.groupMessages(g, me), me));
        }
        if (is(c, "DELETE", "api/groups/*/messages")) return clearGroup(c);
        if (is(c, "POST", "api/groups/*/avatar")) return upload(c, "group");
        if (is(c, "POST", "api/groups/*/members")) return addMember(c);
        if (is(c, "PUT", "api/groups/*/members/*")) return updateMember(c);
        if (is(c, "DELETE", "api/groups/*/members/*")) return removeMember(c);
        if (is(c, "POST", "api/groups/*/rate")) return rateGroup(c);
        if (is(c, "POST", "api/groups/*/plug") && !s.admin.perm(me).canJoinGroups) return Reply.error(403, "You cannot join groups");
        if (is(c, "POST", "api/groups/*/plug")) return groupPlug(c, true);
        if (is(c, "DELETE", "api/groups/*/plug")) return groupPlug(c, false);
        if (is(c, "GET", "api/groups/*/plugs")) return groupPlugs(c);
        if (is(c, "PUT", "api/groups/*/plugs/*")) return resolveGroupPlug(c);
        if (is(c, "GET", "api/groups/*/keys/mine")) return myGroupKeys(c);
        if (is(c, "POST", "api/groups/*/keys")) return postGroupKeys(c);
        if (is(c, "GET", "api/group-retention/*")) return retention(c, false);
        if (is(c, "PUT", "api/group-retention/*")) return retention(c, true);
        // ── screenshot policy
        if (is(c, "GET", "api/admin/settings/screenshots") || is(c, "PUT", "api/admin/settings/screenshots")) return screenshotPolicy(c);
        // ── part two
        Reply r;
        if ((r = s.groupAds.route(c)) != null) return r;
        if ((r = s.groupSettings.route(c)) != null) return r;
        if ((r = s.media.route(c)) != null) return r;
        if ((r = s.stories.route(c)) != null) return r;
        if ((r = s.map.route(c)) != null) return r;
        if ((r = s.hazards.route(c)) != null) return r;
        if ((r = s.routing.route(c)) != null) return r;
        if ((r = s.admin.route(c)) != null) return r;
        return null;
    }

    // ── Routing and JSON helpers ─────────────────────────────────────────────

    /** Matches method and path; each * takes one segment into params. */
    private boolean is(Call c, String method, String pattern) {
        String[] got = Paths.match(c, method, pattern);
        if (got == null) return false;
        params = got;
        return true;
    }

    static Map<String, Object> obj(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Reply ok() {
        return Reply.ok(obj("ok", true));
    }

    private static Reply notFound() {
        Map<String, Object> m = obj("error", "Group not found");
        m.put("code", "not_found");
        return Reply.status(404, m);
    }

    /** The first of the keys that is present and not null. */
    private static JsonElement field(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull()) return e;
        }
        return null;
    }

    private static boolean has(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k)) return true;
        return false;
    }

    static String str(JsonObject o, String... keys) {
        JsonElement e = field(o, keys);
        return e == null ? null : e.getAsString();
    }

    static Integer integer(JsonObject o, String... keys) {
        JsonElement e = field(o, keys);
        if (e == null) return null;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        try {
            return (int) Math.round(e.getAsDouble());
        } catch (NumberFormatException x) {
            return null;
        }
    }

    private static List<Object> list(JsonObject o, String key) {
        JsonElement e = o.get(key);
        List<Object> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(StandInServer.GSON.fromJson(x, Object.class));
        return out;
    }

    private State.User user(String id) {
        try {
            return st.users.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private State.Group group(String id) {
        try {
            return st.groups.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void profileChanged(int uid) {
        s.realtime.toAllBut(uid, "profile_changed", obj("userId", uid));
    }

    // ── Auth ─────────────────────────────────────────────────────────────────

    private Reply register(Call c) {
        JsonObject b = c.json();
        String username = str(b, "username"), email = str(b, "email"), password = str(b, "password");
        if (username == null || username.isBlank() || email == null || email.isBlank() || password == null || password.isEmpty()) {
            return Reply.error(400, "username, email and password are required");
        }
        username = username.trim();
        email = email.trim();
        if (st.findLogin(username) != null) return Reply.error(409, "Username already taken");
        if (st.findLogin(email) != null) return Reply.error(409, "Email already registered");
        State.User u = st.addUser(username, email, password);
        u.name = str(b, "name");
        u.age = integer(b, "age");
        return session(u);
    }

    private Reply login(Call c) {
        JsonObject b = c.json();
        String login = str(b, "usernameOrEmail", "username", "email");
        State.User u = login == null ? null : st.findLogin(login.trim());
        if (u != null && !st.passwordMatches(u, str(b, "password"))) s.admin.failedLogin(u.id, c.ip);
        if (u == null || !st.passwordMatches(u, str(b, "password"))) return Reply.error(401, "Invalid username or password");
        return session(u);
    }

    private Reply refresh(Call c) {
        String refresh = str(c.json(), "refreshToken", "refresh_token");
        Integer uid = refresh == null ? null : st.refreshTokens.remove(refresh);
        if (uid == null || !st.users.containsKey(uid)) return Reply.error(401, "invalid refresh token");
        st.refreshOfAccess.values().remove(refresh);
        return session(st.users.get(uid));
    }

    private Reply session(State.User u) {
        String[] t = st.issueTokens(u.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accessToken", t[0]);
        m.put("refreshToken", t[1]);
        m.put("user", Views.user(s, u, u.id));
        return Reply.ok(m);
    }

    // ── Keys ─────────────────────────────────────────────────────────────────

    private static Map<String, Object> key(State.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        Views.both(m, "userId", u.id);
        Views.both(m, "keyId", u.keyId);
        Views.both(m, "publicKey", u.publicKey);
        Views.both(m, "updatedAt", u.keyUpdatedAt);
        return m;
    }

    private Reply publishKey(Call c) {
        JsonObject b = c.json();
        String publicKey = str(b, "publicKey", "public_key"), keyId = str(b, "keyId", "key_id");
        if (publicKey == null || keyId == null) return Reply.error(400, "publicKey and keyId are required");
        State.User u = st.users.get(c.uid);
        boolean changed = !keyId.equals(u.keyId);
        u.publicKey = publicKey;
        u.keyId = keyId;
        u.keyUpdatedAt = State.now();
        if (changed) {
            Map<String, Object> p = obj("userId", u.id);
            Views.both(p, "keyId", keyId);
            s.realtime.toAllBut(u.id, "key_changed", p);
        }
        return ok();
    }

    private Reply keys(Call c) {
        List<Object> out = new ArrayList<>();
        String ids = c.q("ids");
        if (ids != null) for (String id : ids.split(",")) {
            State.User u = user(id.trim());
            if (u != null && u.publicKey != null) out.add(key(u));
        }
        return Reply.ok(obj("keys", out));
    }

    // ── Users ────────────────────────────────────────────────────────────────

    private Reply updateMe(Call c) {
        JsonObject b = c.json();
        State.User u = st.users.get(c.uid);
        if (has(b, "name")) u.name = str(b, "name");
        if (has(b, "display_name", "displayName")) u.name = str(b, "display_name", "displayName");   // the name others see, served as name and display_name
        if (has(b, "age")) u.age = integer(b, "age");
        if (has(b, "bio")) u.bio = str(b, "bio");
        if (b.has("links")) u.links = list(b, "links");
        if (b.has("tags")) u.tags = list(b, "tags");
        if (has(b, "status_text", "statusText")) u.statusText = str(b, "status_text", "statusText");
        if (has(b, "looking_for", "lookingFor")) u.lookingFor = str(b, "looking_for", "lookingFor");
        if (has(b, "media_retention_hours", "mediaRetentionHours")) u.mediaRetentionHours = integer(b, "media_retention_hours", "mediaRetentionHours");
        if (has(b, "msg_retention_plain_hours")) u.msgRetentionPlainHours = integer(b, "msg_retention_plain_hours");
        if (has(b, "msg_retention_sealed_hours")) u.msgRetentionSealedHours = integer(b, "msg_retention_sealed_hours");
        if (field(b, "show_on_map", "showOnMap") != null) u.showOnMap = integer(b, "show_on_map", "showOnMap");
        if (field(b, "map_visibility", "mapVisibility") != null) u.mapVisibility = str(b, "map_visibility", "mapVisibility");
        if (has(b, "map_min_range_km", "mapMinRangeKm")) u.mapMinRangeKm = integer(b, "map_min_range_km", "mapMinRangeKm");
        if (has(b, "map_max_range_km", "mapMaxRangeKm")) u.mapMaxRangeKm = integer(b, "map_max_range_km", "mapMaxRangeKm");
        if (field(b, "hide_age", "hideAge") != null) u.hideAge = integer(b, "hide_age", "hideAge");
        if (field(b, "hide_group_badges", "hideGroupBadges") != null) u.hideGroupBadges = integer(b, "hide_group_badges", "hideGroupBadges");
        if (field(b, "hide_from_search", "hideFromSearch") != null) u.hideFromSearch = integer(b, "hide_from_search", "hideFromSearch");
        if (has(b, "alias_name", "aliasName")) u.aliasName = str(b, "alias_name", "aliasName");
        if (field(b, "alias_enabled", "aliasEnabled") != null) u.aliasEnabled = integer(b, "alias_enabled", "aliasEnabled");
        profileChanged(u.id);
        return Reply.ok(Views.user(s, u, u.id));
    }

    private Reply search(Call c) {
        String q = c.q("q") == null ? "" : c.q("q").trim().toLowerCase();
        List<Object> out = new ArrayList<>();
        if (q.isEmpty()) return Reply.ok(out);
        for (State.User u : st.users.values()) {
            if (u.id == c.uid || u.hideFromSearch == 1 || st.blocked(u.id, c.uid)) continue;
            boolean hit = u.username.toLowerCase().contains(q) || (u.name != null && u.name.toLowerCase().contains(q));
            if (hit) out.add(Views.user(s, u, c.uid));
        }
        return Reply.ok(out);
    }

    private Reply rateUser(Call c) {
        State.User u = user(params[0]);
        if (u == null) return Reply.error(404, "User not found");
        if (u.id == c.uid) return Reply.error(400, "You cannot rate yourself");
        Integer stars = integer(c.json(), "stars");
        if (stars == null || stars < 1 || stars > 5) return Reply.error(400, "stars must be 1 to 5");
        u.ratings.put(c.uid, stars);
        Map<String, Object> m = new LinkedHashMap<>();
        Views.both(m, "avgRating", Views.average(u.ratings));
        Views.both(m, "ratingCount", u.ratings.size());
        Views.both(m, "myRating", stars);
        return Reply.ok(m);
    }

    private Reply sharedGroups(Call c) {
        State.User u = user(params[0]);
        if (u == null) return Reply.error(404, "User not found");
        List<Object> out = new ArrayList<>();
        for (State.Group g : st.groups.values()) {
            if (g.members.containsKey(c.uid) && g.members.containsKey(u.id)) {
                Map<String, Object> b = obj("id", g.id);
                b.put("name", g.name);
                out.add(b);
            }
        }
        return Reply.ok(obj("groups", out));
    }

    /** Multipart upload: stores the file part and answers with its relative URL. */
    private Reply upload(Call c, String kind) {
        Object[] part = Multipart.filePart(c.contentType, c.body);
        if (part == null) return Reply.error(400, "a file part is required");
        State.Group g = null;
        if (kind.equals("group")) {
            g = group(params[0]);
            if (g == null || !State.isGroupAdmin(g, c.uid)) return Reply.error(403, "Only group admins can change the avatar");
        }
        String ext = ".bin";
        String filename = (String) part[1];
        if (filename != null && filename.lastIndexOf('.') >= 0) ext = filename.substring(filename.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "");
        String name = kind + "_" + (g != null ? g.id : c.uid) + "_" + st.files.size() + ext;
        st.files.put(name, (byte[]) part[0]);
        st.fileTypes.put(name, part[2] == null ? "application/octet-stream" : (String) part[2]);
        String url = "/uploads/" + name;
        State.User me = st.users.get(c.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        switch (kind) {
            case "avatar": me.avatarUrl = url; Views.both(m, "avatarUrl", url); profileChanged(me.id); break;
            case "cover": me.coverUrl = url; m.put("cover_url", url); profileChanged(me.id); break;
            case "alias_avatar": me.aliasAvatar = url; m.put("alias_avatar", url); profileChanged(me.id); break;
            case "group": g.avatarUrl = url; Views.both(m, "avatarUrl", url); break;
            default: break;
        }
        m.put("url", url);
        return Reply.ok(m);
    }

    private Reply file(String name) {
        byte[] bytes = st.files.get(name);
        return bytes == null ? Reply.error(404, "no such file") : Reply.bytes(bytes, st.fileTypes.get(name));
    }

    // ── Plugs and blocks ─────────────────────────────────────────────────────

    /** mine: users I plugged into; else users who plugged into me that I have not plugged back. */
    private Reply plugList(int me, boolean mine) {
        List<Object> out = new ArrayList<>();
        for (State.User u : st.users.values()) {
            if (u.id == me) continue;
            boolean in = mine ? st.plugged(me, u.id) : st.plugged(u.id, me) && !st.plugged(me, u.id);
            if (in) out.add(Views.user(s, u, me));
        }
        return Reply.ok(out);
    }

    private Reply blockedList(int me) {
        List<Object> out = new ArrayList<>();
        for (State.User u : st.users.values()) if (st.blocked(me, u.id)) out.add(Views.user(s, u, me));
        return Reply.ok(out);
    }

    private Reply plugIn(Call c) {
        State.User u = user(params[0]);
        int me = c.uid;
        if (u == null) return Reply.error(404, "User not found");
        if (u.id == me) return Reply.error(400, "You cannot plug into yourself");
        if (st.eitherBlocked(me, u.id)) return Reply.error(403, "You cannot plug into this user");
        boolean isNew = st.plugs.add(State.pair(me, u.id));
        if (isNew) {
            Map<String, Object> p = obj("fromUserId", me);
            p.put("fromUsername", st.users.get(me).username);
            s.realtime.toUser(u.id, "plug_received", p);
        }
        Map<String, Object> m = obj("ok", true);
        m.put("mutual", st.plugged(u.id, me));
        return Reply.ok(m);
    }

    private Reply unplug(Call c) {
        State.User u = user(params[0]);
        if (u == null) return Reply.error(404, "User not found");
        if (st.plugs.remove(State.pair(c.uid, u.id))) {
            u.unplugCount++;
            s.penalty.unplugged(c.uid);
            s.realtime.toUser(u.id, "connection_severed", obj("withUserId", c.uid));
        }
        return ok();
    }

    private Reply block(Call c) {
        State.User u = user(params[0]);
        int me = c.uid;
        if (u == null) return Reply.error(404, "User not found");
        if (u.id == me) return Reply.error(400, "You cannot block yourself");
        st.blocks.add(State.pair(me, u.id));
        st.plugs.remove(State.pair(me, u.id));
        st.plugs.remove(State.pair(u.id, me));
        s.realtime.toUser(u.id, "connection_severed", obj("withUserId", me));
        return ok();
    }

    // ── Direct messages ──────────────────────────────────────────────────────

    /** The newest limit messages older than before_id, oldest first. */
    private List<Object> page(Call c, List<State.Message> all, int viewer) {
        int limit = 50;
        Long before = null;
        try {
            if (c.q("limit") != null) limit = Math.max(1, Integer.parseInt(c.q("limit")));
            if (c.q("before_id") != null) before = Long.parseLong(c.q("before_id"));
        } catch (NumberFormatException ignored) {
            // malformed paging values fall back to the defaults
        }
        List<State.Message> older = new ArrayList<>();
        for (State.Message m : all) if (before == null || m.id < before) older.add(m);
        List<Object> out = new ArrayList<>();
        for (State.Message m : older.subList(Math.max(0, older.size() - limit), older.size())) out.add(Views.message(s, m, viewer));
        return out;
    }

    private Reply conversations(int me) {
        Map<Integer, State.Message> last = new LinkedHashMap<>();
        Map<Integer, Integer> unread = new LinkedHashMap<>();
        for (State.Message m : st.messages.values()) {
            if (m.groupId != null || m.hiddenFor.contains(me)) continue;
            int other;
            if (m.senderId == me) other = m.recipientId;
            else if (m.recipientId == me) other = m.senderId;
            else continue;
            last.put(other, m);
            if (m.recipientId == me && m.senderId != me && m.readAt == null) unread.merge(other, 1, Integer::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, State.Message> e : last.entrySet()) {
            State.User u = st.users.get(e.getKey());
            if (u == null) continue;
            State.Message m = e.getValue();
            Map<String, Object> cv = new LinkedHashMap<>();
            Views.both(cv, "contactId", u.id);
            Views.both(cv, "contactUsername", u.username);
            Views.both(cv, "contactName", u.name);
            Views.both(cv, "contactAvatar", u.avatarUrl);
            Views.both(cv, "isOnline", s.realtime.isOnline(u.id) ? 1 : 0);
            Views.both(cv, "lastMessage", m.content);
            Views.both(cv, "lastMessageAt", m.createdAt);
            Views.both(cv, "lastSenderId", m.senderId);
            Views.both(cv, "unreadCount", unread.getOrDefault(u.id, 0));
            State.DmScreenshots sc = st.screenshots(me, u.id);
            cv.put("screenshot_request_in", sc.pendingFrom != null && sc.pendingFrom == u.id ? 1 : 0);
            cv.put("last_is_encrypted", m.isEncrypted);
            cv.put("_id", m.id);
            out.add(cv);
        }
        out.sort(Comparator.comparingLong((Map<String, Object> x) -> (Long) x.get("_id")).reversed());
        for (Map<String, Object> cv : out) cv.remove("_id");
        return Reply.ok(out);
    }

    /** The conversation list a user sees (the admin's inspect view). */
    Reply conversationsOf(int uid) {
        return conversations(uid);
    }

    private Reply deleteThread(Call c) {
        State.User u = user(params[0]);
        int me = c.uid;
        if (u == null) return Reply.error(404, "User not found");
        List<State.Message> thread = st.thread(me, u.id);
        if ("me".equals(c.q("scope"))) {
            for (State.Message m : thread) m.hiddenFor.add(me);
        } else {
            for (State.Message m : thread) st.messages.remove(m.id);
            s.realtime.toUser(u.id, "dm_cleared", obj("withUserId", me));
            s.realtime.toUser(me, "dm_cleared", obj("withUserId", u.id));
        }
        Map<String, Object> m = obj("ok", true);
        m.put("deleted", thread.size());
        return Reply.ok(m);
    }

    private State.Message visibleMessage(int me, String id) {
        State.Message m;
        try {
            m = st.messages.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
        if (m == null || m.hiddenFor.contains(me)) return null;
        if (m.groupId != null) {
            State.Group g = st.groups.get(m.groupId);
            return g != null && g.members.containsKey(me) ? m : null;
        }
        return m.senderId == me || (m.recipientId != null && m.recipientId == me) ? m : null;
    }

    /** The change event every end of the message gets: id, groupId (absent for a DM), and more. */
    private void messageEvent(String event, State.Message m, Map<String, Object> extra) {
        for (int viewer : s.realtime.audience(m)) {
            Map<String, Object> p = obj("id", m.id);
            p.put("messageId", m.id);
            if (m.groupId != null) p.put("groupId", m.groupId);
            if (extra != null) p.putAll(extra);
            if (event.equals("message_reacted")) p.put("reactions", Views.reactions(m, viewer));
            s.realtime.toUser(viewer, event, p);
        }
    }

    private Reply editMessage(Call c) {
        State.Message m = visibleMessage(c.uid, params[0]);
        if (m == null) return Reply.error(404, "Message not found");
        if (m.senderId != c.uid) return Reply.error(403, "You can only edit your own messages");
        String content = str(c.json(), "content");
        if (content == null || content.isEmpty()) return Reply.error(400, "content is required");
        m.content = content;
        m.editedAt = State.now();
        s.realtime.rekeyed(m);
        Map<String, Object> extra = obj("content", content);
        Views.both(extra, "editedAt", m.editedAt);
        messageEvent("message_edited", m, extra);
        return Reply.ok(Views.message(s, m, c.uid));
    }

    private Reply deleteMessage(Call c) {
        State.Message m = visibleMessage(c.uid, params[0]);
        if (m == null) return Reply.error(404, "Message not found");
        State.Group g = m.groupId == null ? null : st.groups.get(m.groupId);
        if (m.senderId != c.uid && (g == null || !State.isGroupAdmin(g, c.uid))) return Reply.error(403, "You cannot delete this message");
        messageEvent("message_deleted", m, null);
        st.messages.remove(m.id);
        return ok();
    }

    /** Sets the user's reaction; the same emoji again takes it back. */
    private Reply react(Call c) {
        State.Message m = visibleMessage(c.uid, params[0]);
        if (m == null) return Reply.error(404, "Message not found");
        String emoji = str(c.json(), "emoji");
        if (emoji == null || emoji.isEmpty()) return Reply.error(400, "emoji is required");
        if (emoji.equals(m.reactions.get(c.uid))) m.reactions.remove(c.uid);
        else m.reactions.put(c.uid, emoji);
        messageEvent("message_reacted", m, null);
        return ok();
    }

    private static Map<String, Object> screenshotState(State.DmScreenshots sc) {
        Map<String, Object> m = obj("allowed", sc.allowed);
        if (sc.pendingFrom != null) m.put("pending_from", sc.pendingFrom);
        return m;
    }

    private Reply dmScreenshot(Call c) {
        State.User u = user(params[0]);
        int me = c.uid;
        if (u == null || u.id == me) return Reply.error(404, "User not found");
        State.DmScreenshots sc = st.screenshots(me, u.id);
        String action = str(c.json(), "action");
        String resolved;
        if ("request".equals(action)) {
            if (sc.allowed) return Reply.ok(screenshotState(sc));
            sc.pendingFrom = me;
            Map<String, Object> p = obj("fromUserId", me);
            p.put("fromUsername", st.users.get(me).username);
            s.realtime.toUser(u.id, "screenshot_request", p);
            return Reply.ok(screenshotState(sc));
        } else if ("accept".equals(action)) {
            if (sc.pendingFrom == null || sc.pendingFrom != u.id) return Reply.error(409, "No screenshot request to accept");
            sc.allowed = true;
            sc.pendingFrom = null;
            resolved = "accepted";
        } else if ("reject".equals(action)) {
            if (sc.pendingFrom == null || sc.pendingFrom != u.id) return Reply.error(409, "No screenshot request to reject");
            sc.pendingFrom = null;
            resolved = "declined";
        } else if ("disable".equals(action)) {
            sc.allowed = false;
            sc.pendingFrom = null;
            resolved = "disabled";
        } else {
            return Reply.error(400, "action must be request, accept, reject or disable");
        }
        // The other person hears of it (the actor has the reply), in the app's words.
        Map<String, Object> p = obj("withUserId", me);
        p.put("allowed", sc.allowed ? 1 : 0);
        p.put("resolved", resolved);
        s.realtime.toUser(u.id, "dm_screenshots_changed", p);
        return Reply.ok(screenshotState(sc));
    }

    // ── Groups ───────────────────────────────────────────────────────────────

    private Reply browse(Call c) {
        String q = c.q("q") == null ? "" : c.q("q").trim().toLowerCase();
        List<Object> out = new ArrayList<>();
        for (State.Group g : st.groups.values()) {
            if (!q.isEmpty() && !g.name.toLowerCase().contains(q)) continue;
            Map<String, Object> m = obj("id", g.id);
            m.put("name", g.name);
            Views.both(m, "avatarUrl", g.avatarUrl);
            Views.put(m, "plugback_policy", g.plugbackPolicy);
            m.put("member_count", g.members.size());
            State.Member mine = g.members.get(c.uid);
            Views.put(m, "my_role", mine == null ? null : mine.role);
            Views.put(m, "avg_rating", Views.average(g.ratings));
            if (g.pendingPlugs.contains(c.uid)) m.put("my_plug", "pending");
            out.add(m);
        }
        return Reply.ok(out);
    }

    private Reply createGroup(Call c) {
        JsonObject b = c.json();
        String name = str(b, "name");
        if (name == null || name.isBlank()) return Reply.error(400, "name is required");
        State.Group g = st.addGroup(name.trim(), c.uid);
        JsonElement ids = field(b, "memberIds", "member_ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                int id = e.getAsInt();
                if (st.users.containsKey(id) && id != c.uid && !st.eitherBlocked(c.uid, id)) g.members.put(id, new State.Member());
            }
        }
        if (s.admin.overGroupCap(g.members.size())) {
            st.groups.remove(g.id);
            return s.admin.groupFull();
        }
        for (int id : g.members.keySet()) if (id != c.uid) addedToGroup(g, id);
        return Reply.ok(Views.group(s, g, c.uid, true));
    }

    private void addedToGroup(State.Group g, int uid) {
        Map<String, Object> p = obj("groupId", g.id);
        p.put("group_id", g.id);
        p.put("groupName", g.name);
        s.realtime.toUser(uid, "added_to_group", p);
    }

    private void toMembers(State.Group g, String event, Map<String, Object> p) {
        s.realtime.toUsers(new ArrayList<>(g.members.keySet()), event, p);
    }

    private Reply updateGroup(Call c) {
        State.Group g = group(params[0]);
        if (g == null || !g.members.containsKey(c.uid)) return notFound();
        JsonObject b = c.json();
        if (!State.isGroupAdmin(g, c.uid)) return Reply.error(403, "Only group admins can change the group");
        if (field(b, "name") != null) g.name = str(b, "name").trim();
        if (has(b, "rules")) g.rules = str(b, "rules");
        if (has(b, "reminder_text")) g.reminderText = str(b, "reminder_text");
        if (field(b, "reminder_interval_minutes") != null) g.reminderIntervalMinutes = integer(b, "reminder_interval_minutes");
        if (field(b, "media_ttl_hours") != null) g.mediaTtlHours = integer(b, "media_ttl_hours");
        if (has(b, "plugback_policy")) g.plugbackPolicy = str(b, "plugback_policy");
        if (field(b, "admins_can_toggle_screenshots") != null) g.adminsCanToggleScreenshots = integer(b, "admins_can_toggle_screenshots");
        int shotsBefore = g.screenshotsAllowed, blockBefore = g.blockScreenshots, encBefore = g.groupEncrypted;
        if (field(b, "block_screenshots") != null) g.blockScreenshots = integer(b, "block_screenshots");
        if (field(b, "screenshots_allowed") != null) g.screenshotsAllowed = integer(b, "screenshots_allowed");
        if (field(b, "group_encrypted") != null) g.groupEncrypted = integer(b, "group_encrypted");
        if (shotsBefore != g.screenshotsAllowed || blockBefore != g.blockScreenshots) {
            Map<String, Object> p = obj("group_id", g.id);
            p.put("allowed", g.screenshotsAllowed == 1 && g.blockScreenshots == 0 ? 1 : 0);
            toMembers(g, "group_screenshots_changed", p);
        }
        if (encBefore != g.groupEncrypted) {
            Map<String, Object> p = obj("group_id", g.id);
            p.put("encrypted", g.groupEncrypted);
            toMembers(g, "group_encryption_changed", p);
        }
        return ok();
    }

    /** The owner (createdBy) deletes the group (members get group_purged); anyone else leaves it. */
    private Reply deleteOrLeave(Call c) {
        State.Group g = group(params[0]);
        if (g == null || !g.members.containsKey(c.uid)) return notFound();
        if (g.createdBy == c.uid) {
            Map<String, Object> p = obj("group_id", g.id);
            p.put("groupId", g.id);
            toMembers(g, "group_purged", p);
            st.groups.remove(g.id);
            st.messages.values().removeIf(m -> m.groupId != null && m.groupId == g.id);
        } else {
            g.members.remove(c.uid);
            s.groupAds.dropAuthor(g.id, c.uid);
        }
        return ok();
    }

    private Reply clearGroup(Call c) {
        State.Group g = group(params[0]);
        if (g == null || !g.members.containsKey(c.uid)) return notFound();
        List<State.Message> msgs = st.groupMessages(g, c.uid);
        for (State.Message m : msgs) m.hiddenFor.add(c.uid);
        s.realtime.toUser(c.uid, "group_cleared", obj("groupId", g.id));
        Map<String, Object> m = obj("ok", true);
        m.put("cleared", msgs.size());
        return Reply.ok(m);
    }

    private Reply addMember(Call c) {
        State.Group g = group(params[0]);
        if (g == null || !g.members.containsKey(c.uid)) return notFound();
        if (!State.isGroupAdmin(g, c.uid)) return Reply.error(403, "Only group admins can add members");
        Integer uid = integer(c.json(), "userId", "user_id", "memberId", "member_id", "id");
        if (uid == null || !st.users.containsKey(uid)) return Reply.error(404, "User not found");
        if (st.eitherBlocked(c.uid, uid)) return Reply.error(403, "You cannot add this user");
        if (!g.members.containsKey(uid) && s.admin.overGroupCap(g.members.size() + 1)) return s.admin.groupFull();
        if (g.members.putIfAbsent(uid, new State.Member()) == null) {
            g.pendingPlugs.remove(uid);
            addedToGroup(g, uid);
        }
        return ok();
    }

    private Reply updateMember(Call c) {
        State.Group g = group(params[0]);
        if (g == null || !g.members.containsKey(c.uid)) return notFound();
        State.Member target = g.members.get(user(params[1]) == null ? -1 : user(params[1]).id);
        if (target == null) return Reply.error(404, "Member not found");
        int targetId = Integer.parseInt(params[1]);
        boolean admin = State.isGroupAdmin(g, c.uid);
        JsonObject b = c.json();
        if (!admin && (targetId != c.uid || field(b, "role", "mute_minutes") != null)) return Reply.error(403, "Only group admins can change members");
        String role = str(b, "role");
        if (role != null) {
            if (!role.equals("admin") && !role.equals("member")) return Reply.error(400, "role must be admin or member");
            if (targetId == g.createdBy) return Reply.error(403, "The owner's role cannot change");
            target.role = role;
        }
        if (has(b, "nickname")) target.nickname = str(b, "nickname");
        Integer mute = integer(b, "mute_minutes");
        if (mute != null) target.mutedUntil = mute > 0 ? Instant.now().plusSeconds(mute * 60L).toString() : null;
        return ok();
    }

    private Reply removeMember(Call c) {
        State.Group g = group(params[0]);
        if (g == null || !g.members.containsKey(c.uid)) return notFound();
        int targetId;
        try {
            targetId = Integer.parseInt(params[1]);
        } catch (NumberFormatException e) {
            return Reply.error(404, "Member not found");
        }
        State.Member target = g.members.get(targetId);
        if (target == null) return Reply.error(404, "Member not found");
        if (targetId != c.uid) {
            if (!State.isGroupAdmin(g, c.uid)) return Reply.error(403, "Only group admins can remove members");
            if (targetId == g.createdBy) return Reply.error(403, "The owner cannot be removed");
        }
        g.members.remove(targetId);
        s.groupAds.dropAuthor(g.id, targetId);
        Map<String, Object> p = obj("group_id", g.id);
        p.put("groupId", g.id);
        s.realtime.toUser(targetId, "removed_from_group", p);
        return ok();
    }

    private Reply rateGroup(Call c) {
        State.Group g = group(params[0]);
        if (g == null) return notFound();
        Integer stars = integer(c.json(), "stars");
        if (stars == null || stars < 1 || stars > 5) return Reply.error(400, "stars must be 1 to 5");
        g.ratings.put(c.uid, stars);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("avg_rating", Views.average(g.ratings));
        m.put("rating_count", g.ratings.size());
        m.put("my_rating", stars);
        return Reply.ok(m);
    }

    /** A join request ("plug" into a group) or taking it back; admins hear of a new one. */
    private Reply groupPlug(Call c, boolean add) {
        State.Group g = group(params[0]);
        if (g == null) return notFound();
        if (!add) {
            g.pendingPlugs.remove(c.uid);
            return ok();
        }
        if (g.members.containsKey(c.uid)) return Reply.error(409, "Already a member");
        if (g.pendingPlugs.add(c.uid)) {
            Map<String, Object> p = obj("group_id", g.id);
            p.put("username", st.users.get(c.uid).username);
            p.put("user_id", c.uid);
            for (Map.Entry<Integer, State.Member> e : g.members.entrySet()) {
                if (State.canApprovePlugs(g, e.getKey())) s.realtime.toUser(e.getKey(), "group_plug_request", p);
            }
        }
        return ok();
    }

    private Reply groupPlugs(Call c) {
        State.Group g = group(params[0]);
        if (g == null || !g.members.containsKey(c.uid)) return notFound();
        if (!State.canApprovePlugs(g, c.uid)) return Reply.error(403, "You cannot see this group's join requests");
        List<Object> out = new ArrayList<>();
        for (int uid : g.pendingPlugs) {
            State.User u = st.users.get(uid);
            if (u == null) continue;
            Map<String, Object> m = obj("id", u.id);
            m.put("username", u.username);
            Views.both(m, "avatarUrl", u.avatarUrl);
            Views.both(m, "displayName", u.name);
            out.add(m);
        }
        return Reply.ok(out);
    }

    private Reply resolveGroupPlug(Call c) {
        State.Group g = group(params[0]);
        if (g == null || !g.members.containsKey(c.uid)) return notFound();
        if (!State.canApprovePlugs(g, c.uid)) return Reply.error(403, "You cannot answer this group's join requests");
        int uid;
        try {
            uid = Integer.parseInt(params[1]);
        } catch (NumberFormatException e) {
            return Reply.error(404, "No such request");
        }
        if (!g.pendingPlugs.contains(uid)) return Reply.error(404, "No such request");
        String action = str(c.json(), "action");
        if (!"accept".equals(action) && !"reject".equals(action)) return Reply.error(400, "action must be accept or reject");
        if (action.equals("accept") && s.admin.overGroupCap(g.members.size() + 1)) return s.admin.groupFull();
        g.pendingPlugs.remove(uid);
        Map<String, Object> p = obj("group_id", g.id);
        p.put("groupId", g.id);
        p.put("groupName", g.name);
        if (action.equals("accept")) {
            g.members.put(uid, new State.Member());
            s.realtime.toUser(uid, "group_plug_accepted", p);
            addedToGroup(g, uid);
        } else {
            s.realtime.toUser(uid, "group_plug_rejected", p);
        }
        return ok();
    }

    private Reply myGroupKeys(Call c) {
        State.Group g = group(params[0]);
        if (g == null || !g.members.containsKey(c.uid)) return notFound();
        List<Object> out = new ArrayList<>();
        Map<String, Object> wrap = g.keyWraps.get(c.uid);
        if (wrap != null) out.add(wrap);
        return Reply.ok(out);
    }

    /** A new group key version, wrapped for each member; the old wraps are replaced. */
    private Reply postGroupKeys(Call c) {
        State.Group g = group(params[0]);
        if (g == null || !g.members.containsKey(c.uid)) return notFound();
        JsonObject b = c.json();
        Integer version = integer(b, "keyVersion", "key_version");
        JsonElement wraps = b.get("wraps");
        if (version == null || wraps == null || !wraps.isJsonArray()) return Reply.error(400, "keyVersion and wraps are required");
        if (version < g.keyVersion) return Reply.error(409, "key version is older than the group's");
        Map<Integer, Map<String, Object>> next = new LinkedHashMap<>();
        String now = State.now();
        for (JsonElement e : (JsonArray) wraps) {
            JsonObject w = e.getAsJsonObject();
            Integer member = integer(w, "memberId", "member_id");
            if (member == null || !g.members.containsKey(member)) continue;
            Map<String, Object> dto = new LinkedHashMap<>();
            Views.both(dto, "keyVersion", version);
            dto.put("wrapped", str(w, "wrapped"));
            Views.both(dto, "wrappedBy", c.uid);
            Views.both(dto, "senderKeyId", str(w, "senderKeyId", "sender_key_id"));
            Views.both(dto, "createdAt", now);
            next.put(member, dto);
        }
        g.keyVersion = version;
        g.keyWraps = next;
        return ok();
    }

    private Reply retention(Call c, boolean put) {
        State.Group g = group(params[0]);
        if (g == null || !g.members.containsKey(c.uid)) return notFound();
        boolean admin = State.isGroupAdmin(g, c.uid);
        if (put) {
            if (!admin) return Reply.error(403, "Only group admins can change retention");
            Integer hours = integer(c.json(), "hours");
            if (hours == null || hours < 0 || hours > 720) return Reply.error(400, "hours must be 0 to 720");
            g.retentionHours = hours == 0 ? null : hours;
            toMembers(g, "group_retention_changed", obj("group_id", g.id));
        }
        Map<String, Object> m = obj("group_id", g.id);
        m.put("hours", g.retentionHours == null ? 0 : g.retentionHours);
        m.put("can_edit", admin);
        return Reply.ok(m);
    }

    // ── Screenshot policy ────────────────────────────────────────────────────

    private Reply screenshotPolicy(Call c) {
        if (st.users.get(c.uid).isAdmin != 1) return Reply.error(403, "Admins only");
        if (c.method.equals("PUT")) {
            JsonObject b = c.json();
            JsonElement g = field(b, "globalEnabled", "global_enabled"), a = field(b, "adminEnabled", "admin_enabled");
            if (g != null) st.globalScreenshots = g.getAsBoolean();
            if (a != null) st.adminScreenshots = a.getAsBoolean();
            Map<String, Object> p = new LinkedHashMap<>();
            Views.both(p, "globalEnabled", st.globalScreenshots);
            Views.both(p, "adminEnabled", st.adminScreenshots);
            s.realtime.toAllBut(-1, "screenshot_policy_changed", p);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        Views.both(m, "globalEnabled", st.globalScreenshots);
        Views.both(m, "adminEnabled", st.adminScreenshots);
        return Reply.ok(m);
    }
}
