/*
 * Turns one ChatFragment into many one-argument callbacks, picked by kind. Kinds 0 and 6 answer
 * whether a message is selected or queued, and 1 toggles selection and redraws the rows. Kinds 5
 * and 15, and any kind without a case, map a message to display text. Kind 14 handles a captured
 * media draft, and the rest show a screenshot-consent toast through notifyScreenshotState.
 * Selection state is the fragment's pendingLocalIds set, which kind 0 reads and kind 1 writes.
 * isMatch and textFor give typed access to the predicate and text paths, and invoke's default
 * branch goes through textFor.
 */
package app.tasks;

import android.content.Context;
import app.chat.nav.DispatchLambda;
import app.media.MediaHelper;
import app.media2.MediaDraft;
import app.media2.SnapCacheKt;
import com.plugin.data.DmScreenshotState;
import com.plugin.data.MessageDto;
import com.plugin.data.TokenManager;
import com.plugin.ui.fragments.ChatFragment;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Callbacks for ChatFragment; the kind selects which one this instance runs.
public final class ChatMessageHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final ChatFragment fragment;

    public ChatMessageHandler(ChatFragment fragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        MessageDto msg;
        Boolean bool;
        DmScreenshotState state;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Each case first casts obj to the type its kind expects, so a wrong argument type throws
        // ClassCastException before any fragment state is read or changed.
        switch (kind) {
            case 0:
                msg = (MessageDto) obj;
                // checkNotNullParameter throws on a null message and names it in the exception;
                // the later cases do the same with their own names.
                Intrinsics.checkNotNullParameter(msg, "it");
                bool = fragment.pendingLocalIds.contains(fragment.messageKey(msg));
                return bool;

            case 1: // toggles the message's selection
                msg = (MessageDto) obj;
                Intrinsics.checkNotNullParameter(msg, "it");
                fragment.getClass();
                String msgKey = msg.getLocalId();
                if (msgKey == null) {
                    msgKey = msg.getContent();
                }
                HashSet hashSet = fragment.pendingLocalIds;
                // HashSet.add returns false when the key is already present, which makes this a
                // toggle: an absent key is added, and a second call with the same message removes
                // it.
                if (!hashSet.add(msgKey)) {
                    hashSet.remove(msgKey);
                }
                // Rows are refreshed only after the set has changed, so they read the new
                // selection.
                fragment.refreshRows();
                return unit;

            case 2:
                state = (DmScreenshotState) obj;
                // Kinds 2, 3, 4 and 7 through 13 ignore the state value; only the kind decides
                // which toast notifyScreenshotState shows.
                notifyScreenshotState();
                return unit;

            case 3:
                state = (DmScreenshotState) obj;
                notifyScreenshotState();
                return unit;

            case 4:
                state = (DmScreenshotState) obj;
                notifyScreenshotState();
                return unit;

            case 5:
                msg = (MessageDto) obj;
                Intrinsics.checkNotNullParameter(msg, "m");
                return fragment.lookupLocalText(msg);

            case 6:
                msg = (MessageDto) obj;
                Intrinsics.checkNotNullParameter(msg, "m");
                // The queue lookup is keyed by message content, not by the local id used for
                // selection.
                bool = fragment.getViewModel().isQueued(msg.getContent());
                return bool;

            case 7:
                state = (DmScreenshotState) obj;
                notifyScreenshotState();
                return unit;

            case 8:
                state = (DmScreenshotState) obj;
                notifyScreenshotState();
                return unit;

            case 9:
                state = (DmScreenshotState) obj;
                notifyScreenshotState();
                return unit;

            case 10:
                state = (DmScreenshotState) obj;
                notifyScreenshotState();
                return unit;

            case 11:
                state = (DmScreenshotState) obj;
                notifyScreenshotState();
                return unit;

            case 12:
                state = (DmScreenshotState) obj;
                notifyScreenshotState();
                return unit;

            case 13:
                state = (DmScreenshotState) obj;
                notifyScreenshotState();
                return unit;

            case 14: // shows the captured draft, or releases its file when there is no chat to send to
                MediaDraft draft = (MediaDraft) obj;
                Intrinsics.checkNotNullParameter(draft, "draft");
                Context ctx = fragment.getContext();
                // A null context also takes the release path, even when a contact id is set.
                if (ctx != null && fragment.getContactId() != -1) {
                    // The dialog is stored in pendingDialog, and its DispatchLambda, built with
                    // kind 3, gets the same draft object.
                    fragment.pendingDialog = MediaHelper.buildDraftDialog(
                            ctx, draft, fragment.getDisplayName(), fragment.lockOutgoing,
                            new DispatchLambda(fragment, 3, draft)
                    );
                } else {
                    MediaDraft discardedDraft = draft;
                    ConcurrentHashMap.KeySetView keySet = SnapCacheKt.trackedPaths;
                    SnapCacheKt.releaseFile(discardedDraft.file);
                }
                return unit;

            case 15: // own messages use the local text, others the cached text
                msg = (MessageDto) obj;
                Intrinsics.checkNotNullParameter(msg, "m");
                fragment.getClass();
                if (msg.getSenderId() == TokenManager.INSTANCE.getUserId()) {
                    return fragment.lookupLocalText(msg);
                }
                return fragment.lookupCachedText(msg);

            default:
                return textFor((MessageDto) obj);
        }
    }

    /**
     * Typed form of kinds 0 and 6: kind 0 checks the selection set via messageKey, and every other
     * kind checks the view model's queue by content.
     */
    public final Boolean isMatch(MessageDto msg) {
        ChatFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(msg, "it");
                return fragment.pendingLocalIds.contains(fragment.messageKey(msg));

            default:
                Intrinsics.checkNotNullParameter(msg, "m");
                return fragment.getViewModel().isQueued(msg.getContent());
        }
    }

    // Kind 5 always uses the local text; other kinds pick it by sender.
    public final String textFor(MessageDto msg) {
        ChatFragment fragment = this.fragment;
        switch (kind) {
            case 5:
                Intrinsics.checkNotNullParameter(msg, "m");
                return fragment.lookupLocalText(msg);

            default:
                Intrinsics.checkNotNullParameter(msg, "m");
                fragment.getClass();
                // Own messages are recognised by comparing the sender id with TokenManager's
                // current user id.
                if (msg.getSenderId() == TokenManager.INSTANCE.getUserId()) {
                    return fragment.lookupLocalText(msg);
                }
                return fragment.lookupCachedText(msg);
        }
    }

    // Shows the toast that belongs to this kind's screenshot-consent event.
    public final void notifyScreenshotState() {
        switch (kind) {
            case 2:
            case 8:
            case 10:
                ChatFragment.showToast(fragment, "Screenshots enabled");
                return;
            case 3:
            case 11:
                ChatFragment.showToast(fragment, "Request declined");
                return;
            case 4:
            case 12:
                ChatFragment.showToast(fragment, "Request cancelled");
                return;
            case 7:
            case 9:
                ChatFragment.showToast(fragment, "Screenshots turned off");
                return;
            // Kind 13 lands here, as does any kind without a case above, so this toast names the
            // fragment's current contact.
            default:
                ChatFragment.showToast(fragment, "Request sent to " + fragment.getContactName());
                return;
        }
    }
}
