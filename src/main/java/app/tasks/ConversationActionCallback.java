/*
 * Runs one of two actions for a conversation in MessagesFragment, selected by the kind given to
 * the constructor; invoke calls perform and returns Unit whatever the kind. Kind 0 opens a rename
 * dialog whose field starts with the locally stored custom name. Its Save and Reset buttons go to
 * listener classes that receive the conversation and fragment. Any other kind asks the fragment to
 * show its DM confirmation dialog with UserDataSupplier.blankSupplierB.
 */
package app.tasks;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.media2.DialogActionListener;
import app.ui.dialog.InsetDialogBuilder;

import com.plugin.data.ConversationDto;
import com.plugin.data.DmLocalStore;
import com.plugin.ui.fragments.MessagesFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConversationActionCallback extends Lambda implements Function0 {
    public final int kind;
    public final ConversationDto $conversation;
    public final MessagesFragment fragment;

    public ConversationActionCallback(MessagesFragment messagesFragment, ConversationDto conversationDto, int i) {
        super(0);
        this.kind = i;
        this.fragment = messagesFragment;
        this.$conversation = conversationDto;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                perform();
                return Unit.INSTANCE;
            default:
                perform();
                return Unit.INSTANCE;
        }
    }

    public final void perform() {
        int i = this.kind;
        ConversationDto conversationDto = this.$conversation;
        MessagesFragment messagesFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = MessagesFragment.ZERO_VALUE;
                Context context = messagesFragment.getContext();
                // No dialog is built when the fragment has no context, as when it is not attached.
                if (context == null) {
                    return;
                }
                EditText editText = new EditText(context);
                String customName = DmLocalStore.INSTANCE.customName(conversationDto.getContactId());
                // With no custom name the field starts empty, so the hint below shows instead.
                if (customName == null) {
                    customName = "";
                }
                editText.setText(customName);
                String contactName = conversationDto.getContactName();
                // The hint falls back from the display name to the username, the same handle the
                // dialog message offers as the default.
                if (contactName == null) {
                    contactName = conversationDto.getContactUsername();
                }
                editText.setHint(contactName);
                // Places the cursor after the prefilled name so typing appends to it.
                editText.setSelection(editText.getText().length());
                InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                insetDialogBuilder.withTitle("Rename chat");
                insetDialogBuilder.withMessage("This name is just for you on this device. Leave it empty to use @" + conversationDto.getContactUsername() + ".");
                insetDialogBuilder.withCustomView((View) editText);
                DialogActionListener dialogActionListener = new DialogActionListener(conversationDto, editText, messagesFragment, 7);
                insetDialogBuilder.withNegativeButton("Save", dialogActionListener);
                FragmentDialogClickListener fragmentDialogClickListener = new FragmentDialogClickListener(conversationDto, 8, messagesFragment);
                insetDialogBuilder.withNeutralButton("Reset", fragmentDialogClickListener);
                // Cancel carries no listener of its own; the confirming Save sits on the negative
                // button.
                insetDialogBuilder.withPositiveButton("Cancel", null);
                insetDialogBuilder.show();
                return;
            default:
                int i3 = MessagesFragment.ZERO_VALUE;
                messagesFragment.showDmConfirmDialog(conversationDto, UserDataSupplier.blankSupplierB);
                return;
        }
    }
}
