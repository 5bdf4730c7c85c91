/*
 * Confirm listener that launches UpdateGroupEncryptionJob in the group settings fragment's view
 * scope, passing the stored enabled flag.
 */
package app.tasks;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.plugin.ui.fragments.GroupChatSettingsFragment;

public final class GroupSettingsDialogListener2 implements DialogInterface.OnClickListener {
    public final GroupChatSettingsFragment fragment;
    public final boolean enabled;

    public GroupSettingsDialogListener2(final GroupChatSettingsFragment fragment, final boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final GroupChatSettingsFragment fragment = this.fragment;
        final LifecycleCoroutineScope scope = fragment.getViewScope();
        // With no view scope the click does nothing. The flag passed on is the one captured at
        // construction and is not read again at click time.
        if (scope != null) {
            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new UpdateGroupEncryptionJob(fragment, enabled).run(c));
        }
    }
}
