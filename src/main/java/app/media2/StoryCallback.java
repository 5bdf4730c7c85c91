/*
 * One Function1 lambda class whose kind field selects one of several behaviours. Kinds 0 to 2 take
 * a byte count and report PREPARING progress to SnapSender, StoryUploader or VoiceSender. Kind 3
 * and higher take a Boolean send result and update the pending target in a ChatFragment (kind 3)
 * or GroupChatFragment (higher). invoke unboxes the argument, dispatches to onTime or onDone, and
 * returns Unit. The fragment field is cast to a different type for each kind, so the kind and the
 * object given to the constructor must match.
 */
package app.media2;

import android.content.Context;

import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.GroupChatFragment;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StoryCallback extends Lambda implements Function1 {
    /**
     * fragment must be an Attachment (kind 0), StoryUploadTask (1), PendingUpload (2),
     * ChatFragment (3) or GroupChatFragment (4 and up).
     */
    public StoryCallback(int kind, long messageId, Object f) {
        super(1);
        this.kind = kind;
        this.fragment = f;
        this.messageId = messageId;
    }
    public final Object fragment;
    public final int kind;

    /**
     * For kinds 3 and up this is the id compared against replyToId; for kinds 0 to 2 it is passed
     * as the last argument to updateProgress.
     */
    public final long messageId;

    public final void onDone(boolean sent) {
        switch (this.kind) {
            case 3: {
                ChatFragment chat = (ChatFragment) this.fragment;
                // On failure, replyToId is cleared only if it still equals this message, so a
                // different target chosen in the meantime is kept; the toast is skipped when
                // getContext returns null, as it does for a detached fragment.
                if (!sent) {
                    Long pending = chat.replyToId;
                    // Comparing a Long with a long unboxes the Long, so this compares values, not
                    // object identity: 42L matches 42 even in distinct Long objects.
                    if (pending != null && pending == this.messageId) {
                        chat.replyToId = (Long) null;
                    }
                    Context context = chat.getContext();
                    if (context != null) {
                        String str = context.getString(2131887383);
                        Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                        ChatFragment.showToast(chat, str);
                    }
                    return;
                }
                // On success, the target is cleared only when scrollToMessageId returns true;
                // otherwise replyToId stays set.
                Long pending = chat.replyToId;
                if (pending != null && pending == this.messageId) {
                    boolean scrolled = chat.scrollToMessageId(this.messageId);
                    if (scrolled) {
                        chat.replyToId = (Long) null;
                    }
                }
                return;
            }
            default: {
                if (!sent) {
                    GroupChatFragment chat = (GroupChatFragment) this.fragment;
                    Long pending = chat.replyToId;
                    if (pending != null && pending == this.messageId) {
                        chat.replyToId = (Long) null;
                    }
                    Context context = chat.getContext();
                    if (context != null) {
                        String str = context.getString(2131887383);
                        Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                        chat.showToast(str, false);
                    }
                    return;
                }
                GroupChatFragment chat = (GroupChatFragment) this.fragment;
                Long pending = chat.replyToId;
                if (pending != null && pending == this.messageId) {
                    boolean scrolled = chat.scrollToMessageId(this.messageId);
                    if (scrolled) {
                        chat.replyToId = (Long) null;
                    }
                }
                return;
            }
        }
    }

    /**
     * Called only for kinds 0 to 2; each kind forwards the written count to its own sender.
     */
    public final void onTime(long written) {
        switch (this.kind) {
            case 0: {
                SnapSender communicator = SnapSender.INSTANCE;
                Attachment fragment = (Attachment) this.fragment;
                // Progress is always reported with the PREPARING state, together with the written
                // count and messageId.
                SendStatus state = SendStatus.PREPARING;
                SnapSender.updateProgress(fragment, state, written, this.messageId);
                return;
            }
            case 1: {
                ConcurrentHashMap activeUploadTask = StoryUploader.activeUploads;
                StoryUploadTask communicator = (StoryUploadTask) this.fragment;
                // Kind 1 first checks that this task is still the one registered under its id in
                // activeUploads. If the entry was removed or replaced, it throws
                // CancellationException to abort the caller instead of reporting progress for a
                // stale task.
                if (activeUploadTask.get(communicator.id) != communicator) {
                    throw new CancellationException("discarded");
                }
                StoryUploader uploader = StoryUploader.INSTANCE;
                TaskState progress = TaskState.PREPARING;
                uploader.updateProgress(communicator, progress, written, this.messageId);
                return;
            }
            default: {
                VoiceSender communicator = VoiceSender.INSTANCE;
                PendingUpload fragment = (PendingUpload) this.fragment;
                SendStatus state = SendStatus.PREPARING;
                VoiceSender.updateProgress(fragment, state, written, this.messageId);
                return;
            }
        }
    }

    /**
     * Kinds 0 to 2 expect a Number and kind 3 and higher expect a Boolean; any other argument type
     * throws ClassCastException.
     */
    @Override
    public final Object invoke(Object o) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                this.onTime(((Number) o).longValue());
                return unit;
            case 1:
                this.onTime(((Number) o).longValue());
                return unit;
            case 2:
                this.onTime(((Number) o).longValue());
                return unit;
            case 3:
                this.onDone((Boolean) o);
                return unit;
            default:
                this.onDone((Boolean) o);
                return unit;
        }
    }
}
