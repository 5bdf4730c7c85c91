/*
 * A stand-in for PlugIn's server, for runs and tests only: road hazards (HazardsApi) in the
 * plainest working form. A hazard lives two hours from its last confirmation.
 *   POST   api/hazards {type, lat, lng, delayS?, showName?} -> {hazard, merged}; a report of the same
 *          type within 50 m of a live one confirms that one (merged true). delayS keeps it from
 *          others for that many seconds (hiddenUntil, shown to the reporter).
 *   GET    api/hazards?lat=&lng=&radius_km=   -> {hazards}   GET api/hazards/{id} -> {hazard, merged}
 *   POST   api/hazards/{id}/vote {stillThere}  -> {hazard, removed}: one vote each; "still there"
 *          confirms, and it is removed once the "gone" votes reach its confirmations
 *   PUT    api/hazards/{id} {lat, lng} (reporter)   DELETE api/hazards/{id} (reporter or admin)
 * Socket: hazard_upserted {hazard} and hazard_removed {id} to everyone else.
 */
package plugin.server;

import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import plugin.server.StandInServer.Call;
import plugin.server.StandInServer.Reply;

final class Hazards {

    static final long LIFETIME_S = 2 * 3600;
    static final double MERGE_M = 50;

    static final class Hazard {
        int id, reporter;
        String type, createdAt, expiresAt, hiddenUntil;
        double lat, lng;
        boolean named;
        Map<Integer, Integer> votes = new LinkedHashMap<>();   // voter id -> 1 still there, -1 gone

        int confirmations() {
            int n = 0;
            for (int v : votes.values()) if (v > 0) n++;
            return n;
        }

        int gone() {
            int n = 0;
            for (int v : votes.values()) if (v < 0) n++;
            return n;
        }
    }

    private final StandInServer s;
    private final State st;
    final Map<Integer, Hazard> hazards = new LinkedHashMap<>();
    private int nextId = 1;

    Hazards(StandInServer s) {
        this.s = s;
        this.st = s.state;
    }

    Reply route(Call c) {
        String[] p;
        if (Paths.match(c, "GET", "api/hazards") != null) return list(c);
        if (Paths.match(c, "POST", "api/hazards") != null) return report(c);
        if ((p = Paths.match(c, "POST", "api/hazards/*/vote")) != null) return vote(c, p[0]);
        if ((p = Paths.match(c, "GET", "api/hazards/*")) != null) {
            Hazard h = live(p[0], c.uid);
            return h == null ? missing() : Reply.ok(result(h, c.uid, false));
        }
        if ((p = Paths.match(c, "PUT", "api/hazards/*")) != null) return move(c, p[0]);
        if ((p = Paths.match(c, "DELETE", "api/hazards/*")) != null) return remove(c, p[0]);
        return null;
    }

    private static Reply missing() {
        return Paths.error(404, "Hazard not found", "not_found");
    }

    private void sweep() {
        Instant now = Instant.now();
        hazards.values().removeIf(h -> Instant.parse(h.expiresAt).isBefore(now));
    }

    private static boolean hidden(Hazard h) {
        return h.hiddenUntil != null && Instant.parse(h.hiddenUntil).isAfter(Instant.now());
    }

    /** A live hazard the viewer may see (another's delayed one is not there yet). */
    private Hazard live(String id, int viewer) {
        sweep();
        Integer hid = Paths.id(id);
        Hazard h = hid == null ? null : hazards.get(hid);
        return h == null || (h.reporter != viewer && hidden(h)) ? null : h;
    }

    List<Hazard> all() {
        sweep();
        List<Hazard> out = new ArrayList<>();
        for (Hazard h : hazards.values()) if (!hidden(h)) out.add(h);
        return out;
    }

    private Map<String, Object> view(Hazard h, int viewer) {
        Map<String, Object> m = RestApi.obj("id", h.id);
        m.put("type", h.type);
        m.put("lat", h.lat);
        m.put("lng", h.lng);
        Views.both(m, "createdAt", h.createdAt);
        Views.both(m, "expiresAt", h.expiresAt);
        m.put("confirmations", h.confirmations());
        m.put("named", h.named);
        if (viewer < 0) return m;
        m.put("mine", h.reporter == viewer);
        Views.both(m, "myVote", h.votes.getOrDefault(viewer, 0));
        Views.both(m, "canMove", h.reporter == viewer);
        if (h.reporter == viewer) Views.both(m, "hiddenUntil", h.hiddenUntil);
        State.User u = st.users.get(h.reporter);
        if (u != null && (h.named || h.reporter == viewer)) {
            Map<String, Object> r = RestApi.obj("id", u.id);
            Views.put(r, "name", u.name != null ? u.name : u.username);
            Views.both(r, "avatarUrl", u.avatarUrl);
            m.put("reporter", r);
        }
        return m;
    }

    private Map<String, Object> result(Hazard h, int viewer, boolean merged) {
        Map<String, Object> m = RestApi.obj("hazard", view(h, viewer));
        m.put("merged", merged);
        return m;
    }

    private void upserted(Hazard h) {
        if (hidden(h)) return;
        s.realtime.toAllBut(h.reporter, "hazard_upserted", RestApi.obj("hazard", view(h, -1)));
    }

    private void removed(Hazard h) {
        hazards.remove(h.id);
        s.realtime.toAllBut(-1, "hazard_removed", RestApi.obj("id", h.id));
    }

    private Reply list(Call c) {
        Double lat = Paths.dbl(c.q("lat")), lng = Paths.dbl(c.q("lng")), radius = Paths.dbl(c.q("radius_km"));
        if (!Paths.validPoint(lat, lng)) return Paths.error(400, "lat and lng are required", "bad_location");
        if (radius == null || radius <= 0) radius = 10.0;
        sweep();
        List<Object> out = new ArrayList<>();
        for (Hazard h : hazards.values()) {
            if (h.reporter != c.uid && hidden(h)) continue;
            if (Paths.meters(lat, lng, h.lat, h.lng) <= radius * 1000) out.add(view(h, c.uid));
        }
        return Reply.ok(RestApi.obj("hazards", out));
    }

    private Reply report(Call c) {
        JsonObject b = c.json();
        String type = RestApi.str(b, "type");
        Double lat = Paths.dbl(b, "lat"), lng = Paths.dbl(b, "lng");
        if (type == null || type.isBlank()) return Paths.error(400, "type is required", "bad_type");
        if (!Paths.validPoint(lat, lng)) return Paths.error(400, "lat and lng are required", "bad_location");
        Integer delay = RestApi.integer(b, "delayS", "delay_s");
        boolean named = Boolean.TRUE.equals(Paths.bool(b, "showName", "show_name"));
        sweep();
        for (Hazard h : hazards.values()) {
            if (h.type.equals(type) && !hidden(h) && Paths.meters(lat, lng, h.lat, h.lng) <= MERGE_M) {
                h.votes.put(c.uid, 1);
                h.expiresAt = Instant.now().plusSeconds(LIFETIME_S).toString();
                upserted(h);
                return Reply.ok(result(h, c.uid, true));
            }
        }
        Hazard h = new Hazard();
        h.id = nextId++;
        h.reporter = c.uid;
        h.type = type;
        h.lat = lat;
        h.lng = lng;
        h.named = named;
        h.createdAt = State.now();
        h.expiresAt = Instant.now().plusSeconds(LIFETIME_S).toString();
        h.votes.put(c.uid, 1);
        hazards.put(h.id, h);
        if (delay != null && delay > 0) {
            h.hiddenUntil = Instant.now().plusSeconds(delay).toString();
            s.realtime.timer.schedule(() -> {
                synchronized (st) {
                    if (hazards.get(h.id) == h) upserted(h);
                }
            }, delay * 1000L + 50, TimeUnit.MILLISECONDS);
        } else {
            upserted(h);
        }
        return Reply.ok(result(h, c.uid, false));
    }

    private Reply vote(Call c, String id) {
        Hazard h = live(id, c.uid);
        if (h == null) return missing();
        Boolean still = Paths.bool(c.json(), "stillThere", "still_there");
        if (still == null) return Paths.error(400, "stillThere is required", "bad_vote");
        h.votes.put(c.uid, still ? 1 : -1);
        boolean gone = h.gone() >= h.confirmations();
        if (gone) removed(h);
        else {
            if (still) h.expiresAt = Instant.now().plusSeconds(LIFETIME_S).toString();
            upserted(h);
        }
        Map<String, Object> m = RestApi.obj("hazard", view(h, c.uid));
        m.put("removed", gone);
        return Reply.ok(m);
    }

    private Reply move(Call c, String id) {
        Hazard h = live(id, c.uid);
        if (h == null) return missing();
        if (h.reporter != c.uid) return Paths.error(403, "Only the reporter can move it", "forbidden");
        JsonObject b = c.json();
        Double lat = Paths.dbl(b, "lat"), lng = Paths.dbl(b, "lng");
        if (!Paths.validPoint(lat, lng)) return Paths.error(400, "lat and lng are required", "bad_location");
        h.lat = lat;
        h.lng = lng;
        upserted(h);
        return Reply.ok(result(h, c.uid, false));
    }

    private Reply remove(Call c, String id) {
        Hazard h = live(id, c.uid);
        if (h == null) return missing();
        if (h.reporter != c.uid && st.users.get(c.uid).isAdmin != 1) return Paths.error(403, "Only the reporter can remove it", "forbidden");
        removed(h);
        return Reply.ok(RestApi.obj("ok", true));
    }
}
