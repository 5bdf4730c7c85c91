/*
 * Handles the confirm button of two text dialogs in group chat settings, chosen by kind. Both read
 * the input, trim it and treat missing text as empty. Kind 0 launches GroupRenameTask with
 * non-empty text. Any other kind shows "Ad text required" for empty text and otherwise launches
 * PostGroupAdTask with it. Nothing is launched when the fragment has no view scope.
 */
package app.tasks;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import androidx.lifecycle.LifecycleCoroutineScope;
import kotlin.text.StringsKt;

import com.plugin.ui.fragments.GroupChatSettingsFragment;

public final class AdTextDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditText input;
    public final GroupChatSettingsFragment fragment;

    public AdTextDialogListener(final EditText input, final GroupChatSettingsFragment fragment, final int kind) {
        this.kind = kind;
        this.input = input;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final int kind = this.kind;
        final GroupChatSettingsFragment fragment = this.fragment;
        final EditText input = this.input;
        switch (kind) {
            case 0: {
                final Editable text = input.getText();
                String raw;
                String trimmed;
                // A null Editable yields null here, which the next step turns into an empty
                // string; for example "  Team  " becomes "Team".
                if (text != null && (raw = text.toString()) != null) {
                    trimmed = StringsKt.trim(raw).toString();
                }
                else {
                    trimmed = null;
                }
                String name = "";
                if (trimmed != null) {
                    name = trimmed;
                }
                // Empty or whitespace-only input is dropped without a message, unlike in the ad
                // branch.
                if (name.length() != 0) {
                    final LifecycleCoroutineScope scope = fragment.getViewScope();
                    if (scope != null) {
                        final String newName = name;
                        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (launched, cont) -> new GroupRenameTask(fragment, newName).run(cont));
                    }
                }
                break;
            }
            default: {
                final Editable text = input.getText();
                String raw;
                String trimmed;
                if (text != null && (raw = text.toString()) != null) {
                    trimmed = StringsKt.trim(raw).toString();
                }
                else {
                    trimmed = null;
                }
                String adText = "";
                if (trimmed != null) {
                    adText = trimmed;
                }
                // Empty ad text ends the click here with a message, and no request is sent.
                if (adText.length() == 0) {
                    fragment.showMessage("Ad text required");
                    break;
                }
                final LifecycleCoroutineScope scope = fragment.getViewScope();
                // With no view scope the text is dropped without notice.
                if (scope != null) {
                    final String postedText = adText;
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (launched, cont) -> PostGroupAdTaskKt.PostGroupAdTask(fragment, postedText, cont));
                    break;
                }
                break;
            }
        }
    }
}
