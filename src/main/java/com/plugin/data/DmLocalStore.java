/*
 * Keeps per-peer direct-message settings in one SharedPreferences file, building each key from a
 * prefix plus the peer id. The settings are custom name, mute, burn and auto-hide seconds,
 * wrong-attempt limit and action, and a hardening flag. The file handle is a static field set once
 * by init. Until init runs, every read returns its default and every write is silently dropped, so
 * init must come before anything is saved. Wrong-attempt counts live under extra keys that combine
 * the peer id with an envelope hash, and clear removes these along with the fixed keys.
 */
package com.plugin.data;


import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;


/** Local settings per DM id, kept in SharedPreferences; reads return defaults until {@link #init} has run. */
public final class DmLocalStore {
    /**
     * Name of the backing preferences file; changing it leaves every earlier saved setting
     * unreachable.
     */
    private static final String FILE = "gp_dm_local";
    /**
     * Key prefixes, each followed by the peer id: for example, peer 42's mute flag is "mute_42".
     * Most accessors spell these prefixes as string literals, so changing a prefix means changing
     * both the constant and the literals.
     */
    private static final String P_ATTEMPTS = "attempts_";
    private static final String P_AUTOHIDE = "autohide_";
    private static final String P_BURN = "burn_";
    private static final String P_HARDEN = "harden_";
    private static final String P_MAXWRONG = "maxwrong_";
    private static final String P_MUTE = "mute_";
    private static final String P_NAME = "name_";
    private static final String P_WRONGACT = "wrongact_";
    public static final DmLocalStore INSTANCE = new DmLocalStore();
    /**
     * Null until init assigns it and never reset afterwards; ready() tests this field before every
     * access.
     */
    private static SharedPreferences prefs;

    private DmLocalStore() {
    }

    // Wrong-attempt counters are kept per id and per envelope hash.
    private static final String attemptsKey(int i, String envelope) {
        // For example, peer 7 and an envelope whose hashCode is 12345 give "attempts_7_12345".
        // Different envelopes with equal hashes share one counter.
        StringBuilder sb = new StringBuilder();
        sb.append(P_ATTEMPTS).append(i).append('_');
        sb.append(envelope.hashCode());
        return sb.toString();
    }

    private static final boolean ready() {
        return prefs != null;
    }

    /**
     * Returns 0 when the value is unset or init has not run. The setter clamps input, so values
     * stored through this class are never negative.
     */
    public static final int autoHideSeconds(int peerId) {
        if (!ready()) {
            return 0;
        }
        SharedPreferences prefs2 = prefs;
        // This throw cannot run after ready() returned true, because nothing sets the field back
        // to null; the same holds for every accessor below.
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        return prefs2.getInt("autohide_" + peerId, 0);
    }

    /**
     * Returns 0 when the value is unset or init has not run; the value is stored non-negative by
     * setBurnSeconds.
     */
    public static final int burnSeconds(int peerId) {
        if (!ready()) {
            return 0;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        return prefs2.getInt("burn_" + peerId, 0);
    }

    /**
     * Queues removal of every fixed key and every wrong-attempt counter of one peer in a single
     * editor, then applies it once.
     */
    public static final void clear(int peerId) {
        if (!ready()) {
            return;
        }
        // The trailing underscore keeps peer 7's prefix "attempts_7_" from also matching peer 70's
        // keys such as "attempts_70_…".
        String attemptsPrefix = P_ATTEMPTS + peerId + '_';
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        SharedPreferences.Editor ed = prefs2.edit().remove("name_" + peerId).remove("mute_" + peerId).remove("burn_" + peerId).remove("autohide_" + peerId).remove("maxwrong_" + peerId).remove("wrongact_" + peerId).remove("harden_" + peerId);
        SharedPreferences prefs3 = prefs;
        if (prefs3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Counter keys embed envelope hashes that are not known here, so every stored key is
        // scanned for the peer's prefix.
        Iterable keys = prefs3.getAll().keySet();
        ArrayList matching = new ArrayList<>();
        for (Object element : keys) {
            String key = (String) element;
            Intrinsics.checkNotNull(key);
            if (StringsKt.startsWith(key, attemptsPrefix, false)) {
                matching.add(element);
            }
        }
        // Counter removals go into the same editor as the fixed keys, so one apply writes them all
        // together.
        for (String k : (ArrayList<String>) matching) {
            ed.remove(k);
        }
        ed.apply();
    }

    /**
     * Resets the counter for this one envelope only; the peer's other counters and settings stay.
     */
    public static final void clearWrongAttempts(int peerId, String envelope) {
        Intrinsics.checkNotNullParameter(envelope, "envelope");
        if (!ready()) {
            return;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        prefs2.edit().remove(attemptsKey(peerId, envelope)).apply();
    }

    /**
     * Returns null before init, when no name is stored, or when the stored name is blank.
     */
    public static final String customName(int peerId) {
        if (!ready()) {
            return null;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String it = prefs2.getString("name_" + peerId, null);
        if (it == null || StringsKt.isBlank(it)) {
            return null;
        }
        return it;
    }

    /**
     * Defaults to true both before init and when never set, unlike the other flags, which default
     * to false or 0.
     */
    public static final boolean hardeningEnabled(int peerId) {
        if (!ready()) {
            return true;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        return prefs2.getBoolean("harden_" + peerId, true);
    }

    /**
     * Reads the current count and writes it back plus one: a stored 2 becomes 3, and 3 is
     * returned. Before init it returns 0 and stores nothing.
     */
    public static final int incrementWrongAttempts(int peerId, String envelope) {
        Intrinsics.checkNotNullParameter(envelope, "envelope");
        if (!ready()) {
            return 0;
        }
        int next = wrongAttempts(peerId, envelope) + 1;
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        prefs2.edit().putInt(attemptsKey(peerId, envelope), next).apply();
        return next;
    }

    /**
     * Calls after the first are ignored. The application context is used so the stored handle is
     * not tied to whichever context is passed in. Mode 0 is MODE_PRIVATE.
     */
    public static final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (prefs != null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE, 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        prefs = sharedPreferences;
    }

    /**
     * Returns false before init or when the flag was never set.
     */
    public static final boolean isMuted(int peerId) {
        if (!ready()) {
            return false;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        return prefs2.getBoolean("mute_" + peerId, false);
    }

    /**
     * Returns 0 before init or when unset; setMaxWrongAttempts keeps stored values at 0 or above.
     */
    public static final int maxWrongAttempts(int peerId) {
        if (!ready()) {
            return 0;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        return prefs2.getInt("maxwrong_" + peerId, 0);
    }

    /**
     * Negative input is stored as 0, so -5 becomes 0.
     */
    public static final void setAutoHideSeconds(int peerId, int seconds) {
        if (!ready()) {
            return;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        prefs2.edit().putInt("autohide_" + peerId, seconds < 0 ? 0 : seconds).apply();
    }

    /**
     * Negative input is stored as 0, as in the auto-hide setter.
     */
    public static final void setBurnSeconds(int peerId, int seconds) {
        if (!ready()) {
            return;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        prefs2.edit().putInt("burn_" + peerId, seconds < 0 ? 0 : seconds).apply();
    }

    /**
     * Trims the name before saving, so "  Ann " is stored as "Ann". A null, empty or
     * all-whitespace name removes the key, and customName then returns null.
     */
    public static final void setCustomName(int peerId, String name) {
        if (!ready()) {
            return;
        }
        CharSequence charSequenceN0 = name != null ? StringsKt.trim(name) : null;
        if (charSequenceN0 == null) {
            charSequenceN0 = "";
        }
        String trimmed = charSequenceN0.toString();
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        SharedPreferences.Editor ed = prefs2.edit();
        if (trimmed.length() == 0) {
            ed.remove("name_" + peerId);
        } else {
            ed.putString("name_" + peerId, trimmed);
        }
        ed.apply();
    }

    public static final void setHardeningEnabled(int peerId, boolean on) {
        if (!ready()) {
            return;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        prefs2.edit().putBoolean("harden_" + peerId, on).apply();
    }

    /**
     * Negative limits are stored as 0.
     */
    public static final void setMaxWrongAttempts(int peerId, int max) {
        if (!ready()) {
            return;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        prefs2.edit().putInt("maxwrong_" + peerId, max < 0 ? 0 : max).apply();
    }

    public static final void setMuted(int peerId, boolean muted) {
        if (!ready()) {
            return;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        prefs2.edit().putBoolean("mute_" + peerId, muted).apply();
    }

    /**
     * Stores the action string as given, with no check against a known set of values.
     */
    public static final void setWrongAttemptAction(int peerId, String action) {
        Intrinsics.checkNotNullParameter(action, "action");
        if (!ready()) {
            return;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        prefs2.edit().putString("wrongact_" + peerId, action).apply();
    }

    /**
     * Returns "none" before init, when unset, or if the stored value comes back null.
     */
    public static final String wrongAttemptAction(int peerId) {
        if (!ready()) {
            return "none";
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String it = prefs2.getString("wrongact_" + peerId, "none");
        return it == null ? "none" : it;
    }

    /**
     * Reads the counter under the same key that incrementWrongAttempts writes; it is 0 when unset
     * or before init.
     */
    public static final int wrongAttempts(int peerId, String envelope) {
        Intrinsics.checkNotNullParameter(envelope, "envelope");
        if (!ready()) {
            return 0;
        }
        SharedPreferences prefs2 = prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        return prefs2.getInt(attemptsKey(peerId, envelope), 0);
    }
}
