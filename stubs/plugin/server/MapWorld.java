/*
 * A stand-in for PlugIn's server, for runs and tests only: the people map and location sharing
 * in the plainest working form (MapApi and the map paths of ApiService).
 *   GET/PUT api/map/me      MapMeDto; PUT takes map_enabled, location_audience ("everyone", "plugs",
 *                           "nobody"), location_fuzz_m, map_visibility ("anytime", "online",
 *                           "map_open", "hidden"), map_min/max_range_km (null clears),
 *                           band_applies_to_plugs, is_business, business_name, alias_enabled,
 *                           alias_name; a bad value gets 400 {error, code, field}
 *   GET     api/map/people?lat=&lng=   MapPerson list around the point (else my own location), within
 *                           my band (from my blind spot, minKm: forced minimum, else my
 *                           map_min_range_km, else global_min_range_km, which an admin may set
 *                           to 0 for none, out to my reach; with band_applies_to_plugs 0 the
 *                           users I plugged into show at any distance): people whose audience takes me in (everyone; plugs = they
 *                           plugged into me), whose visibility holds now (anytime; online; map_open =
 *                           their map is open) and who allow the map; positions snapped to their fuzz
 *                           grid. Someone revealing to me is always shown, exactly. Asked again
 *                           sooner than map_refresh_cooldown_s (admin setting) after the last
 *                           answer: 429 {error, code "rate_limited", retry_after_s}.
 *   POST    api/users/location {lat, lng, acc?}; DELETE api/users/me/location
 *   GET     api/users/online[?radius_km=]   online users (UserDto, with latitude/longitude when shown)
 *   POST    api/location/share  {viewerIds | viewerId | toAllPlugs, mutual, intervalSec, durationSec}
 *   GET     api/location/shares  {sharingWith, sharedWithMe};  GET api/location/revealed
 *   DELETE  api/location/share/{viewerId};  DELETE api/location/share (all)
 *   GET     api/users/map-stats  (admins)  AdminMapStats for the caller's own surroundings
 * Socket: the app emits update_location {lat, lng, acc?}, map_opened {}, map_closed {} (names that
 * stand in for the missing SocketManager's); the server sends location_update {userId, lat, lng},
 * location_share_started {fromUserId, fromUsername, mutual, intervalSec, expiresAt},
 * location_share_stopped {fromUserId}, location_share_ended {viewerId} (to the sharer, on expiry)
 * and map_user_hidden {userId}.
 */
package plugin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import plugin.server.StandInServer.Call;
import plugin.server.StandInServer.Reply;

final class MapWorld {

    static final class Spot {
        int mapEnabled, bandAppliesToPlugs = 1, isBusiness, fuzzM = 500;
        String audience = "nobody", businessName, locationUpdatedAt;
        Double lat, lng;
        Double acc;
        boolean mapOpen;
    }

    static final class Share {
        int from, to, intervalSec;
        boolean mutual;
        String createdAt, expiresAt;
    }

    static final int MIN_FUZZ_EVERYONE_M = 200;

    private final StandInServer s;
    private final State st;
    final Map<Integer, Spot> spots = new LinkedHashMap<>();
    final List<Share> shares = new ArrayList<>();
    final Map<Integer, Long> lastPeopleMs = new LinkedHashMap<>();   // user id -> last answered api/map/people

    MapWorld(StandInServer s) {
        this.s = s;
        this.st = s.state;
    }

    Spot spot(int uid) {
        return spots.computeIfAbsent(uid, k -> new Spot());
    }

    Reply route(Call c) {
        String[] p;
        int me = c.uid;
        if (Paths.match(c, "GET", "api/map/me") != null) return Reply.ok(mapMe(me));
        if (Paths.match(c, "PUT", "api/map/me") != null) return putMapMe(c);
        if (Paths.match(c, "GET", "api/map/people") != null) return people(c);
        if (Paths.match(c, "POST", "api/users/location") != null) return postLocation(c);
        if (Paths.match(c, "DELETE", "api/users/me/location") != null) {
            Spot sp = spot(me);
            sp.lat = sp.lng = sp.acc = null;
            sp.locationUpdatedAt = null;
            s.realtime.toAllBut(me, "map_user_hidden", RestApi.obj("userId", me));
            return Reply.ok(RestApi.obj("ok", true));
        }
        if (Paths.match(c, "GET", "api/users/online") != null) return online(c);
        if (Paths.match(c, "GET", "api/users/map-stats") != null) return stats(c);
        if (Paths.match(c, "POST", "api/location/share") != null) return startShare(c);
        if (Paths.match(c, "GET", "api/location/shares") != null) return listShares(me);
        if (Paths.match(c, "GET", "api/location/revealed") != null) return revealed(me);
        if (Paths.match(c, "DELETE", "api/location/share") != null) {
            for (Share x : new ArrayList<>(shares)) if (x.from == me) stop(x);
            return Reply.ok(RestApi.obj("ok", true));
        }
        if ((p = Paths.match(c, "DELETE", "api/location/share/*")) != null) {
            Integer viewer = Paths.id(p[0]);
            for (Share x : new ArrayList<>(shares)) if (x.from == me && viewer != null && x.to == viewer) stop(x);
            return Reply.ok(RestApi.obj("ok", true));
        }
        return null;
    }

    // ── Settings ─────────────────────────────────────────────────────────────

    double globalMin() {
        return s.admin.settingInt("global_min_range_km");
    }

    double globalMax() {
        return s.admin.settingInt("global_max_range_km");
    }

    /** How far a user sees: their own max range (else the global max), under a forced ceiling. */
    double reachKm(State.User u) {
        double reach = u.mapMaxRangeKm != null ? u.mapMaxRangeKm : globalMax();
        Integer forced = s.admin.perm(u.id).forcedMaxRadiusKm;
        return forced != null ? Math.min(reach, forced) : reach;
    }

    /** A user's blind spot: nobody nearer shows on their map (forced minimum, else their own, else the global one). */
    double minKm(State.User u) {
        Integer forced = s.admin.perm(u.id).forcedMinRadiusKm;
        return forced != null ? forced : u.mapMinRangeKm != null ? u.mapMinRangeKm : globalMin();
    }

    private Map<String, Object> mapMe(int me) {
        State.User u = st.users.get(me);
        Spot sp = spot(me);
        Admin.Perms perms = s.admin.perm(me);
        Map<String, Object> m = new LinkedHashMap<>();
        Views.both(m, "mapEnabled", sp.mapEnabled);
        Views.both(m, "locationAudience", sp.audience);
        Views.both(m, "locationFuzzM", sp.fuzzM);
        Views.both(m, "bandAppliesToPlugs", sp.bandAppliesToPlugs);
        Views.both(m, "mapVisibility", u.mapVisibility);
        Views.both(m, "mapMinRangeKm", u.mapMinRangeKm);
        Views.both(m, "mapMaxRangeKm", u.mapMaxRangeKm);
        Views.both(m, "effectiveReachKm", reachKm(u));
        Views.both(m, "globalMinRangeKm", globalMin());
        Views.both(m, "globalMaxRangeKm", globalMax());
        Views.both(m, "rangeCeilingKm", perms.forcedMaxRadiusKm != null ? (double) perms.forcedMaxRadiusKm : globalMax());
        Views.both(m, "hasLocation", sp.lat != null);
        Views.both(m, "locationUpdatedAt", sp.locationUpdatedAt);
        Views.both(m, "isBusiness", sp.isBusiness);
        Views.both(m, "businessName", sp.businessName);
        Views.both(m, "canPostEvents", 1);
        Views.both(m, "aliasEnabled", u.aliasEnabled);
        Views.both(m, "aliasName", u.aliasName);
        Views.both(m, "aliasAvatar", u.aliasAvatar);
        Views.both(m, "perksEnabled", 0);
        Views.both(m, "mapRefreshCooldownS", s.admin.settingInt("map_refresh_cooldown_s"));
        Views.both(m, "locationFreshMin", 15);
        Views.both(m, "minFuzzEveryoneM", MIN_FUZZ_EVERYONE_M);
        Views.both(m, "canViewMap", perms.canViewMap ? 1 : 0);
        Views.both(m, "canAppearOnMap", perms.canAppearOnMap ? 1 : 0);
        return m;
    }

    private static Reply bad(String message, String field) {
        Map<String, Object> m = RestApi.obj("error", message);
        m.put("code", "invalid");
        m.put("field", field);
        return Reply.status(400, m);
    }

    private static JsonElement value(JsonObject b, String snake, String camel) {
        return b.has(snake) ? b.get(snake) : b.get(camel);
    }

    private static boolean given(JsonObject b, String snake, String camel) {
        return b.has(snake) || b.has(camel);
    }

    private Reply putMapMe(Call c) {
        JsonObject b = c.json();
        State.User u = st.users.get(c.uid);
        Spot sp = spot(c.uid);
        boolean shownBefore = showable(u, sp);
        String audience = given(b, "location_audience", "locationAudience") ? RestApi.str(b, "location_audience", "locationAudience") : sp.audience;
        if (!List.of("everyone", "plugs", "nobody").contains(audience)) return bad("location_audience must be everyone, plugs or nobody", "location_audience");
        String visibility = given(b, "map_visibility", "mapVisibility") ? RestApi.str(b, "map_visibility", "mapVisibility") : u.mapVisibility;
        if (!List.of("anytime", "online", "map_open", "hidden").contains(visibility)) return bad("map_visibility is not known", "map_visibility");
        Integer fuzz = given(b, "location_fuzz_m", "locationFuzzM") ? RestApi.integer(b, "location_fuzz_m", "locationFuzzM") : Integer.valueOf(sp.fuzzM);
        if (fuzz == null || fuzz < 0 || fuzz > 50000) return bad("location_fuzz_m must be 0 to 50000", "location_fuzz_m");
        if (audience.equals("everyone") && fuzz < MIN_FUZZ_EVERYONE_M) return bad("Public locations need a fuzz of at least " + MIN_FUZZ_EVERYONE_M + " m", "location_fuzz_m");
        Integer min = u.mapMinRangeKm, max = u.mapMaxRangeKm;
        JsonElement e;
        if (given(b, "map_min_range_km", "mapMinRangeKm")) min = (e = value(b, "map_min_range_km", "mapMinRangeKm")) == null || e.isJsonNull() ? null : (int) Math.round(e.getAsDouble());
        if (given(b, "map_max_range_km", "mapMaxRangeKm")) max = (e = value(b, "map_max_range_km", "mapMaxRangeKm")) == null || e.isJsonNull() ? null : (int) Math.round(e.getAsDouble());
        if (min != null && (min < globalMin() || min > globalMax())) return bad("map_min_range_km is out of range", "map_min_range_km");
        if (max != null && (max < globalMin() || max > globalMax())) return bad("map_max_range_km is out of range", "map_max_range_km");
        if (min != null && max != null && min > max) return bad("map_min_range_km is above map_max_range_km", "map_min_range_km");
        Integer enabled = RestApi.integer(b, "map_enabled", "mapEnabled");
        if (enabled != null) sp.mapEnabled = enabled != 0 ? 1 : 0;
        sp.audience = audience;
        sp.fuzzM = fuzz;
        u.mapVisibility = visibility;
        u.mapMinRangeKm = min;
        u.mapMaxRangeKm = max;
        Integer band = RestApi.integer(b, "band_applies_to_plugs", "bandAppliesToPlugs");
        if (band != null) sp.bandAppliesToPlugs = band != 0 ? 1 : 0;
        Integer business = RestApi.integer(b, "is_business", "isBusiness");
        if (business != null) sp.isBusiness = business != 0 ? 1 : 0;
        if (given(b, "business_name", "businessName")) sp.businessName = RestApi.str(b, "business_name", "businessName");
        Integer alias = RestApi.integer(b, "alias_enabled", "aliasEnabled");
        if (alias != null) u.aliasEnabled = alias != 0 ? 1 : 0;
        if (given(b, "alias_name", "aliasName")) u.aliasName = RestApi.str(b, "alias_name", "aliasName");
        if (shownBefore && !showable(u, sp)) s.realtime.toAllBut(u.id, "map_user_hidden", RestApi.obj("userId", u.id));
        return Reply.ok(mapMe(c.uid));
    }

    // ── Who sees whom ────────────────────────────────────────────────────────

    /** Whether a user shows on anyone's map at all, reveals aside. */
    private boolean showable(State.User u, Spot sp) {
        return sp.mapEnabled == 1 && u.showOnMap == 1 && !"nobody".equals(sp.audience) && !"hidden".equals(u.mapVisibility)
                && s.admin.perm(u.id).canAppearOnMap;
    }

    Share shareOf(int from, int to) {
        Instant now = Instant.now();
        for (Share x : shares) if (x.from == from && x.to == to && Instant.parse(x.expiresAt).isAfter(now)) return x;
        return null;
    }

    /** Whether u shows on viewer's map around (lat, lng), reveals aside. */
    boolean visible(State.User u, int viewer, double lat, double lng) {
        Spot sp = spot(u.id);
        if (u.id == viewer || sp.lat == null || st.eitherBlocked(u.id, viewer) || !showable(u, sp)) return false;
        if ("plugs".equals(sp.audience) && !st.plugged(u.id, viewer)) return false;
        if ("online".equals(u.mapVisibility) && !s.realtime.isOnline(u.id)) return false;
        if ("map_open".equals(u.mapVisibility) && !sp.mapOpen) return false;
        State.User v = st.users.get(viewer);
        if (v == null) return false;
        // The viewer's band: from their blind spot (minKm) out to their reach; with
        // band_applies_to_plugs 0 the users they plugged into show at any distance.
        if (spot(viewer).bandAppliesToPlugs == 0 && st.plugged(viewer, u.id)) return true;
        double d = Paths.meters(lat, lng, sp.lat, sp.lng);
        return d >= minKm(v) * 1000 && d <= reachKm(v) * 1000;
    }

    /** A position snapped to the owner's fuzz grid (the same cell for every viewer). */
    static double[] fuzzed(Spot sp) {
        if (sp.fuzzM <= 0) return new double[] {sp.lat, sp.lng};
        double cellLat = sp.fuzzM / 111320.0;
        double cellLng = sp.fuzzM / (111320.0 * Math.max(0.01, Math.cos(Math.toRadians(sp.lat))));
        return new double[] {(Math.floor(sp.lat / cellLat) + 0.5) * cellLat, (Math.floor(sp.lng / cellLng) + 0.5) * cellLng};
    }

    private Map<String, Object> person(State.User u, int viewer, boolean revealing) {
        Spot sp = spot(u.id);
        Map<String, Object> m = RestApi.obj("id", u.id);
        boolean alias = u.aliasEnabled == 1 && u.aliasName != null && !revealing && !st.plugged(viewer, u.id);
        m.put("name", alias ? u.aliasName : u.name != null ? u.name : u.username);
        Views.both(m, "avatarUrl", alias ? u.aliasAvatar : u.avatarUrl);
        m.put("tier", 0);
        double[] at = revealing ? new double[] {sp.lat, sp.lng} : fuzzed(sp);
        m.put("lat", at[0]);
        m.put("lng", at[1]);
        m.put("approx", !revealing && sp.fuzzM > 0);
        Views.both(m, "precisionM", revealing ? (sp.acc == null ? 0 : (int) Math.round(sp.acc)) : sp.fuzzM);
        m.put("presence", s.realtime.isOnline(u.id) ? "active" : "offline");
        Views.both(m, "lastSeen", u.lastSeen);
        Views.both(m, "iPluggedThem", st.plugged(viewer, u.id) ? 1 : 0);
        Views.both(m, "theyPluggedMe", st.plugged(u.id, viewer) ? 1 : 0);
        Views.both(m, "revealingToMe", revealing ? 1 : 0);
        Views.both(m, "isAlias", alias ? 1 : 0);
        Views.both(m, "isBusiness", sp.isBusiness);
        Views.both(m, "businessName", sp.businessName);
        return m;
    }

    private Reply people(Call c) {
        if (!s.admin.perm(c.uid).canViewMap) return Paths.error(403, "You cannot view the map", "map_forbidden");
        Reply tooSoon = cooldown(c.uid);
        if (tooSoon != null) return tooSoon;
        Double lat = Paths.dbl(c.q("lat")), lng = Paths.dbl(c.q("lng"));
        Spot mine = spot(c.uid);
        if (!Paths.validPoint(lat, lng)) {
            lat = mine.lat;
            lng = mine.lng;
        }
        List<Object> out = new ArrayList<>();
        for (State.User u : st.users.values()) {
            Spot sp = spot(u.id);
            if (u.id == c.uid || sp.lat == null || st.eitherBlocked(u.id, c.uid)) continue;
            boolean revealing = shareOf(u.id, c.uid) != null;
            if (revealing || (lat != null && visible(u, c.uid, lat, lng))) out.add(person(u, c.uid, revealing));
        }
        return Reply.ok(out);
    }

    /**
     * The map refresh cooldown (admin setting map_refresh_cooldown_s, 0 = none): a people request
     * sooner than that after the user's last answered one gets 429 {error, code "rate_limited",
     * retry_after_s} (whole seconds, at least 1), as MapViewModel reads it.
     */
    private Reply cooldown(int uid) {
        long cooldownMs = s.admin.settingInt("map_refresh_cooldown_s") * 1000L, now = System.currentTimeMillis();
        Long last = lastPeopleMs.get(uid);
        if (cooldownMs > 0 && last != null && now - last < cooldownMs) {
            Map<String, Object> m = RestApi.obj("error", "The map refreshes at most every " + cooldownMs / 1000 + " s");
            m.put("code", "rate_limited");
            m.put("retry_after_s", Math.max(1, (cooldownMs - (now - last) + 999) / 1000));
            return Reply.status(429, m);
        }
        lastPeopleMs.put(uid, now);
        return null;
    }

    private Reply online(Call c) {
        Double radius = Paths.dbl(c.q("radius_km"));
        Spot mine = spot(c.uid);
        List<Object> out = new ArrayList<>();
        for (State.User u : st.users.values()) {
            if (u.id == c.uid || !s.realtime.isOnline(u.id) || st.eitherBlocked(u.id, c.uid)) continue;
            Spot sp = spot(u.id);
            boolean shown = sp.lat != null && (shareOf(u.id, c.uid) != null || (mine.lat != null && visible(u, c.uid, mine.lat, mine.lng)));
            if (radius != null && (!shown || mine.lat == null || Paths.meters(mine.lat, mine.lng, sp.lat, sp.lng) > radius * 1000)) continue;
            Map<String, Object> m = Views.user(s, u, c.uid);
            if (shown) {
                double[] at = shareOf(u.id, c.uid) != null ? new double[] {sp.lat, sp.lng} : fuzzed(sp);
                m.put("latitude", at[0]);
                m.put("longitude", at[1]);
            }
            out.add(m);
        }
        return Reply.ok(out);
    }

    // ── Locations ────────────────────────────────────────────────────────────

    private Reply postLocation(Call c) {
        JsonObject b = c.json();
        Double lat = Paths.dbl(b, "lat", "latitude"), lng = Paths.dbl(b, "lng", "longitude");
        if (!Paths.validPoint(lat, lng)) return Paths.error(400, "lat and lng are required", "bad_location");
        setLocation(c.uid, lat, lng, Paths.dbl(b, "acc", "accuracy"));
        Map<String, Object> m = RestApi.obj("ok", true);
        Views.both(m, "updatedAt", spot(c.uid).locationUpdatedAt);
        return Reply.ok(m);
    }

    /** The socket's update_location {lat, lng, acc?}. */
    void socketLocation(int uid, Map<String, Object> d) {
        Object lat = d.get("lat"), lng = d.get("lng"), acc = d.get("acc");
        if (!(lat instanceof Number) || !(lng instanceof Number)) return;
        double la = ((Number) lat).doubleValue(), ln = ((Number) lng).doubleValue();
        if (!Paths.validPoint(la, ln)) return;
        setLocation(uid, la, ln, acc instanceof Number ? ((Number) acc).doubleValue() : null);
    }

    /** Stores a fix and tells those who see it: revealed-to exactly, map watchers at the fuzzed spot. */
    void setLocation(int uid, double lat, double lng, Double acc) {
        Spot sp = spot(uid);
        sp.lat = lat;
        sp.lng = lng;
        sp.acc = acc;
        sp.locationUpdatedAt = State.now();
        State.User u = st.users.get(uid);
        for (State.User v : st.users.values()) {
            if (v.id == uid || !s.realtime.isOnline(v.id)) continue;
            Spot vs = spot(v.id);
            double[] at = null;
            if (shareOf(uid, v.id) != null) at = new double[] {lat, lng};
            else if (vs.mapOpen && vs.lat != null && visible(u, v.id, vs.lat, vs.lng)) at = fuzzed(sp);
            if (at == null) continue;
            Map<String, Object> p = RestApi.obj("userId", uid);
            p.put("lat", at[0]);
            p.put("lng", at[1]);
            s.realtime.toUser(v.id, "location_update", p);
        }
    }

    /** map_opened / map_closed, and the last socket going away. */
    void mapOpen(int uid, boolean open) {
        Spot sp = spot(uid);
        boolean was = sp.mapOpen;
        sp.mapOpen = open;
        State.User u = st.users.get(uid);
        if (was && !open && u != null && "map_open".equals(u.mapVisibility)) s.realtime.toAllBut(uid, "map_user_hidden", RestApi.obj("userId", uid));
    }

    // ── Location shares (reveals) ────────────────────────────────────────────

    private Reply startShare(Call c) {
        JsonObject b = c.json();
        List<Integer> asked = new ArrayList<>();
        JsonElement ids = b.has("viewerIds") ? b.get("viewerIds") : b.get("viewer_ids");
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) asked.add(e.getAsInt());
        Integer one = RestApi.integer(b, "viewerId", "viewer_id");
        if (one != null) asked.add(one);
        if (Boolean.TRUE.equals(Paths.bool(b, "toAllPlugs", "to_all_plugs"))) {
            for (int id : st.users.keySet()) if (st.plugged(c.uid, id) && !asked.contains(id)) asked.add(id);
        }
        Integer interval = RestApi.integer(b, "intervalSec", "interval_sec"), duration = RestApi.integer(b, "durationSec", "duration_sec");
        if (interval == null) interval = 300;
        if (duration == null) duration = 3600;
        if (interval < 1 || duration < 1) return Paths.error(400, "intervalSec and durationSec must be above 0", "invalid");
        if (asked.isEmpty()) return Paths.error(400, "Nobody to share with", "no_viewers");
        boolean mutual = Boolean.TRUE.equals(Paths.bool(b, "mutual"));
        String expiresAt = Instant.now().plusSeconds(duration).toString();
        List<Integer> viewers = new ArrayList<>(), skipped = new ArrayList<>();
        State.User me = st.users.get(c.uid);
        Spot sp = spot(c.uid);
        for (int id : asked) {
            if (id == c.uid || !st.users.containsKey(id) || st.eitherBlocked(c.uid, id)) {
                skipped.add(id);
                continue;
            }
            shares.removeIf(x -> x.from == c.uid && x.to == id);
            Share x = new Share();
            x.from = c.uid;
            x.to = id;
            x.intervalSec = interval;
            x.mutual = mutual;
            x.createdAt = State.now();
            x.expiresAt = expiresAt;
            shares.add(x);
            viewers.add(id);
            Map<String, Object> p = RestApi.obj("fromUserId", c.uid);
            p.put("fromUsername", me.username);
            p.put("mutual", mutual);
            p.put("intervalSec", interval);
            p.put("expiresAt", expiresAt);
            s.realtime.toUser(id, "location_share_started", p);
            if (sp.lat != null) {
                Map<String, Object> at = RestApi.obj("userId", c.uid);
                at.put("lat", sp.lat);
                at.put("lng", sp.lng);
                s.realtime.toUser(id, "location_update", at);
            }
            s.realtime.timer.schedule(() -> expire(x), duration, TimeUnit.SECONDS);
        }
        Map<String, Object> m = RestApi.obj("ok", !viewers.isEmpty());
        m.put("viewers", viewers.size());
        Views.both(m, "viewerIds", viewers);
        m.put("skipped", skipped);
        m.put("intervalSec", interval);
        m.put("durationSec", duration);
        Views.both(m, "expiresAt", expiresAt);
        return Reply.ok(m);
    }

    private void expire(Share x) {
        synchronized (st) {
            if (!shares.remove(x)) return;
            s.realtime.toUser(x.to, "location_share_stopped", RestApi.obj("fromUserId", x.from));
            s.realtime.toUser(x.from, "location_share_ended", RestApi.obj("viewerId", x.to));
        }
    }

    private void stop(Share x) {
        shares.remove(x);
        s.realtime.toUser(x.to, "location_share_stopped", RestApi.obj("fromUserId", x.from));
    }

    private Map<String, Object> shareView(Share x, int other) {
        State.User u = st.users.get(other);
        Map<String, Object> m = new LinkedHashMap<>();
        Views.both(m, "userId", other);
        if (u != null) {
            m.put("username", u.username);
            Views.put(m, "name", u.name);
            Views.both(m, "avatarUrl", u.avatarUrl);
        }
        Views.both(m, "intervalSec", x.intervalSec);
        Views.both(m, "expiresAt", x.expiresAt);
        Views.both(m, "expiresInS", Math.max(0, Instant.parse(x.expiresAt).getEpochSecond() - Instant.now().getEpochSecond()));
        Views.both(m, "createdAt", x.createdAt);
        m.put("mutual", x.mutual);
        return m;
    }

    private void sweep() {
        Instant now = Instant.now();
        shares.removeIf(x -> !Instant.parse(x.expiresAt).isAfter(now));
    }

    private Reply listShares(int me) {
        sweep();
        List<Object> sharingWith = new ArrayList<>(), sharedWithMe = new ArrayList<>();
        for (Share x : shares) {
            if (x.from == me) sharingWith.add(shareView(x, x.to));
            if (x.to == me) sharedWithMe.add(shareView(x, x.from));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        Views.both(m, "sharingWith", sharingWith);
        Views.both(m, "sharedWithMe", sharedWithMe);
        return Reply.ok(m);
    }

    private Reply revealed(int me) {
        sweep();
        List<Object> out = new ArrayList<>();
        for (Share x : shares) {
            Spot sp = spot(x.from);
            if (x.to != me || sp.lat == null) continue;
            Map<String, Object> m = shareView(x, x.from);
            m.put("lat", sp.lat);
            m.put("lng", sp.lng);
            out.add(m);
        }
        return Reply.ok(out);
    }

    // ── Admin map stats ──────────────────────────────────────────────────────

    private Reply stats(Call c) {
        if (st.users.get(c.uid).isAdmin != 1) return Reply.error(403, "Admins only");
        State.User me = st.users.get(c.uid);
        Spot mine = spot(c.uid);
        int total = 0, online = 0, viewing = 0, nearby = 0, inView = 0;
        double reach = reachKm(me);
        for (State.User u : st.users.values()) {
            Spot sp = spot(u.id);
            if (sp.lat == null) continue;
            total++;
            if (s.realtime.isOnline(u.id)) online++;
            if (sp.mapOpen) viewing++;
            if (u.id == c.uid || mine.lat == null) continue;
            if (Paths.meters(mine.lat, mine.lng, sp.lat, sp.lng) <= reach * 1000) {
                nearby++;
                if (visible(u, c.uid, mine.lat, mine.lng)) inView++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total_players", total);
        m.put("online", online);
        m.put("viewing_map", viewing);
        m.put("nearby", nearby);
        m.put("in_view", inView);
        m.put("out_of_view", nearby - inView);
        m.put("radius_km", (int) Math.round(reach));
        return Reply.ok(m);
    }
}
