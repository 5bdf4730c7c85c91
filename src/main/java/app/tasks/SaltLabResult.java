package app.tasks;

import java.util.List;

/**
 * A message sealed by Salt Lab's encrypt step (actions.ActionClickListener kind 10), in the
 * app's own passphrase envelope (MessageLock): the envelope's four dot-separated words and the
 * bytes they carry. SaltLabResultAction shows it.
 */
public final class SaltLabResult {
    /** The message that was sealed. */
    public final String title;
    /** The envelope's words: format tag, salt, nonce, ciphertext with tag. */
    public final List words;
    public final byte[] salt;
    public final byte[] nonce;
    /** The ciphertext without its tag. */
    public final byte[] ciphertext;
    /** The 16-byte GCM tag. */
    public final byte[] tag;
    /** Further bytes the envelope carries, or null. */
    public final byte[] extra;
    /** Whether the "seal it again" hint step is shown. */
    public final boolean showHint;

    public SaltLabResult(String title, List words, byte[] salt, byte[] nonce, byte[] ciphertext, byte[] tag,
            byte[] extra, boolean showHint) {
        this.title = title;
        this.words = words;
        this.salt = salt;
        this.nonce = nonce;
        this.ciphertext = ciphertext;
        this.tag = tag;
        this.extra = extra;
        this.showHint = showHint;
    }
}
