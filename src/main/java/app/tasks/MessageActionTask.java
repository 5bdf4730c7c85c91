/*
 * A no-argument callback for one chat message action in a ChatFragment, chosen by kind at
 * construction. invoke calls runAction, which switches on kind. Reply, copy, forward, edit, open
 * as story and the passphrase dialog act at once. Kinds 1 and 7 and delete only open a confirm
 * dialog, whose button hands off to MessageActionClickListener with its own kind. Copy and forward
 * first check isScreenshotAllowed and the decrypted content, and show a toast instead of acting
 * when either fails.
 */
package app.tasks;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import app.chat.ChatItem;
import app.chat.PathItem;
import app.chat.RequestHelper;
import app.chat.TextItem;
import app.media2.DialogActionListener;
import app.story.StoryHandoffHelper;
import app.ui.dialog.InsetDialogBuilder;

import com.plugin.data.MessageDto;
import com.plugin.data.MessageLock;
import com.plugin.data.PassphraseStore;
import com.plugin.ui.fragments.ChatFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageActionTask extends Lambda implements Function0 {

    // kind selects which message action runs
    public final int           kind;
    public final ChatFragment  fragment;
    public final MessageDto    message;

    public MessageActionTask(ChatFragment fragment, MessageDto dto, int kind) {
        super(0);
        this.kind     = kind;
        this.fragment = fragment;
        this.message  = dto;
    }

    @Override
    public final Object invoke() {
        runAction();
        return Unit.INSTANCE;
    }

    public final void runAction() {
        int type = kind;
        MessageDto msg = message;
        ChatFragment this$0 = fragment;
        switch (type) {
            case 0:
                this$0.startReply(msg);
                return;
            case 1:
                Context context = this$0.getContext();
                if (context == null) return;
                // Kind 1 silently does nothing for a message with id 0, which kind 7 treats as
                // still sending.
                if (msg.getId() == 0) return;
                InsetDialogBuilder builder = new InsetDialogBuilder(context);
                builder.withIconRes(2131887510);
                builder.withTitleRes(2131887508);
                // The MessageActionClickListener kind (2 here, 1 for explode, 0 for delete) picks
                // what the confirm button does. Cancel gets no listener.
                builder.withNegativeButtonRes(2131887507, new MessageActionClickListener(this$0, msg, 2));
                builder.withPositiveButtonRes(android.R.string.cancel, null);
                builder.show();
                return;
            case 2:
                Context context2 = this$0.getContext();
                if (context2 == null) return;
                // A message that fails isScreenshotAllowed is never copied. The long toast looks
                // up the context again and is skipped if it is gone.
                if (!this$0.isScreenshotAllowed(msg)) {
                    String blockedMessage = context2.getString(2131887390);
                    Intrinsics.checkNotNullExpressionValue(blockedMessage, "getString(...)");
                    Context toastContext = this$0.getContext();
                    if (toastContext != null) {
                        Toast.makeText(toastContext, blockedMessage, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                // Null or empty decrypted text gets an error toast instead of an empty copy. The
                // flag from isProtectedMessage is passed along to CopyText.copy.
                String text = this$0.decryptedContent(msg);
                if (text != null && text.length() != 0) {
                    app.chat.CopyText.copy(context2, text, app.chat.MessagePreviewKt.isProtectedMessage(msg));
                    return;
                }
                String errorMessage = context2.getString(2131887355);
                Intrinsics.checkNotNullExpressionValue(errorMessage, "getString(...)");
                ChatFragment.showToast(this$0, errorMessage);
                return;
            case 3:
                Context context3 = this$0.getContext();
                if (context3 == null) return;
                if (!this$0.isScreenshotAllowed(msg)) {
                    String blockedMessage2 = context3.getString(2131887390);
                    Intrinsics.checkNotNullExpressionValue(blockedMessage2, "getString(...)");
                    Context toastContext2 = this$0.getContext();
                    if (toastContext2 != null) {
                        Toast.makeText(toastContext2, blockedMessage2, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                ChatItem item;
                // Images are forwarded by their content string as a path, without decrypting.
                // Every other type must decrypt to non-empty text, or the forward stops with a
                // toast.
                if (Intrinsics.areEqual(msg.getMessageType(), "image")) {
                    item = new PathItem(msg.getContent());
                } else {
                    String text2 = this$0.decryptedContent(msg);
                    if (text2 == null || text2.length() == 0) {
                        String errorMessage2 = context3.getString(2131887359);
                        Intrinsics.checkNotNullExpressionValue(errorMessage2, "getString(...)");
                        ChatFragment.showToast(this$0, errorMessage2);
                        return;
                    }
                    item = new TextItem(text2, app.chat.MessagePreviewKt.isProtectedMessage(msg));
                }
                // The forward item and the current contact id go to RequestHelper.startSync.
                RequestHelper.startSync(this$0, 2131296518, item, this$0.getContactId(), null, 16);
                return;
            case 4:
                // The edit box starts with the raw, undecrypted content and the cursor at its end;
                // for "hello" the selection is set to 5.
                EditText editText = new EditText(this$0.requireContext());
                editText.setText(msg.getContent());
                editText.setSelection(editText.getText().length());
                InsetDialogBuilder builder2 = new InsetDialogBuilder(this$0.requireContext());
                builder2.withTitle("Edit message");
                builder2.withCustomView(editText);
                // DialogActionListener kind 3 receives the EditText itself rather than its current
                // text, along with the message and fragment.
                builder2.withNegativeButton("Save", new DialogActionListener(editText, msg, this$0, 3));
                builder2.withPositiveButton("Cancel", null);
                builder2.show();
                return;
            case 5:
                // Two ChatMessageHandler callbacks, kinds 5 and 6, go to the story helper along
                // with the message.
                StoryHandoffHelper.openStoryFromMessage(this$0, 2131296518, msg, new ChatMessageHandler(this$0, 5), new ChatMessageHandler(this$0, 6));
                return;
            case 6:
                // unwrapPolicy returns a pair, and only its first element, cast to String, becomes
                // the dialog payload. The stored passphrase and history come from PassphraseStore
                // for this contact.
                Object payload = MessageLock.INSTANCE.unwrapPolicy(msg.getContent()).getFirst();
                PassphraseStore store = PassphraseStore.INSTANCE;
                String passphrase = store.passphraseFor(this$0.getContactId());
                List<String> history = store.historyFor(this$0.getContactId());
                // The dialog task runs on the fragment's lifecycle scope, so it is cancelled when
                // that lifecycle is destroyed.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this$0), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowPassphraseDialogTask(this$0, (String) payload, passphrase, history, null));
                return;
            case 7:
                // A message with id 0 gets a "Still sending" toast instead of the confirm dialog.
                if (msg.getId() == 0) {
                    ChatFragment.showToast(this$0, "Still sending — try again in a moment");
                    return;
                }
                InsetDialogBuilder builder3 = new InsetDialogBuilder(this$0.requireContext());
                builder3.withTitle("Explode this message?");
                builder3.withMessage("This permanently deletes it from the server and both devices. There's no recovery.");
                builder3.withNegativeButton("💥 Explode", new MessageActionClickListener(this$0, msg, 1));
                builder3.withPositiveButton("Cancel", null);
                builder3.show();
                return;
            default:
                // Any kind above 7 lands here: a delete confirm with MessageActionClickListener
                // kind 0 on the Delete button.
                InsetDialogBuilder builder4 = new InsetDialogBuilder(this$0.requireContext());
                builder4.withTitle("Delete message?");
                builder4.withMessage("This removes it for everyone in the chat.");
                builder4.withNegativeButton("Delete", new MessageActionClickListener(this$0, msg, 0));
                builder4.withPositiveButton("Cancel", null);
                builder4.show();
        }
    }
}
