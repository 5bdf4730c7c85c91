/*
 * Immutable value for the quote shown above a reply: a sender name, the quoted text and a missing
 * flag. Equality and hashing cover all three fields.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;


public final class ReplyQuote {
    public final boolean missing;
    public final String name;
    public final String text;

    public ReplyQuote(String name, String text, boolean missing) {
        this.name = name;
        this.text = text;
        this.missing = missing;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplyQuote)) {
            return false;
        }
        ReplyQuote replyQuote = (ReplyQuote) obj;
        if (!Intrinsics.areEqual(this.name, replyQuote.name) || !Intrinsics.areEqual(this.text, replyQuote.text) || this.missing != replyQuote.missing) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // equals compares with the null-safe areEqual, but hashCode calls name.hashCode() and
        // text.hashCode() directly, so both must be non-null whenever the quote is hashed.
        return Boolean.hashCode(this.missing) + (this.name.hashCode() * 31 + this.text.hashCode()) * 31;
    }

    public final String toString() {
        return "ReplyQuote(name=" + this.name + ", text=" + this.text + ", missing=" + this.missing + ")";
    }
}
