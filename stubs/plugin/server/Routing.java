/*
 * A stand-in for PlugIn's server, for runs and tests only: routes and place search, in the
 * plainest working form. No road data: a route runs leg by leg in straight lines between the
 * given points, and with avoidHazards it bends around each reported hazard within 150 m of a leg
 * through a point 300 m to the side of it. Places are those a run or test adds
 * (StandInServer.addPlace); search matches their name or label.
 *   POST api/route {points: [{lat, lng}] (2..10), profile "driving"/"walking"/"cycling", alternates,
 *        avoidHazards} -> {routes: [{distanceM, durationS, geometry [[lat, lng]..], legs, steps}],
 *        provider "stand-in", avoided {requested, supported, count, dropped}}
 *   GET  api/geocode/search?q=(2..120 chars)[&lat=&lng=] -> {results: [{label, name, lat, lng, kind}]}
 *   GET  api/geocode/reverse?lat=&lng= -> the nearest place within 1 km, else 404
 */
package plugin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import plugin.server.StandInServer.Call;
import plugin.server.StandInServer.Reply;

final class Routing {

    static final double AVOID_M = 150, DETOUR_M = 300;
    static final Map<String, Double> SPEED_MS = Map.of("driving", 13.9, "cycling", 4.2, "walking", 1.4);

    static final class Place {
        String name, label, kind;
        double lat, lng;
    }

    private final StandInServer s;
    final List<Place> places = new ArrayList<>();

    Routing(StandInServer s) {
        this.s = s;
    }

    Reply route(Call c) {
        if (Paths.match(c, "POST", "api/route") != null) return route(c.json());
        if (Paths.match(c, "GET", "api/geocode/search") != null) return search(c);
        if (Paths.match(c, "GET", "api/geocode/reverse") != null) return reverse(c);
        return null;
    }

    // ── Routes ───────────────────────────────────────────────────────────────

    private Reply route(JsonObject b) {
        JsonElement pts = b.get("points");
        List<double[]> points = new ArrayList<>();
        if (pts != null && pts.isJsonArray()) {
            for (JsonElement e : pts.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Double lat = Paths.dbl(o, "lat"), lng = Paths.dbl(o, "lng");
                if (!Paths.validPoint(lat, lng)) return Paths.error(400, "Every point needs lat and lng", "bad_points");
                points.add(new double[] {lat, lng});
            }
        }
        if (points.size() < 2 || points.size() > 10) return Paths.error(400, "A route needs 2 to 10 points", "bad_points");
        String profile = RestApi.str(b, "profile");
        if (profile == null) profile = "driving";
        Double speed = SPEED_MS.get(profile);
        if (speed == null) return Paths.error(400, "profile must be driving, walking or cycling", "bad_profile");
        boolean avoid = Boolean.TRUE.equals(Paths.bool(b, "avoidHazards", "avoid_hazards"));
        List<Hazards.Hazard> hazards = avoid ? s.hazards.all() : new ArrayList<>();
        List<double[]> geometry = new ArrayList<>();
        List<Object> legs = new ArrayList<>(), steps = new ArrayList<>();
        int avoided = 0;
        double total = 0;
        geometry.add(points.get(0));
        for (int i = 0; i + 1 < points.size(); i++) {
            double[] a = points.get(i), z = points.get(i + 1);
            List<double[]> via = detours(a, z, hazards);
            avoided += via.size();
            List<double[]> path = new ArrayList<>();
            path.add(a);
            path.addAll(via);
            path.add(z);
            double legM = 0;
            for (int k = 0; k + 1 < path.size(); k++) {
                double[] from = path.get(k), to = path.get(k + 1);
                double d = Paths.meters(from[0], from[1], to[0], to[1]);
                String type = k == 0 ? (i == 0 ? "depart" : "waypoint") : "detour";
                String text = k == 0 ? (i == 0 ? "Head out" : "Go on from stop " + i) : "Go around the reported hazard";
                steps.add(step(text, type, d, from));
                legM += d;
                geometry.add(to);
            }
            Map<String, Object> leg = new LinkedHashMap<>();
            Views.both(leg, "distanceM", legM);
            Views.both(leg, "durationS", legM / speed);
            Views.both(leg, "fromIndex", i);
            Views.both(leg, "toIndex", i + 1);
            legs.add(leg);
            total += legM;
        }
        steps.add(step("Arrive", "arrive", 0, points.get(points.size() - 1)));
        Map<String, Object> r = new LinkedHashMap<>();
        Views.both(r, "distanceM", total);
        Views.both(r, "durationS", total / speed);
        List<Object> geo = new ArrayList<>();
        for (double[] g : geometry) geo.add(List.of(g[0], g[1]));
        r.put("geometry", geo);
        r.put("legs", legs);
        r.put("steps", steps);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("requested", avoid);
        a.put("supported", true);
        a.put("count", avoided);
        a.put("dropped", false);
        Map<String, Object> m = RestApi.obj("routes", List.of(r));
        m.put("provider", "stand-in");
        m.put("avoided", a);
        return Reply.ok(m);
    }

    private static Map<String, Object> step(String instruction, String type, double meters, double[] at) {
        Map<String, Object> m = RestApi.obj("instruction", instruction);
        m.put("type", type);
        Views.both(m, "distanceM", meters);
        m.put("lat", at[0]);
        m.put("lng", at[1]);
        return m;
    }

    /** Points beside the hazards near the straight leg a-z, in order along it. */
    private static List<double[]> detours(double[] a, double[] z, List<Hazards.Hazard> hazards) {
        // Local flat metres around a: x east, y north.
        double mLat = 111320.0, mLng = 111320.0 * Math.cos(Math.toRadians(a[0]));
        double zx = (z[1] - a[1]) * mLng, zy = (z[0] - a[0]) * mLat;
        double len = Math.hypot(zx, zy);
        List<double[]> out = new ArrayList<>();
        if (len < 1) return out;
        double ux = zx / len, uy = zy / len;
        List<double[]> found = new ArrayList<>();   // {along, x, y, side}
        for (Hazards.Hazard h : hazards) {
            double hx = (h.lng - a[1]) * mLng, hy = (h.lat - a[0]) * mLat;
            double along = hx * ux + hy * uy, across = -hx * uy + hy * ux;
            if (along <= 0 || along >= len || Math.abs(across) > AVOID_M) continue;
            found.add(new double[] {along, hx, hy, across >= 0 ? -1 : 1});
        }
        found.sort(Comparator.comparingDouble(f -> f[0]));
        for (double[] f : found) {
            // The detour point sits DETOUR_M from the hazard, on the far side of the line from it.
            double px = f[1] + f[3] * -uy * DETOUR_M, py = f[2] + f[3] * ux * DETOUR_M;
            out.add(new double[] {a[0] + py / mLat, a[1] + px / mLng});
        }
        return out;
    }

    // ── Places ───────────────────────────────────────────────────────────────

    private static Map<String, Object> place(Place p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("label", p.label != null ? p.label : p.name);
        m.put("name", p.name);
        m.put("lat", p.lat);
        m.put("lng", p.lng);
        Views.put(m, "kind", p.kind);
        return m;
    }

    private Reply search(Call c) {
        String q = c.q("q") == null ? "" : c.q("q").trim();
        if (q.length() < 2 || q.length() > 120) return Paths.error(400, "q must be 2 to 120 characters", "bad_query");
        Double lat = Paths.dbl(c.q("lat")), lng = Paths.dbl(c.q("lng"));
        String lower = q.toLowerCase();
        List<Place> hits = new ArrayList<>();
        for (Place p : places) {
            if (p.name.toLowerCase().contains(lower) || (p.label != null && p.label.toLowerCase().contains(lower))) hits.add(p);
        }
        if (Paths.validPoint(lat, lng)) hits.sort(Comparator.comparingDouble(p -> Paths.meters(lat, lng, p.lat, p.lng)));
        List<Object> out = new ArrayList<>();
        for (Place p : hits.subList(0, Math.min(10, hits.size()))) out.add(place(p));
        return Reply.ok(RestApi.obj("results", out));
    }

    private Reply reverse(Call c) {
        Double lat = Paths.dbl(c.q("lat")), lng = Paths.dbl(c.q("lng"));
        if (!Paths.validPoint(lat, lng)) return Paths.error(400, "lat and lng are required", "bad_location");
        Place best = null;
        double bestM = 1000;
        for (Place p : places) {
            double d = Paths.meters(lat, lng, p.lat, p.lng);
            if (d <= bestM) {
                best = p;
                bestM = d;
            }
        }
        return best == null ? Paths.error(404, "No address here", "not_found") : Reply.ok(place(best));
    }
}
