/*
 * Two confirm actions for chat settings, chosen by kind. Kind 0 clears the chat's custom name in
 * DmLocalStore and, while the view binding still exists, shows the name from resolveDisplayName.
 * Any other kind launches DeleteDmThreadCoroutine2 in the view lifecycle scope, but only while the
 * fragment has a view.
 */
package app.tasks;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;
import app.support.ChatSettingsBinding;

import com.plugin.data.DmLocalStore;
import com.plugin.ui.fragments.ChatSettingsFragment;

public final class CustomNameDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ChatSettingsFragment fragment;

    public CustomNameDialogListener(final ChatSettingsFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final int kind = this.kind;
        final ChatSettingsFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                // The store is cleared before the view is updated, so the shown name is resolved
                // after the change.
                DmLocalStore.INSTANCE.setCustomName(fragment.getChatId(), null);
                final ChatSettingsBinding binding = fragment.binding;
                TextView nameView;
                // A null binding means the view is gone: the stored change stands, but nothing is
                // redrawn.
                if (binding == null) {
                    nameView = null;
                }
                else {
                    nameView = (TextView) binding.nameView;
                }
                if (nameView != null) {
                    nameView.setText(fragment.resolveDisplayName());
                }
                break;
            }
            default: {
                LifecycleCoroutineScope scope = null;
                // Only launch while the fragment still has a view.
                if (fragment.view != null) {
                    scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner());
                }
                // Without a view nothing is launched, and the click has no effect.
                if (scope != null) {
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteDmThreadCoroutine2(fragment, null));
                    break;
                }
                break;
            }
        }
    }
}
