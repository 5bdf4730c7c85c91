/*
 * Serves one GroupChatFragment as a set of no-argument callbacks chosen by mode. Modes 0, 1 and 3
 * compute a value from the fragment's arguments or input state. Other modes run perform, which
 * refreshes data, updates the title or status, or re-binds message rows with a payload, and then
 * yield Unit. Every branch reads the fragment's fields at call time, so results follow its current
 * binding, adapter and arguments.
 */
package app.tasks;

import android.os.BaseBundle;
import android.text.Editable;

import app.binding.FragmentGroupChatBinding;
import kotlin.text.StringsKt;
import app.chat.MessageAdapter;
import com.plugin.data.MessageDto;
import com.plugin.ui.fragments.GroupChatFragment;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GroupChatAction5<R> extends Lambda<R> implements Function0<R> {

    public final int mode;

    public final GroupChatFragment fragment;

    public GroupChatAction5(GroupChatFragment groupChatFragment, int i4) {
        super(0);
        this.mode = i4;
        this.fragment = groupChatFragment;
    }

    /**
     * Reached from value only for modes other than 0, 1 and 3. Each branch returns straight away,
     * and any mode not listed falls through to the snap-row branch.
     */
    public final void perform() {
        int i4 = this.mode;
        GroupChatFragment groupChatFragment = this.fragment;
        switch (i4) {
            case 2:
                // Does nothing while the view is not bound or the adapter is unset.
                if (groupChatFragment.binding != null) {
                    MessageAdapter messageAdapter = groupChatFragment.adapter;
                    if (messageAdapter != null) {
                        List currentList = messageAdapter.getCurrentList();
                        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                        int size = currentList.size();
                        for (int i6 = 0; i6 < size; i6++) {
                            MessageDto messageDto = (MessageDto) currentList.get(i6);
                            Intrinsics.checkNotNull(messageDto);
                            // Only protected, snap and reply rows show a lock state.
                            if (!app.chat.MessagePreviewKt.isProtectedMessage(messageDto) && !Intrinsics.areEqual(messageDto.getMessageType(), "snap")) {
                                Long replyToId = messageDto.getReplyToId();
                                // A missing replyToId counts as 0, so only a positive id marks a
                                // reply.
                                if ((replyToId != null ? replyToId.longValue() : 0L) <= 0L) {
                                    continue;
                                }
                            }
                            // The adapter field is read again for each matched row. If it is null
                            // here, Kotlin's uninitialised-property exception is thrown.
                            MessageAdapter messageAdapter2 = groupChatFragment.adapter;
                            if (messageAdapter2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                            // Notifies a single position with a payload, which RecyclerView hands
                            // to the adapter's bind so it can do a partial update instead of a
                            // full rebind.
                            messageAdapter2.notifyItemRangeChanged(i6, 1, "p7b_lock_row");
                        }
                        // After the rows are updated, the lock state is recomputed for the message
                        // currently selected in the view model, which may be null.
                        groupChatFragment.updateLockState((MessageDto) groupChatFragment.getViewModel().selectedMessageState.getValue());
                    }
                }
                return;
            // Modes 4, 5 and 7 run without checking that the view is bound; only mode 6 checks the
            // binding before refreshing.
            case 4:
                int i5 = GroupChatFragment.DEFAULT_STATE;
                groupChatFragment.getViewModel().refresh();
                return;
            case 5:
                int i7 = GroupChatFragment.DEFAULT_STATE;
                groupChatFragment.showStatus("Group photo updated", false);
                return;
            case 6:
                if (groupChatFragment.binding != null) {
                    groupChatFragment.getViewModel().refresh();
                }
                return;
            case 7:
                int i8 = GroupChatFragment.DEFAULT_STATE;
                groupChatFragment.refreshTitle();
                return;
            // Re-binds every row whose type is "snap" with its own payload. Rows of other types
            // are left alone.
            default:
                if (groupChatFragment.binding != null) {
                    MessageAdapter messageAdapter3 = groupChatFragment.adapter;
                    if (messageAdapter3 != null) {
                        List currentList2 = messageAdapter3.getCurrentList();
                        Intrinsics.checkNotNullExpressionValue(currentList2, "getCurrentList(...)");
                        int size2 = currentList2.size();
                        for (int i9 = 0; i9 < size2; i9++) {
                            Object obj = currentList2.get(i9);
                            Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                            if (Intrinsics.areEqual(((MessageDto) obj).getMessageType(), "snap")) {
                                MessageAdapter messageAdapter4 = groupChatFragment.adapter;
                                if (messageAdapter4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                    throw null;
                                }
                                messageAdapter4.notifyItemRangeChanged(i9, 1, "p7b_snap_row");
                            }
                        }
                    }
                }
                return;
        }
    }

    @Override // app.util.function.ActionFunction
    @SuppressWarnings("unchecked")
    public final R invoke() {
        // Typed as the caller expects it: an Int for mode 0, a String for 1, a Boolean for 3, Unit otherwise.
        return (R) value();
    }

    public final Object value() {
        Unit unit = Unit.INSTANCE;
        int i4 = this.mode;
        // Returned as the group id only when the fragment has no arguments bundle. A bundle
        // without the key yields Bundle.getInt's default of 0 instead.
        int missing = -1;
        GroupChatFragment groupChatFragment = this.fragment;
        switch (i4) {
            case 0: {
                BaseBundle arguments = groupChatFragment.getArguments();
                return arguments != null ? arguments.getInt("groupId") : missing;
            }
            case 1: {
                // Falls back to "Group" when there are no arguments or no groupName entry.
                BaseBundle arguments = groupChatFragment.getArguments();
                if (arguments != null) {
                    String string = arguments.getString("groupName");
                    if (string != null) {
                        return string;
                    }
                }
                return "Group";
            }
            case 3: {
                FragmentGroupChatBinding binding = groupChatFragment.binding;
                boolean z;
                if (binding != null) {
                    Editable text = binding.messageInput.getText();
                    // True only when the view is bound, the message input is empty or whitespace,
                    // and getSelectionIndex is not -1; an unbound view gives false. Example: blank
                    // input with selection index 2 gives true, while any typed text gives false.
                    z = (text == null || StringsKt.isBlank(text)) && groupChatFragment.getSelectionIndex() != -1;
                } else {
                    z = false;
                }
                return z;
            }
            // perform runs for its side effects, and Unit is returned so the callback still
            // produces a value.
            default:
                perform();
                return unit;
        }
    }
}
