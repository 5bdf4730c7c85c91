/*
 * A stand-in for PlugIn's server, for runs and tests only: stories (StoriesApi) in the plainest
 * working form. A story lives 24 hours; each viewer gets the wrap the poster made for them.
 *   POST   api/stories {mediaId, payloadEnv, audience, wraps: [{viewerId, wrapped, senderKeyId}]}
 *          -> {id, expiresAt, viewers}. 400 {code "bad_media"} (not the poster's finished upload, or
 *          already posted), 400 {code "bad_viewer", viewer_id} (not someone the poster plugged
 *          into), 409 {code "key_changed"} (a wrap made with a key the poster no longer publishes),
 *          409 {code "story_limit", limit} (MAX_LIVE live stories already), 400 {code "too_many",
 *          limit} (more than MAX_WRAPS wraps)
 *   GET    api/stories/feed   -> {owners: [{owner, stories: [item with my wrap, viewed, myReaction]}]}
 *   GET    api/stories/mine   -> {stories: [.. with viewCount and viewers: [{id, .., viewedAt, reaction}]]}
 *   POST   api/stories/{id}/view {reaction?}   (a view, and a reaction when given)
 *   DELETE api/stories/{id}                    (poster)
 *   GET / PUT api/stories/close-friends {ids}  -> {friends: [{id, username, name, avatarUrl}]};
 *          400 {code "bad_friend", id} for someone the caller has not plugged into, 400 {code
 *          "too_many", limit} past MAX_CLOSE_FRIENDS
 * Socket: story_posted {storyId, ownerId} to the viewers and the poster, story_viewed {storyId,
 * viewerId, reaction} to the poster, story_deleted {storyId} to the viewers and the poster.
 */
package plugin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import plugin.server.StandInServer.Call;
import plugin.server.StandInServer.Reply;

final class Stories {

    static final long LIFETIME_S = 24 * 3600;
    // How many live stories one user may hold, how many wraps one story may carry (the owner's
    // included, as StoryUploader counts them) and how many close friends one may pick.
    static final int MAX_LIVE = 30, MAX_WRAPS = 2000, MAX_CLOSE_FRIENDS = MAX_WRAPS - 1;

    static final class Story {
        int id, owner;
        String mediaId, payloadEnv, audience, createdAt, expiresAt;
        Map<Integer, String[]> wraps = new LinkedHashMap<>();   // viewer id -> {wrapped, senderKeyId}
        Map<Integer, String[]> views = new LinkedHashMap<>();   // viewer id -> {viewedAt, reaction}
    }

    private final StandInServer s;
    private final State st;
    final Map<Integer, Story> stories = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> closeFriends = new LinkedHashMap<>();
    private int nextId = 1;

    Stories(StandInServer s) {
        this.s = s;
        this.st = s.state;
    }

    Reply route(Call c) {
        String[] p;
        if (Paths.match(c, "GET", "api/stories/feed") != null) return feed(c.uid);
        if (Paths.match(c, "GET", "api/stories/mine") != null) return mine(c.uid);
        if (Paths.match(c, "GET", "api/stories/close-friends") != null) return friends(c.uid);
        if (Paths.match(c, "PUT", "api/stories/close-friends") != null) return setFriends(c);
        if (Paths.match(c, "POST", "api/stories") != null) return post(c);
        if ((p = Paths.match(c, "POST", "api/stories/*/view")) != null) return view(c, p[0]);
        if ((p = Paths.match(c, "DELETE", "api/stories/*")) != null) return delete(c, p[0]);
        return null;
    }

    private void sweep() {
        Instant now = Instant.now();
        stories.values().removeIf(x -> Instant.parse(x.expiresAt).isBefore(now));
    }

    private Map<String, Object> person(State.User u) {
        Map<String, Object> m = RestApi.obj("id", u.id);
        m.put("username", u.username);
        Views.put(m, "name", u.name);
        Views.both(m, "avatarUrl", u.avatarUrl);
        return m;
    }

    private Reply post(Call c) {
        sweep();
        JsonObject b = c.json();
        String mediaId = RestApi.str(b, "mediaId", "media_id"), env = RestApi.str(b, "payloadEnv", "payload_env");
        String audience = RestApi.str(b, "audience");
        if (mediaId == null || !s.media.readyAndOwned(mediaId, c.uid)) return Paths.error(400, "The media is not a finished upload of yours", "bad_media");
        for (Story x : stories.values()) if (x.mediaId.equalsIgnoreCase(mediaId)) return Paths.error(400, "The media is posted already", "bad_media");
        if (env == null || env.isEmpty()) return Paths.error(400, "payloadEnv is required", "bad_payload");
        JsonElement wraps = b.get("wraps");
        if (wraps == null || !wraps.isJsonArray()) return Paths.error(400, "wraps are required", "bad_wraps");
        if (wraps.getAsJsonArray().size() > MAX_WRAPS) return limited(400, "Too many viewers", "too_many", MAX_WRAPS);
        int live = 0;
        for (Story x : stories.values()) if (x.owner == c.uid) live++;
        if (live >= MAX_LIVE) return limited(409, "You've reached the story limit of " + MAX_LIVE, "story_limit", MAX_LIVE);
        State.User me = st.users.get(c.uid);
        Story story = new Story();
        for (JsonElement e : wraps.getAsJsonArray()) {
            JsonObject w = e.getAsJsonObject();
            Integer viewer = RestApi.integer(w, "viewerId", "viewer_id");
            String wrapped = RestApi.str(w, "wrapped"), keyId = RestApi.str(w, "senderKeyId", "sender_key_id");
            boolean ok = viewer != null && st.users.containsKey(viewer) && wrapped != null
                    && (viewer == c.uid || (st.plugged(c.uid, viewer) && !st.eitherBlocked(c.uid, viewer)));
            if (!ok) {
                Map<String, Object> m = RestApi.obj("error", "Not a viewer you can post to");
                m.put("code", "bad_viewer");
                m.put("viewer_id", viewer);
                return Reply.status(400, m);
            }
            if (me.keyId != null && keyId != null && !keyId.equals(me.keyId)) return Paths.error(409, "Your key has changed", "key_changed");
            story.wraps.put(viewer, new String[] {wrapped, keyId});
        }
        story.id = nextId++;
        story.owner = c.uid;
        story.mediaId = mediaId.toLowerCase();
        story.payloadEnv = env;
        story.audience = audience;
        story.createdAt = State.now();
        story.expiresAt = Instant.now().plusSeconds(LIFETIME_S).toString();
        stories.put(story.id, story);
        List<Integer> to = new ArrayList<>(story.wraps.keySet());
        if (!to.contains(c.uid)) to.add(c.uid);
        Map<String, Object> p = RestApi.obj("storyId", story.id);
        p.put("ownerId", c.uid);
        s.realtime.toUsers(to, "story_posted", p);
        Map<String, Object> m = RestApi.obj("id", story.id);
        Views.both(m, "expiresAt", story.expiresAt);
        int viewers = 0;
        for (int v : story.wraps.keySet()) if (v != c.uid) viewers++;
        m.put("viewers", viewers);
        return Reply.ok(m);
    }

    private static Reply limited(int status, String message, String code, int limit) {
        Map<String, Object> m = RestApi.obj("error", message);
        m.put("code", code);
        m.put("limit", limit);
        return Reply.status(status, m);
    }

    private Map<String, Object> item(Story x, int viewer) {
        Map<String, Object> m = RestApi.obj("id", x.id);
        Views.both(m, "mediaId", x.mediaId);
        Views.both(m, "payloadEnv", x.payloadEnv);
        String[] wrap = x.wraps.get(viewer);
        if (wrap != null) {
            m.put("wrapped", wrap[0]);
            Views.both(m, "senderKeyId", wrap[1]);
        }
        Views.both(m, "createdAt", x.createdAt);
        Views.both(m, "expiresAt", x.expiresAt);
        m.put("bytes", s.media.size(x.mediaId));
        return m;
    }

    private Reply feed(int me) {
        sweep();
        Map<Integer, List<Object>> byOwner = new LinkedHashMap<>();
        for (Story x : stories.values()) {
            if (x.owner == me || !x.wraps.containsKey(me) || st.eitherBlocked(me, x.owner)) continue;
            Map<String, Object> m = item(x, me);
            String[] view = x.views.get(me);
            m.put("viewed", view != null);
            if (view != null) Views.both(m, "myReaction", view[1]);
            byOwner.computeIfAbsent(x.owner, k -> new ArrayList<>()).add(m);
        }
        List<Object> owners = new ArrayList<>();
        byOwner.forEach((owner, items) -> {
            State.User u = st.users.get(owner);
            if (u == null) return;
            Map<String, Object> o = RestApi.obj("owner", person(u));
            o.put("stories", items);
            owners.add(o);
        });
        return Reply.ok(RestApi.obj("owners", owners));
    }

    private Reply mine(int me) {
        sweep();
        List<Object> out = new ArrayList<>();
        for (Story x : stories.values()) {
            if (x.owner != me) continue;
            Map<String, Object> m = item(x, me);
            m.put("audience", x.audience);
            Views.both(m, "viewCount", x.views.size());
            List<Object> viewers = new ArrayList<>();
            x.views.forEach((uid, view) -> {
                State.User u = st.users.get(uid);
                if (u == null) return;
                Map<String, Object> v = person(u);
                Views.both(v, "viewedAt", view[0]);
                Views.put(v, "reaction", view[1]);
                viewers.add(v);
            });
            m.put("viewers", viewers);
            out.add(m);
        }
        return Reply.ok(RestApi.obj("stories", out));
    }

    private Reply view(Call c, String id) {
        sweep();
        Integer sid = Paths.id(id);
        Story x = sid == null ? null : stories.get(sid);
        if (x == null || x.owner == c.uid || !x.wraps.containsKey(c.uid)) return Paths.error(404, "Story not found", "not_found");
        String reaction = RestApi.str(c.json(), "reaction");
        String[] view = x.views.get(c.uid);
        if (view == null) x.views.put(c.uid, new String[] {State.now(), reaction});
        else if (reaction != null) view[1] = reaction;
        Map<String, Object> p = RestApi.obj("storyId", x.id);
        p.put("viewerId", c.uid);
        if (x.views.get(c.uid)[1] != null) p.put("reaction", x.views.get(c.uid)[1]);
        s.realtime.toUser(x.owner, "story_viewed", p);
        return Reply.ok(RestApi.obj("ok", true));
    }

    private Reply delete(Call c, String id) {
        Integer sid = Paths.id(id);
        Story x = sid == null ? null : stories.get(sid);
        if (x == null || x.owner != c.uid) return Paths.error(404, "Story not found", "not_found");
        stories.remove(x.id);
        List<Integer> to = new ArrayList<>(x.wraps.keySet());
        if (!to.contains(c.uid)) to.add(c.uid);
        s.realtime.toUsers(to, "story_deleted", RestApi.obj("storyId", x.id));
        return Reply.ok(RestApi.obj("ok", true));
    }

    private Reply friends(int me) {
        List<Object> out = new ArrayList<>();
        for (int id : closeFriends.getOrDefault(me, new LinkedHashSet<>())) {
            State.User u = st.users.get(id);
            if (u != null) out.add(person(u));
        }
        return Reply.ok(RestApi.obj("friends", out));
    }

    private Reply setFriends(Call c) {
        JsonElement ids = c.json().get("ids");
        if (ids == null || !ids.isJsonArray()) return Paths.error(400, "ids are required", "bad_ids");
        Set<Integer> next = new LinkedHashSet<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            int id = e.getAsInt();
            // Close friends are picked from one's plugs (the users one plugged into).
            if (id != c.uid && (!st.users.containsKey(id) || !st.plugged(c.uid, id) || st.eitherBlocked(c.uid, id))) {
                Map<String, Object> m = RestApi.obj("error", "Close friends must be your plugs");
                m.put("code", "bad_friend");
                m.put("id", id);
                return Reply.status(400, m);
            }
            if (id != c.uid) next.add(id);
        }
        if (next.size() > MAX_CLOSE_FRIENDS) return limited(400, "Too many close friends", "too_many", MAX_CLOSE_FRIENDS);
        closeFriends.put(c.uid, next);
        return friends(c.uid);
    }

    /** Who holds a wrap of a live story that carries the media id. */
    List<Integer> viewersOfMedia(String mediaId) {
        sweep();
        List<Integer> out = new ArrayList<>();
        for (Story x : stories.values()) if (x.mediaId.equalsIgnoreCase(mediaId)) out.addAll(x.wraps.keySet());
        return out;
    }
}
