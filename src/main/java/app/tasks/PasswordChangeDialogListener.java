/*
 * Confirm listener for passphrase actions in chat settings, chosen by kind. Kind 0 hands the new
 * passphrase to rotatePassphrase. Any other kind needs the fragment to have a context and a view.
 * It then builds a non-cancelable dialog whose only button is labelled Cancel, launches
 * ExplodeChatJob with that dialog and the passphrase, and puts the job in a holder shared with the
 * button's listener.
 */
package app.tasks;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.LifecycleCoroutineScope;
import app.ui.dialog.InsetDialogBuilder;
import androidx.appcompat.app.AlertDialog;

import com.plugin.ui.fragments.ChatSettingsFragment;
import kotlin.jvm.internal.Ref;

public final class PasswordChangeDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ChatSettingsFragment fragment;
    public final String newPassword;

    public PasswordChangeDialogListener(final ChatSettingsFragment fragment, final String newPassword, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.newPassword = newPassword;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final int kind = this.kind;
        final String newPassword = this.newPassword;
        final ChatSettingsFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                fragment.rotatePassphrase(newPassword);
                break;
            }
            default: {
                final Context context = fragment.getContext();
                // Without a context or a view nothing happens, and no dialog is built.
                if (context != null) {
                    LifecycleCoroutineScope scope;
                    if (fragment.view != null) {
                        scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner());
                    }
                    else {
                        scope = null;
                    }
                    if (scope != null) {
                        // The holder is created empty and filled with the job after the dialog
                        // exists. The button's listener reads it when clicked, not when it is
                        // built.
                        final Ref.ObjectRef dialogHolder = new Ref.ObjectRef();
                        final InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                        insetDialogBuilder.withIconRes(2131886729);
                        insetDialogBuilder.withTitleRes(2131886727);
                        // Not cancelable, so back presses and outside taps leave it open; the
                        // Cancel button is the only way out.
                        insetDialogBuilder.setCancelable(false);
                        insetDialogBuilder.withPositiveButton("Cancel", new FragmentDialogClickListener(dialogHolder, 1, (Object) fragment));
                        // The dialog is created but not shown here; ExplodeChatJob receives it.
                        final AlertDialog dialog = insetDialogBuilder.create();
                        // The holder keeps the running job so the cancel button can stop it.
                        dialogHolder.element = kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ExplodeChatJob(fragment, dialog, newPassword, context, null));
                    }
                }
                break;
            }
        }
    }
}
