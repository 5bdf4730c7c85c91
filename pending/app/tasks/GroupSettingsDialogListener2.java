package app.tasks;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleCoroutineScope;
import app.coroutine.JobLauncher;

import com.plugin.ui.fragments.GroupChatSettingsFragment;

/**
 * Confirms switching group encryption to the captured enabled value.
 */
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
        final t_2 scope = fragment.getViewScope();
        // Without a view scope, the click is dropped and the job never starts.
        if (scope != null) {
            JobLauncher.launch(scope, null, 0, new UpdateGroupEncryptionJob(fragment, this.enabled, null), 3);
        }
    }
}
