/*
 * Checks the app's segmented media encryption end to end: a file is encrypted with
 * MediaEncryption.encryptFile, uploaded through the server's create, chunk and complete calls,
 * then fetched and decrypted by StoryRepository.downloadMedia. The first test compares the
 * decrypted bytes with the originals. The second checks that a wrong key yields a plain
 * UiState.Ready instead of a FileInput. It also checks that decryptFile throws and leaves no
 * output for a truncated file or a flipped tag. Plaintext is made by a seeded Random, and every
 * file sits in the app's cache directory.
 */
package com.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.context.MediaEncryption;
import app.context.MediaKey;
import app.media2.FileInput;
import app.media2.StoryRepository;
import app.media2.UiState;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Random;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Media with encryption, through the app's own code against the stand-in: a file sealed by MediaEncryption (segmented
 * AES-GCM), uploaded in chunks, downloaded and opened again by StoryRepository.downloadMedia with its MediaKey.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCryptoTest {

    @BeforeClass
    public static void serve() throws IOException {
        StartApp.serve();
    }

    @AfterClass
    public static void stopServing() {
        StartApp.stopServing();
    }

    @Test
    public void encryptedMediaUploadedAndDownloadedOpensToTheSameBytes() throws Exception {
        // The owner is signed into the app, so downloadMedia runs under the same account that
        // uploaded the media.
        JSONObject owner = StartApp.account("media");
        StartApp.signIn(owner);
        // Two segments and a bit: 1 MiB segments, each sealed with its own tag.
        byte[] plain = bytes(2 * 1048576 + 1234);
        File cipher = temp("bin");
        MediaKey key = MediaEncryption.encryptFile(write(plain), cipher, progress(plain.length));
        // Worked numbers: 2,098,386 plaintext bytes fill two 1 MiB segments plus a 1,234-byte
        // third, so three 16-byte tags give a ciphertext of 2,098,434 bytes.
        assertEquals(plain.length, key.size);
        assertEquals(plain.length + 3 * 16, key.cipherSize);
        // The ciphertext file's bytes are what get uploaded; the server never receives the
        // plaintext.
        String mediaId = upload(owner.getString("accessToken"), Files.readAllBytes(cipher.toPath()), key.sha256);

        UiState got = download(mediaId, key);
        assertTrue("the media opens: " + got, got instanceof FileInput);
        // A FileInput carries the decrypted file, which must match the plaintext byte for byte.
        assertArrayEquals(plain, Files.readAllBytes(((FileInput) got).file.toPath()));
    }

    @Test
    public void mediaIsRefusedUnderAWrongKeyOrCutShort() throws Exception {
        JSONObject owner = StartApp.account("media");
        StartApp.signIn(owner);
        // 70,000 bytes fit in one segment, so the ciphertext is 70,016 bytes with a single tag.
        byte[] plain = bytes(70_000);
        File cipher = temp("bin");
        MediaKey key = MediaEncryption.encryptFile(write(plain), cipher, progress(plain.length));
        String mediaId = upload(owner.getString("accessToken"), Files.readAllBytes(cipher.toPath()), key.sha256);

        byte[] otherKey = key.key.clone();
        // Flips the lowest bit of the first key byte; the nonce, sizes and hash stay those of the
        // real upload.
        otherKey[0] ^= 1;
        // A refused download yields the Ready singleton rather than a FileInput, hence assertSame.
        assertSame(UiState.Ready, download(mediaId, new MediaKey(otherKey, key.nonce, key.size, key.cipherSize, key.sha256)));

        // A ciphertext cut short, or one segment's tag flipped, is refused before any plaintext is kept.
        File out = temp("img");
        try (RandomAccessFile f = new RandomAccessFile(cipher, "rw")) {
            // Truncating by one byte cuts into the last tag, so decryption must fail.
            f.setLength(key.cipherSize - 1);
        }
        assertRefused(cipher, out, key);
        File flipped = temp("bin");
        // A second ciphertext is made because the first was truncated in place.
        MediaKey key2 = MediaEncryption.encryptFile(write(plain), flipped, progress(plain.length));
        try (RandomAccessFile f = new RandomAccessFile(flipped, "rw")) {
            f.seek(key2.cipherSize - 1);
            int last = f.read();
            f.seek(key2.cipherSize - 1);
            // XOR with 0x80 flips the top bit of the final byte, which sits inside the last
            // segment's tag.
            f.write(last ^ 0x80);
        }
        assertRefused(flipped, out, key2);
    }

    /** The voice sender's progress callback, for an upload it does not hold (so it reports nowhere). */
    private static app.media2.StoryCallback progress(long total) {
        return new app.media2.StoryCallback(2, total, new app.media2.PendingUpload("none", 0, null, "audio/mp4", 0, null, null, null, null));
    }

    private static void assertRefused(File cipher, File out, MediaKey key) {
        try {
            // A null final argument is passed; the AssertionError thrown after it is not an
            // IOException, so a successful decryption fails the test.
            MediaEncryption.decryptFile(cipher, out, key, null);
            throw new AssertionError("a damaged ciphertext opened");
        } catch (IOException expected) {
            // temp creates out as an empty file, so this holds only if decryptFile removes its
            // output when it refuses.
            assertTrue("no plaintext is left behind", !out.exists());
        }
    }

    private static UiState download(String mediaId, MediaKey key) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // runBlocking drives the suspend function to completion on the test thread and returns its
        // result as the UiState.
        return (UiState) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                StoryRepository.INSTANCE.downloadMedia(context, "7", mediaId, key, "image/jpeg", false, null, cont));
    }

    /** The owner's chunked upload, as the app's uploaders send it: create, chunks, complete. */
    static String upload(String token, byte[] data, String sha256) throws Exception {
        // The create reply supplies the mediaId and the chunk size the server expects.
        JSONObject created = StartApp.rest("POST", "api/media", token,
                new JSONObject().put("bytes", data.length).put("kind", "story").put("sha256", sha256));
        String mediaId = created.getString("mediaId");
        int chunk = created.getInt("chunkSize");
        // Each PUT sends one slice at its byte offset; Math.min trims the final slice. With a
        // 1,048,576-byte chunk size, 2,098,434 bytes would go as 1,048,576, 1,048,576 and 1,282.
        for (int offset = 0; offset < data.length; offset += chunk) {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    StartApp.server.httpUrl() + "api/media/" + mediaId + "/chunk?offset=" + offset).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("X-App-Version", "100");
            c.setRequestProperty("Authorization", "Bearer " + token);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            c.getOutputStream().write(data, offset, Math.min(chunk, data.length - offset));
            // getResponseCode sends the request and requires every chunk to be accepted with 200.
            assertEquals(200, c.getResponseCode());
        }
        // Completing must leave the media in the ready state, or the download would have nothing
        // to fetch.
        assertEquals("ready", StartApp.rest("POST", "api/media/" + mediaId + "/complete", token, new JSONObject()).getString("status"));
        return mediaId;
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        // Seeding with the length makes the same size always give the same bytes, so a failure can
        // be reproduced.
        new Random(n).nextBytes(b);
        return b;
    }

    private static File write(byte[] data) throws IOException {
        File f = temp("src");
        Files.write(f.toPath(), data);
        return f;
    }

    private static File temp(String ext) throws IOException {
        // createTempFile creates the file on disk, so every path returned here already exists.
        return File.createTempFile("media", "." + ext, RuntimeEnvironment.getApplication().getCacheDir());
    }
}
