/*
 * One dialog-button handler shared by several dialogs: the mode picks the action and also the type
 * that target is cast to. Mode 0 launches a coroutine on MainActivity, 1 asks for the microphone
 * permission, 2 stops reveals from the location sheet, 3 saves a reminder choice, 4 opens the
 * overlay settings, 5 acts on an own story, and any other mode records an update as skipped. A
 * target that does not match its mode throws ClassCastException on click.
 */
package app.session2;

import android.util.Log;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.Toast;

import app.backup.AboutFragment;
import app.binding.NotificationSettingsBinding;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.listeners.MicPermissionDialogHelper;
import app.bubble.BubbleManager;
import app.story.ComposerErrorToasterKt;
import app.story.StoryDraftState;
import app.story.StoryViewModel;
import app.story.StoryViewerFragment;
import app.tasks.LocationShareSheet;
import app.tasks.StopRevealsTask;
import app.update.UpdateChecker;
import app.update.UpdateManifest;

import com.plugin.data.NotificationPrefs;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.NotificationSettingsFragment;

import java.util.List;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.CollectionsKt;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Its type depends on mode, so pass the matching object for each mode number.
     */
    public final Object target;

    public DialogClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        // Starts as null so that, in case 3, the label update is skipped when the fragment's
        // binding is null.
        TextView view = null;
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) this.target;
                // The coroutine runs in the activity's lifecycle scope, so it is cancelled when
                // the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConfirmDialogCoroutine(activity, null));
                return;
            }
            case 1: {
                MicPermissionDialogHelper helper = (MicPermissionDialogHelper) this.target;
                // The time is stored before the launch, so it is kept even when the launch throws.
                helper.deniedCount = SystemClock.elapsedRealtime();
                try {
                    helper.permissionLauncher.launch("android.permission.RECORD_AUDIO");
                } catch (Exception e) {
                    // A failed permission request is ignored
                }
                return;
            }
            case 2: {
                LocationShareSheet sheet = (LocationShareSheet) this.target;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(sheet), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new StopRevealsTask(sheet).run(c));
                return;
            }
            case 3: {
                NotificationSettingsFragment fragment = (NotificationSettingsFragment) this.target;
                NotificationPrefs prefs = NotificationPrefs.INSTANCE;
                int[] options = fragment.reminderOptions;
                // i is the index of the clicked item; choosing the third entry gives i = 2, so
                // options[2] is both saved and shown in the label.
                prefs.setDmReminderMinutes(options[i]);
                NotificationSettingsBinding binding = fragment.binding;
                if (binding != null) {
                    view = binding.reminderValueText;
                }
                if (view != null) {
                    view.setText(NotificationSettingsFragment.formatReminder(options[i]));
                }
                // The dialog is closed here once the choice is saved and shown.
                dialogInterface.dismiss();
                return;
            }
            case 4: {
                AboutFragment fragment = (AboutFragment) this.target;
                Context context = fragment.getContext();
                // Nothing happens unless the fragment has a context and is still attached.
                if (context != null && fragment.isAdded()) {
                    // Tries the overlay settings screens from the most to the least specific
                    Intent[] intents = new Intent[3];
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    intents[0] = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
                    intents[1] = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    intents[2] = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    for (Intent intent : (List<Intent>) CollectionsKt.listOf(intents)) {
                        // Set before each attempt so it is already true when a settings screen
                        // opens and this method returns.
                        fragment.awaitingOverlay = true;
                        try {
                            fragment.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                        } catch (Exception e) {
                            Log.w("AppSettings", "overlay settings page: " + e.getMessage());
                        }
                    }
                    // Reached only when all three intents fail: the flag is cleared, bubbles are
                    // saved as off, the screen refreshes and a long toast (1 is LENGTH_LONG) is
                    // shown.
                    fragment.awaitingOverlay = false;
                    BubbleManager.saveBubbleEnabled(context, false);
                    fragment.refresh();
                    Toast.makeText(context, 2131887341, 1).show();
                    return;
                }
                return;
            }
            case 5: {
                StoryViewerFragment fragment = (StoryViewerFragment) this.target;
                StoryViewModel viewModel = fragment.getViewModel();
                StoryDraftState state = viewModel.currentStory();
                // Only the viewer's own current story is handled; a null state or another user's
                // story does nothing.
                if (state != null && state.isOwn) {
                    // The story id is stored on the view model before the coroutine starts, so the
                    // id is set when toastError runs.
                    viewModel.retryCount = state.id;
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ComposerErrorToasterKt.toastError(viewModel, state, cont));
                }
                return;
            }
            default: {
                UpdateManifest manifest = (UpdateManifest) this.target;
                // Stores the manifest's latest version code as the deferred version, then closes
                // the dialog.
                UpdateChecker.laterVersion = manifest.latestVersionCode;
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
