/*
 * Applies a chat server event to a ChatFragment: mode 0 handles a blocked-message event and any
 * other mode a screenshot-permission event. For a blocked message whose temporary id is not a
 * VoiceSender state key, the pending copy is taken out of the view model under its lock. Text
 * content is then put back into an empty input field, and a long toast shows the reason. The
 * screenshot event replaces the view model's screenshot state and toasts the contact's decision.
 */
package app.tasks;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import app.binding.CardItemBinding;
import app.media2.VoiceSender;
import kotlin.text.StringsKt;
import com.plugin.data.DmScreenshotState;
import com.plugin.data.MessageDto;
import com.plugin.ui.fragments.ChatFragment;

import java.util.Map;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class ChatEventRunnable implements Runnable {

    public final int mode;

    public final JSONObject event;

    public final ChatFragment fragment;

    public ChatEventRunnable(JSONObject jSONObject, ChatFragment chatFragment, int i4) {
        this.mode = i4;
        this.event = jSONObject;
        this.fragment = chatFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                JSONObject j4 = this.event;
                ChatFragment this$0 = this.fragment;
                Intrinsics.checkNotNullParameter(j4, "$j");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // optString yields an empty string for a missing key, so an absent or blank reason
                // falls back to the default text.
                String string2 = j4.optString("reason");
                if (StringsKt.isBlank(string2)) {
                    string2 = "Message blocked";
                }
                // A blank tempId is treated as no id at all.
                String string3 = j4.optString("tempId");
                if (StringsKt.isBlank(string3)) {
                    string3 = null;
                }
                // When the id is a key of the VoiceSender.states map, nothing is removed here. A
                // toast appears only if the event is not marked retryable.
                if ((string3 == null || !((Map) VoiceSender.states.getValue()).containsKey(string3) ? null : string3) != null) {
                    if (!j4.optBoolean("retryable", false)) {
                        Context context = this$0.getContext();
                        if (context != null) {
                            Toast.makeText(context, string2, 1).show();
                        }
                    }
                } else {
                    String string4 = j4.optString("tempId");
                    if (StringsKt.isBlank(string4)) {
                        string4 = null;
                    }
                    MessageDto removed;
                    if (string4 != null) {
                        int i4 = ChatFragment.DEFAULT_STATE;
                        ChatViewModel viewModel = this$0.getViewModel();
                        // Both maps are cleared under viewModel.lock, so the two removals happen
                        // as one step for any code taking the same lock. The change is announced
                        // afterwards, outside the lock, and only if a message was actually
                        // removed.
                        synchronized (viewModel.lock) {
                            viewModel.getPendingUploads().remove(string4);
                            removed = (MessageDto) viewModel.pendingMessages.remove(string4);
                        }
                        if (removed != null) {
                            viewModel.notifyPendingChanged();
                        }
                    } else {
                        removed = null;
                    }
                    // Only a blocked text message is put back into the input field.
                    String restoredText = null;
                    if (removed != null && Intrinsics.areEqual(removed.getMessageType(), "text")) {
                        if (app.chat.MessagePreviewKt.isProtectedMessage(removed)) {
                            int i5 = ChatFragment.DEFAULT_STATE;
                            // Protected messages are read back through getProtectedContent rather
                            // than getContent.
                            restoredText = this$0.getProtectedContent(removed);
                        } else {
                            restoredText = removed.getContent();
                        }
                    }
                    CardItemBinding cardItemBinding = this$0.binding;
                    EditText editText = cardItemBinding != null ? cardItemBinding.searchField : null;
                    boolean z4 = false;
                    // Text is restored only when it is non-blank, the input field is bound and the
                    // field is empty, so text already typed is never overwritten. Example: a
                    // removed text message "hello" and an empty field give a field showing "hello"
                    // with the cursor after the final character.
                    if (restoredText != null && !StringsKt.isBlank(restoredText) && editText != null) {
                        CharSequence currentText = editText.getText();
                        if (currentText == null || currentText.length() == 0) {
                            z4 = true;
                        }
                    }
                    if (z4 && editText != null && restoredText != null) {
                        editText.setText(restoredText);
                        editText.setSelection(restoredText.length());
                        if (removed != null && app.chat.MessagePreviewKt.isProtectedMessage(removed)) {
                            // Records that the restored text came from a protected message.
                            this$0.forwardedProtected = true;
                        }
                    }
                    Context context2 = this$0.getContext();
                    if (context2 != null) {
                        // The toast gets a second line from a string resource only when text was
                        // restored. Without a context no toast is shown at all.
                        if (z4) {
                            string2 = string2 + "\n" + context2.getString(2131887389);
                        }
                        Toast.makeText(context2, string2, 1).show();
                    }
                }
                break;
            default:
                JSONObject j5 = this.event;
                Intrinsics.checkNotNullParameter(j5, "$j");
                ChatFragment this$02 = this.fragment;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // optInt returns 0 for a missing key, so only an explicit 1 allows screenshots.
                boolean z5 = j5.optInt("allowed") == 1;
                int i6 = ChatFragment.DEFAULT_STATE;
                ChatViewModel viewModel2 = this$02.getViewModel();
                // The state is replaced before the toast, so it updates even when resolved is
                // missing or unrecognised.
                DmScreenshotState state = new DmScreenshotState(z5, null);
                viewModel2.getMutableScreenshotState().setValue(state);
                String optString = j5.optString("resolved");
                // optString gives an empty string when resolved is absent, and that value or any
                // unknown one falls to the silent default.
                if (optString != null) {
                    switch (optString) {
                        case "accepted":
                            ChatFragment.showToast(this$02, this$02.getContactName() + " allowed screenshots");
                            break;
                        case "enabled":
                            ChatFragment.showToast(this$02, this$02.getContactName() + " (admin) enabled screenshots");
                            break;
                        case "disabled":
                            ChatFragment.showToast(this$02, this$02.getContactName() + " turned screenshots off");
                            break;
                        case "declined":
                            ChatFragment.showToast(this$02, this$02.getContactName() + " declined your screenshot request");
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }
}
