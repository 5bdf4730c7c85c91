/*
 * Turns a Header into version 3 JSON header bytes and checks a Header against the format's limits.
 * serialize writes keys by hand in a fixed order, skips optional parts that are null, and encodes
 * each byte array as base64url text. validate checks the header fields, then each step in order,
 * then the policy, and returns at the first failure, so a header with several faults reports only
 * the earliest. stepMac derives a per-step value with Hkdf from the caller's source bytes.
 */
package app.context;

import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.collections.ArraysKt;

public abstract class EnvelopeCodec {
    /**
     * Accepts ids of 1 to 96 characters made of letters, digits, colon, dot, underscore and
     * hyphen.
     */
    public static final Regex idPattern = new Regex("^[A-Za-z0-9:._-]{1,96}$");
    /**
     * Requires exactly 64 lowercase hex characters, the length of a SHA-256 digest written in hex.
     */
    public static final Regex hexPattern = new Regex("^[0-9a-f]{64}$");
    /**
     * Holds the same three action names as GuessPolicy.ALLOWED_ACTIONS.
     */
    public static final Set allowedActions = SetsKt.setOf(new String[]{"none", "explode", "lock"});

    public static final byte[] serialize(Header header) {
        StringBuilder sb = new StringBuilder(256);
        sb.append("{\"v\":");
        // The version is a fixed 3, which matches the v3 label that stepMac puts in its info
        // string.
        sb.append(3);
        sb.append(",\"conv\":");
        appendJsonString(sb, header.conv);
        sb.append(",\"mid\":");
        appendJsonString(sb, header.mid);
        Integer from = header.from;
        // A null sender number leaves "from" out entirely instead of writing null.
        if (from != null) {
            int iIntValue = from.intValue();
            sb.append(",\"from\":");
            sb.append(iIntValue);
        }
        sb.append(",\"pad\":");
        sb.append(header.pad);
        sb.append(",\"steps\":[");
        int i = 0;
        for (Object obj : header.steps) {
            int i2 = i + 1;
            // The index goes negative only after it overflows past Integer.MAX_VALUE, and that
            // case stops the loop with an exception.
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Step step = (Step) obj;
            // A comma goes before every step except the first, so the array stays valid JSON even
            // with a single step.
            if (i > 0) {
                sb.append(',');
            }
            sb.append("{\"src\":");
            appendJsonString(sb, step.src);
            sb.append(",\"cipher\":");
            appendJsonString(sb, step.cipher);
            sb.append(",\"salt\":");
            appendJsonString(sb, CryptoUtils.toBase64Url(step.salt));
            sb.append(",\"nonce\":");
            appendJsonString(sb, CryptoUtils.toBase64Url(step.nonce));
            Kdf kdf = step.kdf;
            // The kdf object is written only when present, with its salt as base64url.
            if (kdf != null) {
                sb.append(",\"kdf\":{\"alg\":");
                appendJsonString(sb, kdf.alg);
                sb.append(",\"it\":");
                sb.append(kdf.iterations);
                sb.append(",\"s\":");
                appendJsonString(sb, CryptoUtils.toBase64Url(kdf.salt));
                sb.append('}');
            }
            DkIds dk = step.dk;
            if (dk != null) {
                sb.append(",\"dk\":{\"s\":");
                appendJsonString(sb, dk.sender);
                sb.append(",\"r\":");
                appendJsonString(sb, dk.recipient);
                byte[] senderSpki = dk.senderSpki;
                // "spk" is added only when the SPKI is set, so "dk" may carry just the two ids.
                if (senderSpki != null) {
                    sb.append(",\"spk\":");
                    appendJsonString(sb, CryptoUtils.toBase64Url(senderSpki));
                }
                sb.append('}');
            }
            Integer keyVersion = step.keyVersion;
            if (keyVersion != null) {
                int iIntValue2 = keyVersion.intValue();
                sb.append(",\"kv\":");
                sb.append(iIntValue2);
            }
            sb.append('}');
            i = i2;
        }
        sb.append(']');
        Policy policy = header.policy;
        // "pol" is left out when there is no policy.
        if (policy != null) {
            sb.append(",\"pol\":{\"max\":");
            sb.append(policy.max);
            sb.append(",\"act\":");
            appendJsonString(sb, policy.action);
            sb.append('}');
        }
        sb.append('}');
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        byte[] bytes = string.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    /**
     * Copies the text between quotes unchanged. Every string that validate accepts, base64url
     * output included, uses only characters that need no JSON escape.
     */
    public static void appendJsonString(StringBuilder sb, String str) {
        sb.append('"');
        sb.append(str);
        sb.append('"');
    }

    /**
     * Keys the HMAC-SHA256 extraction with the step's salt and binds the step's position, source
     * and cipher into the info string. For example, step 0 with src "pk" and cipher "aes" uses
     * "plugin/v3/step|0|pk|aes", so moving or changing a step gives a different 32-byte result.
     */
    public static final byte[] stepMac(byte[] source, int i, Step step) {
        Intrinsics.checkNotNullParameter(source, "source");
        return Hkdf.derive(source, step.salt, "plugin/v3/step|" + i + '|' + step.src + '|' + step.cipher);
    }

    // Returns the name of the first invalid field, or null when the header is valid.
    public static final String validate(Header header) {
        if (!idPattern.matches(header.conv)) {
            return "conv";
        }
        if (!idPattern.matches(header.mid)) {
            return "mid";
        }
        Integer from = header.from;
        // A sender number, when given, must be at least 1. Zero and negative values fail.
        if (from != null && from.intValue() <= 0) {
            return "from";
        }
        // pad must exactly equal one of the entries in CryptoPipelines.PAD_SIZES.
        if (ArraysKt.indexOf(CryptoPipelines.PAD_SIZES, header.pad) < 0) {
            return "pad";
        }
        List steps = header.steps;
        // One to six steps are allowed. An empty list fails here.
        if (steps.isEmpty() || steps.size() > 6) {
            return "steps";
        }
        for (Step step : (List<Step>) steps) {
            String cipher = step.cipher;
            if (!Intrinsics.areEqual(cipher, "aes") && !Intrinsics.areEqual(cipher, "chacha")) {
                return "cipher";
            }
            // Each step needs a 16-byte salt and a 12-byte nonce.
            if (step.salt.length != 16 || step.nonce.length != 12) {
                return "salt/nonce";
            }
            Kdf kdf = step.kdf;
            if (kdf != null) {
                if (!Intrinsics.areEqual(kdf.alg, "pbkdf2")) {
                    return "kdf alg";
                }
                int iterations = kdf.iterations;
                // The bounds are inclusive: 100000 and 2000000 pass, while 99999 returns "kdf it".
                if (iterations < 100000 || iterations > 2000000) {
                    return "kdf it";
                }
                if (kdf.salt.length != 16) {
                    return "kdf salt";
                }
            }
            Integer keyVersion = step.keyVersion;
            DkIds dk = step.dk;
            // A present kdf was already checked above, so a bad kdf reports that error before any
            // source rule. pk and gk accept a kdf, pp requires one, and dk forbids it.
            switch (step.src) {
                case "pp":
                    if (kdf == null) {
                        return "pp needs kdf";
                    }
                    if (dk != null || keyVersion != null) {
                        return "pp extras";
                    }
                    break;
                case "pk":
                case "gk":
                    if (dk != null) {
                        // pk reports this same name as gk.
                        return "gk extras";
                    }
                    if (keyVersion != null && keyVersion.intValue() < 0) {
                        return "kv";
                    }
                    break;
                case "dk":
                    if (dk == null) {
                        return "dk ids";
                    }
                    if (kdf != null || keyVersion != null) {
                        return "dk extras";
                    }
                    if (!hexPattern.matches(dk.sender) || !hexPattern.matches(dk.recipient)) {
                        return "dk id format";
                    }
                    byte[] senderSpki = dk.senderSpki;
                    if (senderSpki != null) {
                        // The SPKI length must lie within 26..200 bytes inclusive.
                        if (senderSpki.length < 26 || senderSpki.length > 200) {
                            return "spk size";
                        }
                        // The sender id must be the hex digest of its SPKI.
                        if (!CryptoUtils.constantTimeEquals(CryptoUtils.sha256Hex(senderSpki), dk.sender)) {
                            return "spk id";
                        }
                    }
                    break;
                default:
                    return "src";
            }
        }
        Policy policy = header.policy;
        if (policy != null) {
            int max = policy.max;
            // max must lie within 1..99 inclusive.
            if (max < 1 || max > 99) {
                return "pol max";
            }
            if (!allowedActions.contains(policy.action)) {
                return "pol act";
            }
        }
        return null;
    }
}
