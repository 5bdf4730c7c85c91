/*
 * Click listener for the buttons of a pending-plug dialog in group chat settings. Kind 0 sends
 * "accept" and any other kind sends "reject" through GroupPlugResolver for the plug's id, launched
 * on the fragment's lifecycle scope. The dialog is then dismissed.
 */
package app.tasks;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.plugin.data.PendingPlugDto;
import com.plugin.ui.fragments.GroupChatSettingsFragment;

import kotlin.jvm.internal.Ref;

public final class PendingPlugClickListener implements View.OnClickListener {
    public final int kind;
    public final GroupChatSettingsFragment fragment;
    public final PendingPlugDto pendingPlug;
    /**
     * The dialog sits in a Ref that must hold the shown AlertDialog by the time of any click,
     * because onClick casts and dismisses it.
     */
    public final Ref.ObjectRef dialog;

    public PendingPlugClickListener(GroupChatSettingsFragment fragment, PendingPlugDto pendingPlug, Ref.ObjectRef dialog, int i) {
        this.kind = i;
        this.fragment = fragment;
        this.pendingPlug = pendingPlug;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Ref.ObjectRef dialog = this.dialog;
        GroupChatSettingsFragment fragment = this.fragment;
        PendingPlugDto pendingPlug = this.pendingPlug;
        switch (kind) {
            case 0: {
                int id = pendingPlug.getId();
                int i = GroupChatSettingsFragment.settingsFlag;
                // When no lifecycle scope is available, no request is sent, but the dialog is
                // still dismissed.
                LifecycleCoroutineScope lifecycleScope = fragment.getLifecycleScope();
                if (lifecycleScope != null) {
                    // The launch returns at once, so the dialog closes without waiting for the
                    // request to finish.
                    kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new GroupPlugResolver(fragment, id, "accept").resolve(c));
                }
                ((androidx.appcompat.app.AlertDialog) dialog.element).dismiss();
                return;
            }
            default: {
                int id = pendingPlug.getId();
                int i = GroupChatSettingsFragment.settingsFlag;
                LifecycleCoroutineScope lifecycleScope = fragment.getLifecycleScope();
                if (lifecycleScope != null) {
                    kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new GroupPlugResolver(fragment, id, "reject").resolve(c));
                }
                ((androidx.appcompat.app.AlertDialog) dialog.element).dismiss();
                return;
            }
        }
    }
}
