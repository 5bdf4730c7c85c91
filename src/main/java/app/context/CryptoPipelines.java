/*
 * Static helpers for authenticated encryption and for storing per-conversation policies.
 * createCipher builds an AES-GCM or ChaCha20-Poly1305 cipher, and encrypt and decrypt wrap it with
 * different failure behaviour. init must run first: it sets up the prefs that exportPolicies and
 * importPolicies read and write, and it registers local-data wipe actions. Policies are kept as
 * JSON strings under "default_dm", "default_group", "dm_*" and "grp_*" keys, next to a plain
 * "level" string.
 */
package app.context;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.plugin.data.KeyBackup;
import com.plugin.data.LocalData;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public abstract class CryptoPipelines {
    public static volatile String activeKeyId;
    /**
     * Assigned once by init; export and import do nothing useful while it is still null.
     */
    public static volatile SharedPreferences prefs;
    /**
     * Guards init, so that repeated calls return at once.
     */
    public static volatile boolean initialized;
    /**
     * Pad sizes accepted by importPolicies; any other requested value is replaced by 256.
     */
    public static final int[] PAD_SIZES = {0, 256, 1024, 4096};

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Requires a 32-byte key and a 12-byte nonce for both ciphers. "aes" selects AES-GCM with a
     * 128-bit tag and "chacha" selects ChaCha20-Poly1305; any other name throws.
     */
    public static final Cipher createCipher(int mode, String cipher, byte[] key, byte[] nonce) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (key.length != 32 || nonce.length != 12) {
            throw new IllegalArgumentException("bad key/nonce size".toString());
        }
        if (Intrinsics.areEqual(cipher, "aes")) {
            Cipher cipher2 = Cipher.getInstance("AES/GCM/NoPadding");
            cipher2.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            return cipher2;
        }
        if (!Intrinsics.areEqual(cipher, "chacha")) {
            throw new IllegalArgumentException("unknown cipher");
        }
        Cipher cipher3 = Cipher.getInstance("ChaCha20-Poly1305");
        cipher3.init(mode, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(nonce));
        return cipher3;
    }

    /**
     * Returns null instead of throwing on any failure, including a wrong key, a wrong AAD or a tag
     * mismatch, so callers must check for null.
     */
    public static final byte[] decrypt(String cipher, byte[] key, byte[] nonce, byte[] aad, byte[] ct) {
        Intrinsics.checkNotNullParameter(cipher, "cipher");
        Intrinsics.checkNotNullParameter(nonce, "nonce");
        Intrinsics.checkNotNullParameter(aad, "aad");
        Intrinsics.checkNotNullParameter(ct, "ct");
        try {
            // Both ciphers append a 16-byte tag, so anything shorter cannot be valid and is
            // rejected before a cipher is built.
            if (ct.length < 16) {
                return null;
            }
            // Mode 2 is Cipher.DECRYPT_MODE.
            Cipher createCipher = createCipher(2, cipher, key, nonce);
            // The AAD must be exactly the bytes passed to encrypt, or doFinal fails authentication
            // and the method returns null.
            createCipher.updateAAD(aad);
            return createCipher.doFinal(ct);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Unlike decrypt, this method propagates every failure, including checked exceptions rethrown
     * through sneakyThrow, instead of returning null.
     */
    public static final byte[] encrypt(String cipher, byte[] key, byte[] nonce, byte[] aad, byte[] plaintext) {
        try {
            Intrinsics.checkNotNullParameter(cipher, "cipher");
            Intrinsics.checkNotNullParameter(nonce, "nonce");
            // Mode 1 is Cipher.ENCRYPT_MODE; the result is the ciphertext with the tag appended.
            Cipher createCipher = createCipher(1, cipher, key, nonce);
            createCipher.updateAAD(aad);
            byte[] doFinal = createCipher.doFinal(plaintext);
            Intrinsics.checkNotNullExpressionValue(doFinal, "doFinal(...)");
            return doFinal;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds a JSON object from every String preference. "level" is copied as a plain string and
     * every other value is parsed as a JSON object. Values that are not strings, or that fail to
     * parse, are skipped, and an empty object is returned when prefs is null.
     */
    public static final JSONObject exportPolicies() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        SharedPreferences sharedPreferences = prefs;
        Map map = sharedPreferences != null ? sharedPreferences.getAll() : null;
        if (map == null) {
            return jSONObject;
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String str = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                if (Intrinsics.areEqual(str, "level")) {
                    jSONObject.put(str, value);
                } else {
                    try {
                        jSONObject.put(str, new JSONObject((String) value));
                    } catch (Exception unused) {
                    }
                }
            }
        }
        return jSONObject;
    }

    /**
     * Merges policies into prefs without overwriting keys that already exist. Each accepted value
     * is validated and normalised before it is written, and keys of unknown shape are ignored.
     */
    public static final void importPolicies(JSONObject policies) throws JSONException {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null || policies == null) {
            return;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Iterator<String> keys = policies.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            // Only keys that are not stored yet are imported.
            if (sharedPreferences.contains(next)) {
                continue;
            }
            // "level" is stored only if it matches the label of some ListBundle value; otherwise
            // it is dropped.
            if (Intrinsics.areEqual(next, "level")) {
                String optString = policies.optString(next);
                ListBundle[] values = ListBundle.values();
                int length = values.length;
                ListBundle level = null;
                for (int i2 = 0; i2 < length; i2++) {
                    if (Intrinsics.areEqual(values[i2].label, optString)) {
                        level = values[i2];
                        break;
                    }
                }
                if (level != null) {
                    edit.putString(next, level.label);
                }
            } else if (Intrinsics.areEqual(next, "default_dm") || Intrinsics.areEqual(next, "default_group") || StringsKt.startsWith(next, "dm_", false) || StringsKt.startsWith(next, "grp_", false)) {
                JSONObject optJSONObject = policies.optJSONObject(next);
                if (optJSONObject != null) {
                    // Fields missing from the incoming object take these defaults, and maxWrong
                    // and action fall back to GuessPolicy.DEFAULT.
                    GuessPolicy guessPolicy2 = GuessPolicy.DEFAULT;
                    boolean defaultKeep = optJSONObject.optBoolean("dk", true);
                    boolean partial = optJSONObject.optBoolean("pp", false);
                    boolean diversity = optJSONObject.optBoolean("div", false);
                    int padSize = optJSONObject.optInt("pad", 256);
                    GuessPolicy requested = new GuessPolicy(optJSONObject.optInt("pmax", guessPolicy2.maxWrong), optJSONObject.optString("pact", guessPolicy2.action));
                    int burnSeconds = optJSONObject.optInt("burn", 0);
                    int hideSeconds = optJSONObject.optInt("hide", 0);
                    // Example: {"pad":512,"pmax":150,"pact":"x","burn":100000} is stored with pad
                    // 256, pmax 99, pact "none" and burn 86400, because each out-of-range value is
                    // clamped or replaced.
                    if (kotlin.collections.ArraysKt.indexOf(PAD_SIZES, padSize) < 0) {
                        padSize = 256;
                    }
                    int maxWrong = RangesKt.coerceIn(requested.maxWrong, 0, 99);
                    String action = requested.action;
                    if (action == null || !GuessPolicy.allowedActions.contains(action)) {
                        action = "none";
                    }
                    GuessPolicy guessPolicy3 = new GuessPolicy(maxWrong, action);
                    int burn = RangesKt.coerceIn(burnSeconds, 0, 86400);
                    int hide = RangesKt.coerceIn(hideSeconds, 0, 86400);
                    // The stored form is rebuilt from the checked values and tagged "v":1, so
                    // extra incoming fields are never persisted.
                    JSONObject normalized = new JSONObject().put("v", 1).put("dk", defaultKeep).put("pp", partial)
                            .put("div", diversity).put("pad", padSize).put("pmax", guessPolicy3.maxWrong).put("pact", guessPolicy3.action)
                            .put("burn", burn).put("hide", hide);
                    edit.putString(next, normalized.toString());
                }
            }
        }
        // All accepted keys are written in one batch after the loop.
        edit.apply();
    }

    public static final void init(Context ctx) {
        if (initialized) {
            return;
        }
        initialized = true;
        Context applicationContext = ctx.getApplicationContext();
        DeviceKeyStore deviceKeyStore = DeviceKeyStore.INSTANCE;
        Intrinsics.checkNotNull(applicationContext);
        // Sets the DeviceKeyStore context only when none has been set, so an existing context is
        // kept.
        if (deviceKeyStore.getContext() == null) {
            deviceKeyStore.setContext(applicationContext.getApplicationContext());
        }
        if (prefs == null) {
            Context applicationContext2 = applicationContext.getApplicationContext();
            applicationContext2.getSharedPreferences("gp_dm_local", 0);
            prefs = applicationContext2.getSharedPreferences("gp_crypto_pipelines", 0);
        }
        // KeyBackup is initialised with the application context.
        KeyBackup.INSTANCE.init(applicationContext);
        try {
            LocalData localData = LocalData.INSTANCE;
            // Registers two local-data entries, each with the WipeAction to run for it. Any
            // failure while registering is swallowed, so init still completes.
            localData.register("crypto_keys", true, WipeAction.WIPE_PASSPHRASE);
            localData.register("crypto_session", false, WipeAction.FORGET_SESSION);
        } catch (Exception unused) {
        }
    }

    /**
     * Opens EncryptedSharedPreferences under an AES256-GCM master key, making up to two attempts,
     * and returns null if both throw.
     */
    public static final SharedPreferences openSecurePrefs(Context ctx, String name) {
        Context applicationContext = ctx.getApplicationContext();
        for (int i = 0; i < 2; i++) {
            try {
                MasterKey.Builder masterKeyBuilder = new MasterKey.Builder(applicationContext);
                masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                return EncryptedSharedPreferences.create(applicationContext, name, masterKeyBuilder.build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (Exception unused) {
            }
        }
        return null;
    }
}
