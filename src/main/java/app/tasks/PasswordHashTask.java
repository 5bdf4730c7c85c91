package app.tasks;

import app.chat.ViewUtils;
import com.plugin.ui.fragments.SaltLabFragment;
import kotlin.jvm.internal.Intrinsics;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs one of two password-hashing demos chosen by mode: 0 builds an unsalted lookup table, and
 * any other value derives PBKDF2 keys. Checked exceptions leave invoke unchecked through rethrow.
 */
public final class PasswordHashTask extends Lambda implements Function0 {
    public final int mode;
    public final String password;

    @Override
    public final Object invoke() {
        try {
            int taskMode = this.mode;
            String pw = this.password;
            switch (taskMode) {
                case 0:
                    // Unsalted SHA-256 lookup table compared with a randomly salted hash
                    SaltLabFragment.Companion companion = SaltLabFragment.Companion;
                    Intrinsics.checkNotNullParameter(pw, "pw");
                    long nanoTime = System.nanoTime();
                    List list = SaltLabFragment.wordList;
                    // Capacity is twice the word count, so the map holds every word's hash without
                    // rehashing under the default load factor.
                    HashMap hashMap = new HashMap(list.size() * 2);
                    ArrayList arrayList = new ArrayList(list.size());
                    Iterator it = list.iterator();
                    int index = 0;
                    while (it.hasNext()) {
                        Object next = it.next();
                        int nextIndex = index + 1;
                        // index only goes negative after int overflow, and that branch never
                        // returns normally.
                        if (index < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        String word = (String) next;
                        SaltLabFragment.Companion wordCompanion = SaltLabFragment.Companion;
                        byte[] bytes = word.getBytes(kotlin.text.Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                        String hex = ViewUtils.toHex(ViewUtils.sha256(bytes));
                        // Keyed by hex digest, so a duplicate word keeps the index of its last
                        // occurrence.
                        hashMap.put(hex, Integer.valueOf(index));
                        arrayList.add(new kotlin.Pair(word, hex));
                        index = nextIndex;
                    }
                    // tableTime covers hashing every word and filling both the map and the pair
                    // list.
                    long tableTime = System.nanoTime() - nanoTime;
                    byte[] pwBytes = pw.getBytes(kotlin.text.Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(pwBytes, "getBytes(...)");
                    long lookupStart = System.nanoTime();
                    byte[] pwHash = ViewUtils.sha256(pwBytes);
                    Integer found = (Integer) hashMap.get(ViewUtils.toHex(pwHash));
                    // -1 marks a password whose unsalted hash is not in the table.
                    int intValue = (found != null ? found : Integer.valueOf(-1)).intValue();
                    // lookupTime covers only the single hash and map lookup, to contrast with the
                    // cost of building the table.
                    long lookupTime = System.nanoTime() - lookupStart;
                    byte[] salt = new byte[16];
                    new SecureRandom().nextBytes(salt);
                    int length = pwBytes.length;
                    // Salt fills bytes 0 to 15 and the password follows from byte 16. A 5-byte
                    // password gives a 21-byte input.
                    byte[] salted = Arrays.copyOf(salt, 16 + length);
                    System.arraycopy(pwBytes, 0, salted, 16, length);
                    Intrinsics.checkNotNull(salted);
                    byte[] saltedHash = ViewUtils.sha256(salted);
                    // Checks the salted digest against the same unsalted table, so the two
                    // outcomes can be compared side by side.
                    boolean containsKey = hashMap.containsKey(ViewUtils.toHex(saltedHash));
                    return new LookupResult(SaltLabFragment.wordList.size(), tableTime, arrayList, pwHash, intValue, lookupTime, saltedHash, containsKey);
                default:
                    // PBKDF2 with two random salts compared with plain SHA-256
                    SaltLabFragment.Companion keyCompanion = SaltLabFragment.Companion;
                    Intrinsics.checkNotNullParameter(pw, "pw");
                    SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
                    // Two independent salts for the same password, so the two derived keys can be
                    // shown side by side.
                    byte[] salt1 = new byte[16];
                    new SecureRandom().nextBytes(salt1);
                    byte[] salt2 = new byte[16];
                    new SecureRandom().nextBytes(salt2);
                    long start = System.nanoTime();
                    Intrinsics.checkNotNull(secretKeyFactory);
                    byte[] derived1 = ViewUtils.pbkdf2(secretKeyFactory, pw, salt1, 120000);
                    byte[] derived2 = ViewUtils.pbkdf2(secretKeyFactory, pw, salt2, 120000);
                    // Total time for both derivations divided by 2 and by 1e6 ns per ms. For
                    // example, 500,000,000 ns gives 250.0 ms per key.
                    double avgMillis = (System.nanoTime() - start) / 2000000.0d;
                    byte[] hashInput1 = pw.getBytes(kotlin.text.Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(hashInput1, "getBytes(...)");
                    // Both plain digests hash the same bytes without salt, so they are always
                    // equal, in contrast to the salted keys.
                    byte[] plainHash1 = ViewUtils.sha256(hashInput1);
                    byte[] hashInput2 = pw.getBytes(kotlin.text.Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(hashInput2, "getBytes(...)");
                    return new DerivedKeys(salt1, derived1, salt2, derived2, plainHash1, ViewUtils.sha256(hashInput2), avgMillis);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public PasswordHashTask(String password, int mode) {
        super(0);
        this.mode = mode;
        this.password = password;
    }
}
