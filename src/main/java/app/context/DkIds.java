/*
 * Pairs a sender id and a recipient id with an optional sender SPKI. EnvelopeCodec writes this
 * form under "dk" and checks that both ids are 64 hex characters.
 */
package app.context;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class DkIds {
    public final String sender;
    public final String recipient;
    public final byte[] senderSpki;

    public DkIds(String sender, String recipient, byte[] senderSpki) {
        this.sender = sender;
        this.recipient = recipient;
        this.senderSpki = senderSpki;
    }

    public final boolean equals(Object other) {
        if (!(other instanceof DkIds)) {
            return false;
        }
        DkIds dkIds = (DkIds) other;
        if (Intrinsics.areEqual(this.sender, dkIds.sender) && Intrinsics.areEqual(this.recipient, dkIds.recipient)) {
            byte[] ownSpki = this.senderSpki;
            byte[] otherSpki = dkIds.senderSpki;
            // Arrays are compared by content. A null SPKI matches only another null, so a null
            // against an array falls through to false.
            if (ownSpki != null && otherSpki != null) {
                return Arrays.equals(ownSpki, otherSpki);
            }
            if (ownSpki == null && otherSpki == null) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // The SPKI is left out, so any two objects that equals accepts still hash alike. Both ids
        // must be non-null here.
        return this.recipient.hashCode() + (this.sender.hashCode() * 31);
    }

    public final String toString() {
        return "DkIds(sender=" + this.sender + ", recipient=" + this.recipient + ", senderSpki=" + Arrays.toString(this.senderSpki) + ")";
    }
}
