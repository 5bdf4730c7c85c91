/*
 * Encrypts and decrypts media as a sequence of AES-GCM segments, each holding up to 1 MiB of
 * plaintext plus a 16-byte tag. encryptStream draws a fresh random key and nonce and encrypts each
 * segment with an IV and associated data built from its index and a last-segment flag. It returns
 * these in a MediaKey, together with the sizes and a SHA-256 of the ciphertext. decryptStream
 * rebuilds the same segment plan from MediaKey.size alone, so the key must come from the matching
 * encryption. The file wrappers close their own streams and delete the output on failure.
 */
package app.context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.errors.AuthenticationException;
import kotlin.jvm.functions.Function1;
import app.media2.StoryCallback;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class MediaEncryption {
    /**
     * Every segment's associated data starts with these bytes; changing them makes all existing
     * media fail authentication.
     */
    public static final byte[] aadPrefix;

    static {
        byte[] bytes = "plugin-media-v1".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        aadPrefix = bytes;
    }

    public static void decryptFile(File input, File output, MediaKey mk, Function1 progress) throws IOException {
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(mk, "mk");
        try {
            // Checks the size up front so that a wrong or partial file fails before any output is
            // opened; this throw is also caught below.
            if (input.length() != mk.cipherSize) {
                throw new IOException("media ciphertext has the wrong size");
            }
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(input), 65536);
            try {
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(output), 65536);
                try {
                    decryptStream(in, out, mk, progress);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(out, th);
                    throw th;
                }
                CloseableKt.closeFinally(out, null);
            } catch (Throwable th2) {
                CloseableKt.closeFinally(in, th2);
                throw th2;
            }
            CloseableKt.closeFinally(in, null);
        } catch (Exception main) {
            output.delete();
            throw main;
        }
    }

    public static void decryptStream(BufferedInputStream in, BufferedOutputStream out, MediaKey mk, Function1 progress) throws IOException {
        Intrinsics.checkNotNullParameter(mk, "mk");
        SecretKeySpec keySpec = new SecretKeySpec(mk.key, "AES");
        long plainSize = mk.size;
        // Ceiling division into 1 MiB segments: 2,621,440 bytes gives 3 segments, and the last
        // holds 524,288 bytes.
        long segmentCount = (plainSize + 1048576 - 1) / 1048576;
        // Empty media still has one segment holding only its 16-byte tag, which is exactly what
        // encryptStream writes for empty input.
        if (plainSize <= 0) {
            segmentCount = 1;
        }
        byte[] ciphertext = new byte[1048592];
        long written = 0;
        for (long i = 0; i < segmentCount; i++) {
            int end = (int) Math.min(1048576L, plainSize - (1048576 * i));
            if (end < 0) {
                end = 0;
            }
            // Each ciphertext segment is its plaintext length plus the 128-bit (16-byte) GCM tag.
            int segmentLength = end + 16;
            int got = 0;
            // This loops because read may return fewer bytes than asked; -1 means the stream ended
            // before the segment was complete.
            while (true) {
                if (got >= segmentLength) {
                    break;
                }
                int n = in.read(ciphertext, got, segmentLength - got);
                if (n < 0) {
                    got = -1;
                    break;
                }
                got += n;
            }
            if (got != segmentLength) {
                throw new EOFException("media ciphertext truncated");
            }
            // The index and the last flag come from this loop's own count, so a segment read at a
            // different position from where it was written fails authentication.
            boolean last = i == segmentCount - 1;
            byte[] doFinal;
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                byte[] iv = CryptoUtils.concat(mk.nonce, CryptoUtils.intToBytes((int) i));
                // Mode 2 is Cipher.DECRYPT_MODE; the IV is the stored nonce followed by the
                // segment index bytes.
                cipher.init(2, keySpec, new GCMParameterSpec(128, iv));
                byte[] intToBytes = CryptoUtils.intToBytes((int) i);
                byte b = (byte) (last ? 1 : 0);
                // The associated data is the prefix, the index bytes and one byte (1 for the last
                // segment, otherwise 0); it must match the encryptor's byte for byte.
                cipher.updateAAD(CryptoUtils.concat(aadPrefix, intToBytes, new byte[]{b}));
                doFinal = cipher.doFinal(ciphertext, 0, segmentLength);
                Intrinsics.checkNotNullExpressionValue(doFinal, "doFinal(...)");
            } catch (Exception e) {
                String str = "media segment " + i + " failed authentication";
                throw new AuthenticationException(str);
            }
            out.write(doFinal);
            written += (long) doFinal.length;
            if (progress != null) {
                // Progress receives the running total of plaintext bytes written, and it may be
                // null.
                progress.invoke(Long.valueOf(written));
            }
        }
        // The stream must end exactly after the last segment, so a single extra byte is rejected.
        if (in.read() == -1) {
            out.flush();
            return;
        }
        throw new IOException("unexpected data after the last media segment");
    }

    public static MediaKey encryptFile(File input, File output, StoryCallback onPlainProgress) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Same ownership as decryptFile: both streams are closed here, and on any Exception the
        // output file is deleted before rethrowing.
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(input), 65536);
            MediaKey uploadKeyEncryptFileResultResult;
            try {
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(output), 65536);
                try {
                    uploadKeyEncryptFileResultResult = encryptStream(in, out, onPlainProgress);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(out, th);
                    throw th;
                }
                CloseableKt.closeFinally(out, null);
            } catch (Throwable th2) {
                CloseableKt.closeFinally(in, th2);
                throw th2;
            }
            CloseableKt.closeFinally(in, null);
            return uploadKeyEncryptFileResultResult;
        } catch (Exception main) {
            output.delete();
            throw main;
        }
    }

    public static MediaKey encryptStream(BufferedInputStream in, BufferedOutputStream out, StoryCallback onPlainProgress) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] key = CryptoUtils.randomBytes(32);
        byte[] nonce = CryptoUtils.randomBytes(8);
        // Rejects a key or nonce of any other length before anything is written.
        if (key.length != 32 || nonce.length != 8) {
            throw new IllegalArgumentException("bad media key".toString());
        }
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] current = new byte[1048576];
        byte[] next = new byte[1048576];
        int count = 0;
        // Fills the first buffer as far as the stream allows; a short count means the whole input
        // fits in one segment.
        while (true) {
            if (count >= 1048576) {
                break;
            }
            int n = in.read(current, count, 1048576 - count);
            if (n < 0) {
                break;
            }
            count += n;
        }
        long segment = 0;
        long plainSize = 0;
        long cipherSize = 0;
        while (true) {
            // Read ahead only after a full segment, so the last segment can be flagged
            int nextCount = 0;
            if (count == 1048576) {
                while (true) {
                    if (nextCount >= 1048576) {
                        break;
                    }
                    int n = in.read(next, nextCount, 1048576 - nextCount);
                    if (n < 0) {
                        break;
                    }
                    nextCount += n;
                }
            }
            // Example: an input of exactly 1 MiB fills current while the read-ahead gets 0 bytes,
            // so it becomes one segment flagged last. Exactly 2 MiB yields two segments, and only
            // the second is flagged.
            boolean last = nextCount == 0;
            // The index is cast to int below; this check stops before it passes 2^32-1 and wraps.
            if (segment > 4294967295L) {
                throw new IOException("file too large");
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] iv = CryptoUtils.concat(nonce, CryptoUtils.intToBytes((int) segment));
            // Mode 1 is Cipher.ENCRYPT_MODE; the IV and associated data are built exactly as
            // decryptStream rebuilds them.
            cipher.init(1, keySpec, new GCMParameterSpec(128, iv));
            byte[] intToBytes = CryptoUtils.intToBytes((int) segment);
            byte b = (byte) (last ? 1 : 0);
            cipher.updateAAD(CryptoUtils.concat(aadPrefix, intToBytes, new byte[]{b}));
            byte[] encrypted = cipher.doFinal(current, 0, count);
            out.write(encrypted);
            // The digest covers the ciphertext as written, not the plaintext.
            digest.update(encrypted);
            plainSize += (long) count;
            cipherSize += (long) encrypted.length;
            // This is called after every segment with the cumulative plaintext byte count, without
            // a null check.
            onPlainProgress.invoke(plainSize);
            if (last) {
                break;
            }
            segment++;
            // Swapping instead of copying makes the read-ahead buffer current and reuses the old
            // one for the next read.
            byte[] temp = next;
            next = current;
            current = temp;
            count = nextCount;
        }
        out.flush();
        byte[] digestBytes = digest.digest();
        Intrinsics.checkNotNullExpressionValue(digestBytes, "digest(...)");
        String hex = CryptoUtils.toHex(digestBytes);
        // cipherSize equals plainSize plus 16 bytes per segment, which decryptFile checks against
        // the input file's length.
        return new MediaKey(key, nonce, plainSize, cipherSize, hex);
    }
}
