/*
 * A stand-in for PlugIn's server, for runs and tests only: group ads (ApiService's getGroupAds,
 * postGroupAd, deleteGroupAd, read by GroupAdsCoroutine, PostGroupAdTask and WithdrawGroupAdTask),
 * in the plainest working form.
 *   GET    api/groups/{id}/ads           -> {ads: [{id, author_id, author_username, content,
 *          last_posted_at}], cap, can_manage} (members; 404 {code "not_found"} else)
 *   POST   api/groups/{id}/ads {content} -> {ok, id}; 403 unless the caller is the owner or a group
 *          admin, 400 for an empty text or one over 280 characters, 409 {code "ad_limit", cap}
 *          once the group holds cap ads
 *   DELETE api/groups/{id}/ads/{adId}    (its author; 403 for anyone else, 404 for no such ad)
 * The cap is the member count divided by the admin setting group_ad_divisor (rounded down, so a
 * small group has none). The group's ads take turns in its chat: one is posted (as a text
 * message from its author, with new_group_message to the members) every group_ad_spacing_hours,
 * the one posted longest ago first; a new ad goes out at once when the group's last ad is older
 * than that. An ad goes when its author leaves or is removed from the group, or the group goes.
 */
package plugin.server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import plugin.server.StandInServer.Call;
import plugin.server.StandInServer.Reply;

final class GroupAds {

    static final int MAX_CHARS = 280;

    static final class Ad {
        int id, groupId, authorId;
        String content, createdAt = State.now(), lastPostedAt;
    }

    private final StandInServer s;
    private final State st;
    final Map<Integer, Ad> ads = new LinkedHashMap<>();
    private final Map<Integer, Long> lastPostMs = new HashMap<>();             // group id -> last ad post
    private final Map<Integer, ScheduledFuture<?>> turns = new HashMap<>();    // group id -> next turn
    private int nextId = 1;

    GroupAds(StandInServer s) {
        this.s = s;
        this.st = s.state;
    }

    Reply route(Call c) {
        String[] p;
        if ((p = Paths.match(c, "GET", "api/groups/*/ads")) != null) return list(c, p[0]);
        if ((p = Paths.match(c, "POST", "api/groups/*/ads")) != null) return post(c, p[0]);
        if ((p = Paths.match(c, "DELETE", "api/groups/*/ads/*")) != null) return withdraw(c, p[0], p[1]);
        return null;
    }

    private State.Group memberGroup(Call c, String id) {
        Integer gid = Paths.id(id);
        State.Group g = gid == null ? null : st.groups.get(gid);
        return g != null && g.members.containsKey(c.uid) ? g : null;
    }

    /** How many ads the group may hold now. */
    int cap(State.Group g) {
        int divisor = Math.max(1, s.admin.settingInt("group_ad_divisor"));
        return g.members.size() / divisor;
    }

    private List<Ad> of(int groupId) {
        List<Ad> out = new ArrayList<>();
        for (Ad a : ads.values()) if (a.groupId == groupId) out.add(a);
        return out;
    }

    private Map<String, Object> view(Ad a) {
        State.User author = st.users.get(a.authorId);
        Map<String, Object> m = RestApi.obj("id", a.id);
        m.put("author_id", a.authorId);
        m.put("author_username", author == null ? "" : author.username);
        m.put("content", a.content);
        Views.put(m, "last_posted_at", a.lastPostedAt);
        return m;
    }

    private Reply list(Call c, String id) {
        State.Group g = memberGroup(c, id);
        if (g == null) return Paths.error(404, "Group not found", "not_found");
        List<Object> out = new ArrayList<>();
        for (Ad a : of(g.id)) out.add(view(a));
        Map<String, Object> m = RestApi.obj("ads", out);
        m.put("cap", cap(g));
        m.put("can_manage", State.isGroupAdmin(g, c.uid));
        return Reply.ok(m);
    }

    private Reply post(Call c, String id) {
        State.Group g = memberGroup(c, id);
        if (g == null) return Paths.error(404, "Group not found", "not_found");
        if (!State.isGroupAdmin(g, c.uid)) return Reply.error(403, "Only the owner or group admins can post ads");
        String content = RestApi.str(c.json(), "content");
        content = content == null ? "" : content.trim();
        if (content.isEmpty()) return Reply.error(400, "content is required");
        if (content.length() > MAX_CHARS) return Reply.error(400, "An ad is at most " + MAX_CHARS + " characters");
        int cap = cap(g);
        if (of(g.id).size() >= cap) {
            Map<String, Object> m = RestApi.obj("error", "The group's ad limit is reached");
            m.put("code", "ad_limit");
            m.put("cap", cap);
            return Reply.status(409, m);
        }
        Ad a = new Ad();
        a.id = nextId++;
        a.groupId = g.id;
        a.authorId = c.uid;
        a.content = content;
        ads.put(a.id, a);
        long spacingMs = spacingMs();
        Long last = lastPostMs.get(g.id);
        if (last == null || System.currentTimeMillis() - last >= spacingMs) turn(g.id);
        else if (!turns.containsKey(g.id)) schedule(g.id, last + spacingMs - System.currentTimeMillis());
        Map<String, Object> m = RestApi.obj("ok", true);
        m.put("id", a.id);
        return Reply.ok(m);
    }

    private Reply withdraw(Call c, String id, String adId) {
        State.Group g = memberGroup(c, id);
        if (g == null) return Paths.error(404, "Group not found", "not_found");
        Integer aid = Paths.id(adId);
        Ad a = aid == null ? null : ads.get(aid);
        if (a == null || a.groupId != g.id) return Paths.error(404, "Ad not found", "not_found");
        if (a.authorId != c.uid) return Reply.error(403, "You can only withdraw your own ad");
        ads.remove(a.id);
        return Reply.ok(RestApi.obj("ok", true));
    }

    /** The author left or was removed from the group (or the group went): their ads go. */
    void dropAuthor(int groupId, int uid) {
        ads.values().removeIf(a -> a.groupId == groupId && a.authorId == uid);
    }

    private long spacingMs() {
        return Math.max(1, s.admin.settingInt("group_ad_spacing_hours")) * 3600_000L;
    }

    private void schedule(int groupId, long delayMs) {
        turns.put(groupId, s.realtime.timer.schedule(() -> {
            synchronized (st) {
                turns.remove(groupId);
                turn(groupId);
            }
        }, Math.max(0, delayMs), TimeUnit.MILLISECONDS));
    }

    /** Posts the group's ad that went out longest ago (a new one first) and books the next turn. */
    private void turn(int groupId) {
        State.Group g = st.groups.get(groupId);
        if (g == null) ads.values().removeIf(a -> a.groupId == groupId);
        else ads.values().removeIf(a -> a.groupId == groupId && !g.members.containsKey(a.authorId));
        Ad next = null;
        for (Ad a : of(groupId)) {
            if (next == null || (a.lastPostedAt == null && next.lastPostedAt != null)
                    || (a.lastPostedAt != null && next.lastPostedAt != null && a.lastPostedAt.compareTo(next.lastPostedAt) < 0)) next = a;
        }
        if (next == null) {
            lastPostMs.remove(groupId);
            return;
        }
        State.Message m = st.addMessage(next.authorId, null, groupId, next.content);
        next.lastPostedAt = m.createdAt;
        for (int member : g.members.keySet()) s.realtime.messageTo(member, "new_group_message", m, RestApi.obj("group_name", g.name));
        lastPostMs.put(groupId, Instant.parse(m.createdAt).toEpochMilli());
        if (!turns.containsKey(groupId)) schedule(groupId, spacingMs());
    }
}
