/*
 * Confirm listener for two key dialogs in a group chat, chosen by kind. Both read the input, with
 * null taken as an empty string. Bad input gets a status and a false answer. Good input is stored
 * in PassphraseStore, then the group's messages are reloaded, a status is shown and the answer is
 * true. Kind 0 saves a group key and rejects only blank input; any other kind saves a personal key
 * and needs at least four characters.
 */
package app.tasks;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import kotlin.text.StringsKt;

import com.plugin.data.PassphraseStore;
import com.plugin.ui.fragments.GroupChatFragment;
import kotlin.jvm.functions.Function1;

public final class PassphraseDialogListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditText input;
    public final GroupChatFragment fragment;
    public final Function1 answer;

    public PassphraseDialogListener2(final EditText input, final GroupChatFragment fragment, final KeyAnswerCallback answer, final int kind) {
        this.kind = kind;
        this.input = input;
        this.fragment = fragment;
        this.answer = answer;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final int kind = this.kind;
        final Function1 answer = this.answer;
        final GroupChatFragment fragment = this.fragment;
        final EditText input = this.input;
        switch (kind) {
            case 0: {
                final Editable text = input.getText();
                String entered;
                if (text == null) {
                    entered = null;
                }
                else {
                    entered = text.toString();
                }
                String key;
                if (entered == null) {
                    key = "";
                }
                else {
                    key = entered;
                }
                // Blank means empty or only whitespace. The key is stored untrimmed, so " ab " is
                // kept with its spaces.
                if (StringsKt.isBlank(key)) {
                    fragment.showStatus("No key entered", false);
                    answer.invoke((Object) Boolean.FALSE);
                    // Returning here means the answer callback is called once on each path.
                    return;
                }
                PassphraseStore.INSTANCE.rememberGroup(fragment.getGroupId(), key);
                fragment.getViewModel().reloadMessages();
                fragment.showStatus("Group key saved \ud83d\udd10", false);
                // The answer is true only after the key is stored and the reload is requested.
                answer.invoke((Object) Boolean.TRUE);
                break;
            }
            default: {
                final Editable text = input.getText();
                String entered;
                if (text == null) {
                    entered = null;
                }
                else {
                    entered = text.toString();
                }
                String key;
                if (entered == null) {
                    key = "";
                }
                else {
                    key = entered;
                }
                // The length counts UTF-16 chars, whitespace included: "abc" fails, while four
                // spaces pass.
                if (key.length() < 4) {
                    fragment.showStatus("Use at least 4 characters", false);
                    answer.invoke((Object) Boolean.FALSE);
                    return;
                }
                PassphraseStore.INSTANCE.rememberPersonalGroupKey(fragment.getGroupId(), key);
                fragment.getViewModel().reloadMessages();
                fragment.showStatus("Personal lock set \ud83d\udee1\ufe0f", false);
                answer.invoke((Object) Boolean.TRUE);
                break;
            }
        }
    }
}
