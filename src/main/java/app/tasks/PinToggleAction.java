/*
 * Toggles whether a DM or group chat is pinned when invoked, then reloads the matching list in the
 * messages fragment. Unpinning is direct. Pinning passes PinnedChats the ids of the chats
 * currently listed, and the PinResult decides between a reload and a toast.
 */
package app.tasks;

import android.content.Context;

import com.plugin.data.ConversationDto;
import com.plugin.data.GroupDto;
import com.plugin.data.PinnedChats;
import com.plugin.ui.fragments.MessagesFragment;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PinToggleAction extends Lambda implements Function0 {
    public final MessagesFragment fragment;
    public final PinnedChats.Kind kind;
    /**
     * Passed to PinnedChats as the chat id: a contact id for DMs and a group id for groups.
     */
    public final int index;

    public PinToggleAction(MessagesFragment messagesFragment, PinnedChats.Kind kind, int i) {
        super(0);
        this.fragment = messagesFragment;
        this.kind = kind;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        int i = MessagesFragment.requestId;
        MessagesFragment fragment = this.fragment;
        Context contextK = fragment.getContext();
        // A null context means the fragment is detached, and the toggle does nothing.
        if (contextK != null) {
            Context ctx = contextK;
            PinnedChats pinnedChats = PinnedChats.INSTANCE;
            PinnedChats.Kind kind = this.kind;
            int id = this.index;
            if (pinnedChats.isPinned(ctx, kind, id)) {
                pinnedChats.unpin(ctx, kind, id);
                // reloadLists is called with different flag sets for unpin, DM pin and group pin.
                MessagesFragment.reloadLists(fragment, false, false, 3);
            } else {
                // Ids of every chat currently listed, in list order.
                ArrayList<Integer> list;
                if (kind == PinnedChats.Kind.DM) {
                    Iterable iterable = (Iterable) fragment.getViewModel().conversations.getValue();
                    list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        list.add(Integer.valueOf(((ConversationDto) it.next()).getContactId()));
                    }
                } else {
                    Iterable iterable2 = (Iterable) fragment.getViewModel().groups.getValue();
                    ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                    Iterator it2 = iterable2.iterator();
                    while (it2.hasNext()) {
                        arrayList.add(Integer.valueOf(((GroupDto) it2.next()).getId()));
                    }
                    list = arrayList;
                }
                // Pinning receives the full listed id order, not just the one id.
                PinnedChats.PinResult resultPin = PinnedChats.INSTANCE.pin(ctx, kind, id, list);
                // ALREADY is handled like PINNED, so the list is reloaded either way.
                if (resultPin == PinnedChats.PinResult.PINNED || resultPin == PinnedChats.PinResult.ALREADY) {
                    if (kind == PinnedChats.Kind.DM) {
                        MessagesFragment.reloadLists(fragment, true, false, 2);
                    } else {
                        MessagesFragment.reloadLists(fragment, false, true, 1);
                    }
                } else if (resultPin == PinnedChats.PinResult.FULL) {
                    String strString = ctx.getString(kind == PinnedChats.Kind.DM ? 2131887403 : 2131887404, Integer.valueOf(5));
                    fragment.showToast(strString);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
