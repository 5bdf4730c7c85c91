/*
 * Skips one chat in the per-chat rotation: pressing its button asks the owner to prompt for the
 * chat after chatIndex without storing anything.
 */
package app.backup;

import android.content.DialogInterface;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NextChatListener implements DialogInterface.OnClickListener {
    public final ChatSettingsFragment2 owner;
    public final int chatCount;
    public final List chatIds;
    public final int chatIndex;

    public NextChatListener(ChatSettingsFragment2 owner, List chatIds, int chatIndex, int chatCount) {
        this.owner = owner;
        this.chatIds = chatIds;
        this.chatIndex = chatIndex;
        this.chatCount = chatCount;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = ChatSettingsFragment2.INITIAL_STATE;
        ChatSettingsFragment2 owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        List ids = this.chatIds;
        Intrinsics.checkNotNullParameter(ids, "$ids");
        // chatCount goes unchanged into the slot where ChatPassphraseListener passes its rotated
        // count, so a skipped chat does not add to it.
        owner.promptPassphrases(this.chatIndex + 1, this.chatCount, ids);
    }
}
