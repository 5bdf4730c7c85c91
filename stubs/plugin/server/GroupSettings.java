/*
 * A stand-in for PlugIn's server, for runs and tests only: a group's settings screen (GroupApiClient's
 * GroupSettingsDto and GroupSettingsRequest, in the app's snake_case), in the plainest working form.
 *   GET api/groups/{id}/settings -> {permissions "admins" | "all" (who may post), is_public, group
 *       (GroupDto with members), media_ttl_hours (the group's message timer, 0 = off), min_retention_hours,
 *       max_retention_hours}; 404 {code "not_found"} for a non-member
 *   PUT api/groups/{id}/settings {media_ttl_hours?, permissions, is_public} -> the same view.
 *       "permissions" says who may post in the group (send_group): group admins or all members (the
 *       default); a member's post in an admins-only group is refused with group_blocked. Changing
 *       any setting needs a group admin (403 else).
 *       media_ttl_hours is the timer of api/group-retention (0..720, 0 turns it off, absent leaves
 *       it); a change sends group_retention_changed {group_id} to the members.
 */
package plugin.server;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import plugin.server.StandInServer.Call;
import plugin.server.StandInServer.Reply;

final class GroupSettings {

    static final int MIN_HOURS = 1, MAX_HOURS = 720;

    private final StandInServer s;
    private final State st;
    final Map<Integer, String> permissions = new HashMap<>();   // group id -> "admins" | "all": who may post
    final Map<Integer, Boolean> isPublic = new HashMap<>();

    GroupSettings(StandInServer s) {
        this.s = s;
        this.st = s.state;
    }

    Reply route(Call c) {
        String[] p;
        if ((p = Paths.match(c, "GET", "api/groups/*/settings")) != null) return get(c, p[0]);
        if ((p = Paths.match(c, "PUT", "api/groups/*/settings")) != null) return put(c, p[0]);
        return null;
    }

    private State.Group memberGroup(Call c, String id) {
        Integer gid = Paths.id(id);
        State.Group g = gid == null ? null : st.groups.get(gid);
        return g != null && g.members.containsKey(c.uid) ? g : null;
    }

    private Map<String, Object> view(State.Group g, int viewer) {
        Map<String, Object> m = RestApi.obj("permissions", permission(g));
        m.put("is_public", isPublic.getOrDefault(g.id, false));
        m.put("group", Views.group(s, g, viewer, true));
        m.put("media_ttl_hours", g.retentionHours == null ? 0 : g.retentionHours);
        m.put("min_retention_hours", MIN_HOURS);
        m.put("max_retention_hours", MAX_HOURS);
        return m;
    }

    private Reply get(Call c, String id) {
        State.Group g = memberGroup(c, id);
        return g == null ? Paths.error(404, "Group not found", "not_found") : Reply.ok(view(g, c.uid));
    }

    private Reply put(Call c, String id) {
        State.Group g = memberGroup(c, id);
        if (g == null) return Paths.error(404, "Group not found", "not_found");
        JsonObject b = c.json();
        boolean admin = State.isGroupAdmin(g, c.uid);
        String current = permission(g);
        String wanted = RestApi.str(b, "permissions");
        if (wanted == null) wanted = current;
        if (!wanted.equals("admins") && !wanted.equals("all")) return Paths.error(400, "permissions must be admins or all", "invalid");
        if (!admin) {
            return Paths.error(403, "Only group admins can change these settings", "forbidden");
        }
        Integer hours = RestApi.integer(b, "media_ttl_hours", "mediaTtlHours");
        if (hours != null && (hours < 0 || hours > MAX_HOURS)) return Paths.error(400, "media_ttl_hours must be 0 to " + MAX_HOURS, "invalid");
        Boolean pub = Paths.bool(b, "is_public", "isPublic");
        permissions.put(g.id, wanted);
        if (pub != null) isPublic.put(g.id, pub);
        if (hours != null) {
            Integer next = hours == 0 ? null : hours;
            if (!Objects.equals(next, g.retentionHours)) {
                g.retentionHours = next;
                s.realtime.toUsers(g.members.keySet(), "group_retention_changed", RestApi.obj("group_id", g.id));
            }
        }
        return Reply.ok(view(g, c.uid));
    }

    /** Who may post: everyone in the group, or only its admins while permissions is "admins". */
    boolean mayPost(State.Group g, int uid) {
        return !permission(g).equals("admins") || State.isGroupAdmin(g, uid);
    }

    /** The group's "permissions": "all" until an admin sets it. */
    private String permission(State.Group g) {
        return permissions.getOrDefault(g.id, "all");
    }
}
