/*
 * A stand-in for PlugIn's server, for runs and tests only (not the real service): the in-memory
 * state behind StandInServer. Everything lives in this object and is gone when the JVM stops.
 * Callers hold the lock (synchronized on the State) while they read or change it.
 */
package plugin.server;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class State {

    static final class User {
        int id;
        String username, email, passwordHash, salt, name, bio, statusText, lookingFor;
        Integer age, mediaRetentionHours, mapMinRangeKm, mapMaxRangeKm;
        Integer msgRetentionPlainHours, msgRetentionSealedHours;   // stored and shown (UserDto), not enforced
        List<Object> links = new ArrayList<>();
        List<Object> tags = new ArrayList<>();
        String avatarUrl, coverUrl, aliasName, aliasAvatar, mapVisibility = "anytime";
        int hideAge, hideGroupBadges, hideFromSearch, aliasEnabled, showOnMap = 1, isAdmin, unplugCount;
        Map<Integer, Integer> ratings = new HashMap<>();   // rater id -> stars
        String keyVault;                                     // opaque key-vault blob
        String keyId, publicKey, keyUpdatedAt;               // published device key
        String createdAt = now(), lastSeen;
    }

    static final class Message {
        long id;
        int senderId;
        Integer recipientId, groupId;
        String content, messageType = "text", createdAt = now();
        String readAt, deliveredAt, editedAt, burnAt, mediaId;
        int isEncrypted, burnSeconds;
        int needsRekey;         // 1 after the recipient hit the wrong-passphrase cap, until the sender edits it
        Long replyToId;
        Map<Integer, String> reactions = new LinkedHashMap<>();  // user id -> emoji
        Set<Integer> hiddenFor = new HashSet<>();                // cleared "for me"
    }

    static final class Member {
        String role = "member", nickname, mutedUntil;
        long readUpTo;          // last message id this member has read
    }

    static final class Group {
        int id, createdBy;
        String name, avatarUrl, rules, reminderText, plugbackPolicy, createdAt = now();
        Integer mediaTtlHours, retentionHours;
        int reminderIntervalMinutes, blockScreenshots, screenshotsAllowed, adminsCanToggleScreenshots, groupEncrypted;
        Map<Integer, Member> members = new LinkedHashMap<>();
        Set<Integer> pendingPlugs = new HashSet<>();          // users asking to join
        Map<Integer, Integer> ratings = new HashMap<>();
        int keyVersion;
        Map<Integer, Map<String, Object>> keyWraps = new HashMap<>();  // member id -> wrap of the current key
    }

    static final class DmScreenshots {
        boolean allowed;
        Integer pendingFrom;
    }

    final Map<Integer, User> users = new TreeMap<>();
    final Map<String, Integer> accessTokens = new HashMap<>();
    final Map<String, Long> accessExpiry = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final Map<String, String> refreshOfAccess = new HashMap<>();
    final Map<Long, Message> messages = new TreeMap<>();
    final Map<Integer, Group> groups = new TreeMap<>();
    final Set<Long> plugs = new HashSet<>();      // pair(from, to): from plugged into to
    final Set<Long> blocks = new HashSet<>();     // pair(blocker, blocked)
    final Map<Long, DmScreenshots> dmScreenshots = new HashMap<>();  // pair(low id, high id)
    final Map<String, byte[]> files = new HashMap<>();          // uploaded file name -> bytes
    final Map<String, String> fileTypes = new HashMap<>();
    boolean globalScreenshots = true, adminScreenshots = true;
    long minAppVersion = 1;
    long accessTtlMs = 60 * 60 * 1000L;

    private int nextUserId = 1, nextGroupId = 1;
    private long nextMessageId = 1;
    private final SecureRandom random = new SecureRandom();

    static String now() {
        return Instant.now().toString();
    }

    static long pair(int a, int b) {
        return ((long) a << 32) | (b & 0xffffffffL);
    }

    static long pairOf(int a, int b) {
        return a < b ? pair(a, b) : pair(b, a);
    }

    // ── Accounts and tokens ──────────────────────────────────────────────────

    User findLogin(String usernameOrEmail) {
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(usernameOrEmail) || (u.email != null && u.email.equalsIgnoreCase(usernameOrEmail))) return u;
        }
        return null;
    }

    User addUser(String username, String email, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.username = username;
        u.email = email;
        u.salt = token();
        u.passwordHash = hash(u.salt, password);
        users.put(u.id, u);
        return u;
    }

    boolean passwordMatches(User u, String password) {
        return password != null && u.passwordHash.equals(hash(u.salt, password));
    }

    /** A new access/refresh pair for the user: [access, refresh]. */
    String[] issueTokens(int userId) {
        String access = token(), refresh = token();
        accessTokens.put(access, userId);
        accessExpiry.put(access, System.currentTimeMillis() + accessTtlMs);
        refreshTokens.put(refresh, userId);
        refreshOfAccess.put(access, refresh);
        return new String[] {access, refresh};
    }

    /** The user an access token belongs to, or null when it is unknown or expired. */
    Integer userOfAccess(String access) {
        if (access == null) return null;
        Integer uid = accessTokens.get(access);
        if (uid == null) return null;
        if (accessExpiry.get(access) < System.currentTimeMillis()) {
            accessTokens.remove(access);
            accessExpiry.remove(access);
            return null;
        }
        return users.containsKey(uid) ? uid : null;
    }

    void revokeAccess(String access) {
        accessTokens.remove(access);
        accessExpiry.remove(access);
        String refresh = refreshOfAccess.remove(access);
        if (refresh != null) refreshTokens.remove(refresh);
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ── Relations ────────────────────────────────────────────────────────────

    boolean plugged(int from, int to) {
        return plugs.contains(pair(from, to));
    }

    boolean blocked(int blocker, int blocked) {
        return blocks.contains(pair(blocker, blocked));
    }

    boolean eitherBlocked(int a, int b) {
        return blocked(a, b) || blocked(b, a);
    }

    DmScreenshots screenshots(int a, int b) {
        return dmScreenshots.computeIfAbsent(pairOf(a, b), k -> new DmScreenshots());
    }

    // ── Messages and groups ──────────────────────────────────────────────────

    Message addMessage(int senderId, Integer recipientId, Integer groupId, String content) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.senderId = senderId;
        m.recipientId = recipientId;
        m.groupId = groupId;
        m.content = content;
        messages.put(m.id, m);
        return m;
    }

    /** The DM thread between two users, oldest first, without the ones cleared by viewer. */
    List<Message> thread(int viewer, int other) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages.values()) {
            if (m.groupId != null || m.hiddenFor.contains(viewer)) continue;
            if ((m.senderId == viewer && m.recipientId == other) || (m.senderId == other && m.recipientId == viewer)) out.add(m);
        }
        return out;
    }

    /** A group's messages, oldest first; those past the group's retention are dropped first. */
    List<Message> groupMessages(Group g, int viewer) {
        if (g.retentionHours != null && g.retentionHours > 0) {
            Instant cutoff = Instant.now().minusSeconds(g.retentionHours * 3600L);
            messages.values().removeIf(m -> m.groupId != null && m.groupId == g.id && Instant.parse(m.createdAt).isBefore(cutoff));
        }
        List<Message> out = new ArrayList<>();
        for (Message m : messages.values()) {
            if (m.groupId != null && m.groupId == g.id && !m.hiddenFor.contains(viewer)) out.add(m);
        }
        return out;
    }

    Group addGroup(String name, int creator) {
        Group g = new Group();
        g.id = nextGroupId++;
        g.name = name;
        g.createdBy = creator;
        // The creator is an admin; being the owner is createdBy, not a role (as the app reads it).
        Member owner = new Member();
        owner.role = "admin";
        g.members.put(creator, owner);
        groups.put(g.id, g);
        return g;
    }

    static boolean isGroupAdmin(Group g, int uid) {
        Member m = g.members.get(uid);
        return m != null && (g.createdBy == uid || "admin".equals(m.role));
    }

    /** Who answers join requests: the owner alone under plugback_policy "owner", else any admin. */
    static boolean canApprovePlugs(Group g, int uid) {
        return "owner".equals(g.plugbackPolicy) ? g.createdBy == uid && g.members.containsKey(uid) : isGroupAdmin(g, uid);
    }
}
