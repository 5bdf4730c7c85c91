/*
 * Performs one action on a single group message, picked by the option fixed at construction:
 * reply, confirm deletion of a sent message, copy its text, forward it, edit it, open it as a
 * story handoff, or confirm deletion for the whole group. Readability is checked first for copy
 * and forward, and protected messages are decrypted through the fragment before their text is
 * used. Dialog branches only build the dialog; the button listeners do the actual work. invoke
 * runs runAction for every option and returns Unit.
 */
package app.tasks;

import android.content.Context;
import android.widget.EditText;

import app.chat.ChatItem;
import app.chat.PathItem;
import app.chat.RequestHelper;
import app.chat.TextItem;
import app.media2.DialogActionListener;
import app.story.StoryHandoffHelper;
import app.ui.dialog.InsetDialogBuilder;
import com.plugin.data.MessageDto;
import com.plugin.ui.fragments.GroupChatFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Message actions for GroupChatFragment.
 */
public final class GroupMessageAction extends Lambda implements Function0 {
    public final int option;
    public final GroupChatFragment fragment;
    public final MessageDto message;

    public GroupMessageAction(GroupChatFragment fragment, MessageDto message, int option) {
        super(0);
        this.option = option;
        this.fragment = fragment;
        this.message = message;
    }

    public final void runAction() {
        int option = this.option;
        // Shared text slot for copy and forward; it stays null when the message has no readable
        // text.
        String str = null;
        MessageDto message = this.message;
        GroupChatFragment fragment = this.fragment;
        switch (option) {
            case 0:
                // Reply goes straight to the fragment without a context check.
                GroupChatFragment.replyToMessage(fragment, message);
                return;
            case 1: {
                int defaultState = GroupChatFragment.DEFAULT_STATE;
                Context ctx = fragment.getContext();
                // Needs a context and a non-zero id; a message with id 0 gets no delete dialog.
                if (ctx != null && message.getId() != 0L) {
                    InsetDialogBuilder b = new InsetDialogBuilder(ctx);
                    b.withIconRes(2131887510);
                    b.withTitleRes(2131887509);
                    b.withNegativeButtonRes(2131887507, new DeleteMessageClickListener(fragment, message, 0));
                    b.withPositiveButtonRes(android.R.string.cancel, null);
                    b.show();
                    return;
                }
                return;
            }
            case 2: {
                int defaultState = GroupChatFragment.DEFAULT_STATE;
                Context context = fragment.getContext();
                if (context != null) {
                    // Unreadable messages show a notice with the flag set to true and copy
                    // nothing.
                    if (!fragment.canReadMessage(message)) {
                        String string = context.getString(2131887390);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        fragment.showNotice(string, true);
                        return;
                    }
                    if (GroupChatFragment.hasReadableText(message)) {
                        // Protected messages are copied from the fragment's decrypted content, and
                        // others from the raw content.
                        str = !app.chat.MessagePreviewKt.isProtectedMessage(message) ? message.getContent() : fragment.decryptedContent(message);
                    }
                    if (str != null && str.length() != 0) {
                        // The protected flag is passed along with the text to the copy helper.
                        app.chat.CopyText.copy(context, str, app.chat.MessagePreviewKt.isProtectedMessage(message));
                        return;
                    } else {
                        // Null or empty text, including a null decryption result, shows a notice
                        // with the flag false.
                        String string2 = context.getString(2131887355);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        fragment.showNotice(string2, false);
                        return;
                    }
                }
                return;
            }
            case 3: {
                int defaultState = GroupChatFragment.DEFAULT_STATE;
                Context context2 = fragment.getContext();
                if (context2 != null) {
                    // Forward applies the same readability gate as copy before building anything.
                    if (!fragment.canReadMessage(message)) {
                        String string3 = context2.getString(2131887390);
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                        fragment.showNotice(string3, true);
                        return;
                    }
                    ChatItem pending = null;
                    // Images are forwarded by their content string as a path item, without the
                    // readable-text check used for text.
                    if (Intrinsics.areEqual(message.getMessageType(), "image")) {
                        pending = new PathItem(message.getContent());
                    } else {
                        if (GroupChatFragment.hasReadableText(message)) {
                            if (!app.chat.MessagePreviewKt.isProtectedMessage(message)) {
                                str = message.getContent();
                            } else {
                                str = fragment.decryptedContent(message);
                            }
                        }
                        if (str == null || str.length() == 0) {
                            String string4 = context2.getString(2131887359);
                            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                            fragment.showNotice(string4, false);
                            return;
                        }
                        // Text is wrapped together with its protected flag.
                        pending = new TextItem(str, app.chat.MessagePreviewKt.isProtectedMessage(message));
                    }
                    // Forwards from the group chat destination with the item and this group's id.
                    RequestHelper.forward(fragment, 2131296663, pending, null, fragment.getGroupId(), 8);
                    return;
                }
                return;
            }
            case 4: {
                int defaultState = GroupChatFragment.DEFAULT_STATE;
                Context context3 = fragment.getContext();
                if (context3 != null) {
                    EditText input = new EditText(context3);
                    input.setText(message.getContent());
                    // Places the cursor at the end of the existing text.
                    input.setSelection(input.getText().length());
                    InsetDialogBuilder builder = new InsetDialogBuilder(context3);
                    builder.withTitle("Edit message");
                    builder.withCustomView(input);
                    // Save is on the negative button; DialogActionListener option 5 gets the
                    // input, the message and the fragment.
                    builder.withNegativeButton("Save", new DialogActionListener(input, message, fragment, 5));
                    builder.withPositiveButton("Cancel", null);
                    builder.show();
                    return;
                }
                return;
            }
            case 5:
                // Two GroupChatFragment callbacks, options 25 and 26, are handed to the story
                // helper along with the message.
                StoryHandoffHelper.open(fragment, 2131296663, message, new GroupChatCallback2(fragment, 25), new GroupChatCallback2(fragment, 26));
                return;
            // Any option from 6 up reaches this confirmation, whose Delete button uses
            // DeleteMessageClickListener option 1, while the earlier delete uses option 0.
            default: {
                int defaultState = GroupChatFragment.DEFAULT_STATE;
                Context context4 = fragment.getContext();
                if (context4 != null) {
                    InsetDialogBuilder b2 = new InsetDialogBuilder(context4);
                    b2.withTitle("Delete message?");
                    b2.withMessage("This removes it for everyone in the group.");
                    b2.withNegativeButton("Delete", new DeleteMessageClickListener(fragment, message, 1));
                    b2.withPositiveButton("Cancel", null);
                    b2.show();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final Object invoke() {
        // Every option calls runAction and returns Unit; the switch does not change the result.
        Unit unit = Unit.INSTANCE;
        switch (this.option) {
            case 0:
                runAction();
                return unit;
            case 1:
                runAction();
                return unit;
            case 2:
                runAction();
                return unit;
            case 3:
                runAction();
                return unit;
            case 4:
                runAction();
                return unit;
            case 5:
                runAction();
                return unit;
            default:
                runAction();
                return unit;
        }
    }
}
