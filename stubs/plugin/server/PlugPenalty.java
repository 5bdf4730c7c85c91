/*
 * A stand-in for PlugIn's server, for runs and tests only: the plug penalty (PenaltyDto, read by
 * FetchPenaltyTask for the plugs screen, and UserDto.penalty on one's own profile), in the
 * plainest working form. Its rules:
 * - Unplugging from someone counts against the one who unplugs. The UNPLUG_LIMIT-th unplug
 *   within WINDOW_HOURS starts a penalty of PENALTY_HOURS from that unplug.
 * - While it lasts, plugging in to anyone (POST api/plugs/{id}) gets 429 {error "Penalty active
 *   until ...", code "plug_penalty", penaltyUntil}; unplugging, blocking and the rest still work.
 *   Unplugs made while it lasts do not count towards the next one.
 *   GET api/plugs/penalty -> {"penaltyUntil": "yyyy-MM-ddTHH:mm:ss.SSSZ" in UTC, or null}
 * The same time goes out as "penalty" in the caller's own UserDto.
 */
package plugin.server;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import plugin.server.StandInServer.Call;
import plugin.server.StandInServer.Reply;

final class PlugPenalty {

    static final int UNPLUG_LIMIT = 3;
    static final long WINDOW_HOURS = 24, PENALTY_HOURS = 24;
    private static final DateTimeFormatter WIRE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final Map<Integer, List<Instant>> unplugs = new HashMap<>();   // user id -> recent unplugs
    private final Map<Integer, Instant> until = new HashMap<>();

    PlugPenalty(StandInServer s) {
    }

    Reply route(Call c) {
        if (Paths.match(c, "GET", "api/plugs/penalty") != null) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("penaltyUntil", penaltyUntil(c.uid));
            return Reply.ok(m);
        }
        if (Paths.match(c, "POST", "api/plugs/*") != null && penaltyUntil(c.uid) != null) {
            Map<String, Object> m = RestApi.obj("error", "Penalty active until " + penaltyUntil(c.uid));
            m.put("code", "plug_penalty");
            m.put("penaltyUntil", penaltyUntil(c.uid));
            return Reply.status(429, m);
        }
        return null;
    }

    /** The end of the user's penalty on the wire, or null when none holds. */
    String penaltyUntil(int uid) {
        Instant end = until.get(uid);
        if (end == null) return null;
        if (!end.isAfter(Instant.now())) {
            until.remove(uid);
            return null;
        }
        return WIRE.format(end);
    }

    /** The user unplugged from someone. */
    void unplugged(int uid) {
        if (penaltyUntil(uid) != null) return;
        Instant now = Instant.now();
        List<Instant> recent = unplugs.computeIfAbsent(uid, k -> new ArrayList<>());
        recent.removeIf(t -> t.isBefore(now.minusSeconds(WINDOW_HOURS * 3600)));
        recent.add(now);
        if (recent.size() >= UNPLUG_LIMIT) {
            until.put(uid, now.plusSeconds(PENALTY_HOURS * 3600));
            recent.clear();
        }
    }
}
