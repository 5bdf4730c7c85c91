/*
 * An immutable holder for one recipient's key id and its wrapped key, nonce and ciphertext bytes.
 * Only the id is checked for null, and the arrays are kept as given.
 */
package app.context;

import kotlin.jvm.internal.Intrinsics;

public final class RecipientKeyBundle {
    public final String recipientKeyId;
    public final byte[] wrappedKey;
    public final byte[] nonce;
    public final byte[] ciphertext;

    public RecipientKeyBundle(String str, byte[] bArr, byte[] bArr2, byte[] bArr3) {
        Intrinsics.checkNotNullParameter(str, "recipientKeyId");
        this.recipientKeyId = str;
        this.wrappedKey = bArr;
        this.nonce = bArr2;
        this.ciphertext = bArr3;
    }
}
