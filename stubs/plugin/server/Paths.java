/*
 * A stand-in for PlugIn's server, for runs and tests only: path matching and body reading shared
 * by the part-two handlers (Media, Stories, MapWorld, Hazards, Routing, Admin, OpenFiles).
 */
package plugin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import plugin.server.StandInServer.Call;
import plugin.server.StandInServer.Reply;

final class Paths {

    private Paths() {}

    /** The segments that the *s of pattern took, or null when method or path differ. */
    static String[] match(Call c, String method, String pattern) {
        if (!c.method.equals(method)) return null;
        String[] want = pattern.split("/");
        if (want.length != c.parts.length) return null;
        List<String> got = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) got.add(c.parts[i]);
            else if (!want[i].equals(c.parts[i])) return null;
        }
        return got.toArray(new String[0]);
    }

    static Integer id(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double dbl(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e == null || e.isJsonNull()) continue;
            try {
                return e.getAsDouble();
            } catch (RuntimeException x) {
                return null;
            }
        }
        return null;
    }

    static Double dbl(String s) {
        if (s == null) return null;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Boolean bool(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e == null || e.isJsonNull()) continue;
            if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
            if (e.getAsJsonPrimitive().isNumber()) return e.getAsDouble() != 0;
            return Boolean.parseBoolean(e.getAsString());
        }
        return null;
    }

    static boolean validPoint(Double lat, Double lng) {
        return lat != null && lng != null && lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180;
    }

    /** An error body with a code, as the app's *ApiError classes read it. */
    static Reply error(int status, String message, String code) {
        Map<String, Object> m = RestApi.obj("error", message);
        m.put("code", code);
        return Reply.status(status, m);
    }

    /** Great-circle distance in metres. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
