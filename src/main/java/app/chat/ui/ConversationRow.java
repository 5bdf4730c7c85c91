/*
 * Immutable value for one conversation row: the conversation plus pinned and online flags. equals
 * compares all three, which ConversationDiffCallback uses for its content check, and hashCode
 * combines the same three so equal rows hash alike.
 */
package app.chat.ui;

import com.plugin.data.ConversationDto;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationRow {
    public final ConversationDto conversation;
    public final boolean pinned;
    public final boolean online;

    public ConversationRow(ConversationDto conversation, boolean pinned, boolean online) {
        this.conversation = conversation;
        this.pinned = pinned;
        this.online = online;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConversationRow)) return false;
        ConversationRow that = (ConversationRow) other;
        if (!Intrinsics.areEqual(this.conversation, that.conversation)) return false;
        if (this.pinned != that.pinned) return false;
        return this.online == that.online;
    }

    @Override
    public final int hashCode() {
        int result = this.conversation.hashCode();
        // The hash is (conversation hash times 31 plus pinned hash) times 31, plus the online
        // hash. Example: conversation hash 1, pinned true (1231), online false (1237) gives 1262
        // times 31 plus 1237, which is 40359.
        result = (result * 31 + Boolean.hashCode(this.pinned)) * 31;
        return Boolean.hashCode(this.online) + result;
    }

    @Override
    public final String toString() {
        return "ConvRow(conv=" + this.conversation + ", pinned=" + this.pinned + ", online=" + this.online + ")";
    }
}
