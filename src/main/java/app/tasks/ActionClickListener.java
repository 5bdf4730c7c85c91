/*
 * One click listener serves four actions, chosen by kind, and reads its four captured objects
 * through casts that only fit that action. Kinds 0 and 1 send an emoji reaction for a message
 * through the chat or group chat view model and close the reaction dialog. Kind 2 toggles a user's
 * id in a location sheet's selection and redraws that row and the summary. Any other kind closes a
 * dialog and launches DeleteDmThreadCoroutine for a conversation's contact id, with a
 * PinChatToggleCallback built from the app context, the conversation and the fragment.
 */
package app.tasks;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;

import com.plugin.data.ConversationDto;
import com.plugin.data.MessageDto;
import com.plugin.data.UserDto;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.GroupChatFragment;
import com.plugin.ui.fragments.MessagesFragment;

import java.util.LinkedHashSet;
import kotlin.jvm.internal.Ref;

public final class ActionClickListener implements View.OnClickListener {
    // Selects which click action runs; the captured objects depend on it.
    public final int kind;
    public final Object dialog;
    public final Object target;
    public final Object payload;
    public final Object data;

    /**
     * Builds the listener for the last action: kind is fixed at 3, so onClick takes its default
     * case, and each argument goes into the slot that case casts back.
     */
    public ActionClickListener(final Ref.ObjectRef dialog, final Context target, final MessagesFragment payload, final ConversationDto data) {
        this.kind = 3;
        this.dialog = dialog;
        this.target = target;
        this.payload = payload;
        this.data = data;
    }

    /**
     * The caller must pass objects whose types match the casts of the chosen kind, or onClick
     * throws ClassCastException.
     */
    public ActionClickListener(final Fragment target, final Object payload, final Object data, final Object dialog, final int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        final int kind = this.kind;
        final Object dialog = this.dialog;
        final Object data = this.data;
        final Object payload = this.payload;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final ChatFragment fragment = (ChatFragment) target;
                final MessageDto msg = (MessageDto) payload;
                final String emoji = (String) data;
                final Ref.ObjectRef holder = (Ref.ObjectRef) dialog;
                final ChatViewModel viewModel = fragment.getViewModel();
                final long id = msg.getId();
                // A message id of 0 or below launches no reaction, yet the dialog below is still
                // dismissed.
                if (id > 0L) {
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new ReactToMessageTask(id, emoji).run(cont));
                }
                // holder.element must already hold an AlertDialog when the user clicks.
                final Object shown = holder.element;
                ((AlertDialog) shown).dismiss();
                break;
            }
            case 1: {
                final GroupChatFragment fragment = (GroupChatFragment) target;
                final MessageDto msg = (MessageDto) payload;
                final String emoji = (String) data;
                final Ref.ObjectRef holder = (Ref.ObjectRef) dialog;
                final GroupChatViewModel viewModel = fragment.getViewModel();
                final long id = msg.getId();
                // Same rule as kind 0, but it goes through the group chat view model, and
                // ReactToMessageTask2 is passed to launch as the coroutine body itself.
                if (id > 0L) {
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ReactToMessageTask2(id, emoji, null));
                }
                final Object shown = holder.element;
                ((AlertDialog) shown).dismiss();
                break;
            }
            case 2: {
                final LocationShareSheet sheet = (LocationShareSheet) target;
                final UserDto user = (UserDto) payload;
                final LinearLayout row = (LinearLayout) data;
                final TextView check = (TextView) dialog;
                final LinkedHashSet selected = sheet.selectedIds;
                // A user already in the set is removed, otherwise added, so two clicks on the same
                // row leave the set as it was.
                if (selected.contains(user.getId())) {
                    selected.remove(user.getId());
                }
                else {
                    selected.add(user.getId());
                }
                // The row and the summary are redrawn only after the set has changed.
                LocationShareSheet.renderRow(sheet, user, row, check);
                sheet.updateSummary();
                break;
            }
            default: {
                final Ref.ObjectRef holder = (Ref.ObjectRef) dialog;
                final Context context = (Context) target;
                final MessagesFragment fragment = (MessagesFragment) payload;
                final ConversationDto conv = (ConversationDto) data;
                // Unlike kinds 0 and 1, the dialog is dismissed before the work is launched, and
                // holder.element must already hold an AlertDialog.
                final Object shown = holder.element;
                ((AlertDialog) shown).dismiss();
                // The callback gets the application context rather than the one passed in, so it
                // does not keep hold of that context.
                final Context appContext = context.getApplicationContext();
                final PresenceViewModel viewModel = fragment.getViewModel();
                final int contactId = conv.getContactId();
                final PinChatToggleCallback callback = new PinChatToggleCallback(appContext, conv, fragment);
                // The deletion runs in the presence view model's scope, so it lives as long as
                // that view model, not as long as the dialog.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteDmThreadCoroutine(viewModel, contactId, callback, null));
                break;
            }
        }
    }
}
