/*
 * Holds mutable key data: current and verified key strings, two maps of key bytes, a fetch time
 * and three status flags. toJson turns it into a JSONObject. It writes byte values as standard
 * base64, keeps null key strings as explicit JSON nulls, and adds the unconfirmed map only when it
 * has entries.
 */
package app.context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class KeyState {
    public String currentKey;
    public final LinkedHashMap keys;
    public long fetchedAt;
    public String verifiedKey;
    public boolean changed;
    public boolean missing;
    public boolean gone;
    public final LinkedHashMap unconfirmed;

    public KeyState(String currentKey, LinkedHashMap keys, long fetchedAt, String verifiedKey, boolean changed, boolean missing, boolean gone, LinkedHashMap unconf) {
        // Only the unconfirmed map is null-checked. toJson iterates both maps, and their values
        // must be byte arrays.
        Intrinsics.checkNotNullParameter(unconf, "unconf");
        this.currentKey = currentKey;
        this.keys = keys;
        this.fetchedAt = fetchedAt;
        this.verifiedKey = verifiedKey;
        this.changed = changed;
        this.missing = missing;
        this.gone = gone;
        this.unconfirmed = unconf;
    }

    public final JSONObject toJson() {
        try {
            JSONObject keysJson = new JSONObject();
            for (Map.Entry entry : (Set<Map.Entry>) keys.entrySet()) {
                keysJson.put((String) entry.getKey(), CryptoUtils.toBase64((byte[]) entry.getValue()));
            }
            // JSONObject.NULL keeps "cur" and "verified" present when they are unset, because
            // putting a plain null removes the key.
            JSONObject json = new JSONObject()
                    .put("cur", this.currentKey == null ? JSONObject.NULL : this.currentKey)
                    .put("keys", keysJson)
                    .put("fetched", this.fetchedAt)
                    .put("verified", this.verifiedKey == null ? JSONObject.NULL : this.verifiedKey)
                    .put("changed", this.changed)
                    .put("missing", this.missing)
                    .put("gone", this.gone);
            // An empty unconfirmed map leaves "unconf" out, so a reader sees no key rather than an
            // empty object.
            if (!this.unconfirmed.isEmpty()) {
                JSONObject unconfJson = new JSONObject();
                for (Map.Entry entry2 : (Set<Map.Entry>) this.unconfirmed.entrySet()) {
                    unconfJson.put((String) entry2.getKey(), CryptoUtils.toBase64((byte[]) entry2.getValue()));
                }
                json.put("unconf", unconfJson);
            }
            Intrinsics.checkNotNull(json);
            return json;
        } catch (Throwable thrown) {
            // JSONException is a checked exception in org.json. It leaves here unchanged without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
