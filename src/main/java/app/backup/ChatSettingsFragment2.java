/*
 * Inflates the privacy screen, sets its two switches from stored preferences and its three
 * retention rows from the cached user, then reloads the user. Row taps come back through
 * onSettingsRowClick and open retention pickers, a passphrase-rotation walk, the blocked list or
 * key backup actions. saveSettings and loadUser each raise pendingCount through adjustPending, and
 * that count alone shows or hides the progress bar. Methods that touch views first check binding,
 * which exists only between onCreateView and onDestroyView, so results that arrive late do
 * nothing. Passphrase rotation is a chain of one dialog per chat, driven by rotateNext with a
 * running index and count.
 */
package app.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import kotlin.Lazy;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.plugin.data.HazardPrefs;
import com.plugin.data.KeyBackup;
import com.plugin.data.UserDto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.binding.LayoutBackupSettingsBinding;
import app.chat.ui.MenuEntry;
import app.chat.ui.PopupMenuHelper;
import app.choice.ChoiceListener;
import app.choice.RetentionChoiceCallback;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.prefs.StartSnapManager;
import app.fragment.ViewModelLazyFactory;
import app.image.MediaHelper;
import androidx.fragment.app.Fragment;
import app.media2.DefaultExtrasLambda;
import app.media2.DefaultFactoryLambda;
import app.media2.OwnerSupplier;
import app.media2.StoreProviderLambda;
import app.tasks.GroupChatDialogClickListener;
import app.tasks.SettingsToggleListener2;
import app.ui.dialog.InsetDialogBuilder;
import app.lifecycle.FragmentOwnerLambda;
import app.ui.support.DispatchRunnable;
import app.ui.support.StringBuilders;
import app.views.ViewFactory;

/**
 * Privacy settings: the snap deletion and report delay switches, the chat
 * retention pickers and the chat passphrase rotation dialogs.
 */
public final class ChatSettingsFragment2 extends Fragment implements SettingChangeListener {

    public static final int STABLE = 0;
    public LayoutBackupSettingsBinding binding;
    /**
     * Number of operations still outstanding. adjustPending keeps it at zero or above, and the
     * progress bar is visible only while it is positive.
     */
    public int pendingCount;
    /**
     * Lazy that resolves the BackupViewModel; read it only through getViewModel.
     */
    public final Lazy viewModel;

    /**
     * The store, extras and factory lambdas all share one lazily created owner, so no view model
     * is created in the constructor.
     */
    public ChatSettingsFragment2() {
        FragmentOwnerLambda ownerProducer = new FragmentOwnerLambda(this, 3);
        Lazy owner = LazyKt.lazy(new OwnerSupplier(10, ownerProducer));
        viewModel = ViewModelLazyFactory.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BackupViewModel.class), new StoreProviderLambda(owner, 10), new DefaultExtrasLambda(owner, 10), new DefaultFactoryLambda(this, owner, 10));
    }

    /**
     * getViewLifecycleOwner can only be called while a view exists, so the method returns quietly
     * without one. Otherwise it counts one pending operation and hands the map to
     * SettingsSaveCoroutine.
     */
    public static final void saveSettings(ChatSettingsFragment2 fragment, Map map) {
        if (fragment.getView() != null) {
            fragment.adjustPending(1);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SettingsSaveCoroutine(fragment, map, null));
        }
    }

    /**
     * Short toast (duration 0) for a context the caller supplies. Unlike showMessage, it works
     * without the fragment being attached.
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, 0).show();
    }

    /**
     * Finds each required child in a fixed order, and the first one missing aborts the method.
     * Only when all thirteen views are found is the binding stored and its root ScrollView
     * returned.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "i");
        View inflated = layoutInflater.inflate(2131492999, parent, false);
        // i always holds the ID being looked up, so after a failed lookup it names the view that
        // was missing.
        int i = 2131296506;
        CardView cardView = (CardView) ViewBindings.findChildViewById(inflated, 2131296506);
        if (cardView != null) {
            i = 2131297072;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflated, 2131297072);
            if (linearLayout != null) {
                i = 2131297073;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflated, 2131297073);
                if (linearLayout2 != null) {
                    i = 2131297074;
                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflated, 2131297074);
                    if (linearLayout3 != null) {
                        i = 2131297083;
                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(inflated, 2131297083);
                        if (linearLayout4 != null) {
                            i = 2131297095;
                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(inflated, 2131297095);
                            if (linearLayout5 != null) {
                                i = 2131297134;
                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflated, 2131297134);
                                if (progressBar != null) {
                                    i = 2131297228;
                                    SwitchMaterial switchMaterial = (SwitchMaterial) ViewBindings.findChildViewById(inflated, 2131297228);
                                    if (switchMaterial != null) {
                                        i = 2131297235;
                                        SwitchMaterial switchMaterial2 = (SwitchMaterial) ViewBindings.findChildViewById(inflated, 2131297235);
                                        if (switchMaterial2 != null) {
                                            i = 2131297299;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(inflated, 2131297299);
                                            if (textView != null) {
                                                i = 2131297300;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflated, 2131297300);
                                                if (textView2 != null) {
                                                    i = 2131297301;
                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflated, 2131297301);
                                                    if (textView3 != null) {
                                                        i = 2131297426;
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(inflated, 2131297426);
                                                        if (textView4 != null) {
                                                            LayoutBackupSettingsBinding layoutBackupSettingsBinding = new LayoutBackupSettingsBinding((ScrollView) inflated, cardView, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, progressBar, switchMaterial, switchMaterial2, textView, textView2, textView3, textView4);
                                                            this.binding = layoutBackupSettingsBinding;
                                                            ScrollView scrollView = layoutBackupSettingsBinding.getScrollView();
                                                            Intrinsics.checkNotNullExpressionValue(scrollView, "getRoot(...)");
                                                            return scrollView;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup. getResourceName turns the ID in i into a readable
        // name for the exception.
        String resourceName = inflated.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding turns later calls into no-ops, including bindRetention,
        // adjustPending's spinner update and onSettingChanged, instead of touching a destroyed
        // view tree.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "v");
        LayoutBackupSettingsBinding layoutBackupSettingsBinding = this.binding;
        if (layoutBackupSettingsBinding == null) {
            return;
        }
        // The numbers given to SettingsClickListener are the kinds onSettingsRowClick switches on,
        // so changing one means changing the other.
        layoutBackupSettingsBinding.rowMediaRetention.setOnClickListener(new SettingsClickListener(this, 0));
        layoutBackupSettingsBinding.rowPlainRetention.setOnClickListener(new SettingsClickListener(this, 1));
        SwitchMaterial switchMaterial = layoutBackupSettingsBinding.switchDeleteAfterOpening;
        Context contextK = view.getContext();
        Intrinsics.checkNotNullExpressionValue(contextK, "getContext(...)");
        // Defaults to true when preferences cannot be opened, when the key is absent or when
        // reading throws.
        boolean z2 = true;
        try {
            // StartSnapManager.prefs is a shared static cache. If it is still null it is filled
            // here from the application context, so later readers reuse it. If opening fails, the
            // cache stays null and the default stands.
            SharedPreferences sharedPreferencesO = StartSnapManager.prefs;
            if (sharedPreferencesO == null) {
                try {
                    sharedPreferencesO = StartSnapManager.prefs = contextK.getApplicationContext().getSharedPreferences("p4m_snap_prefs", 0);
                } catch (Exception unused) {
                    sharedPreferencesO = null;
                }
            }
            if (sharedPreferencesO != null) {
                z2 = sharedPreferencesO.getBoolean("delete_after_opening", true);
            }
        } catch (Exception unused) {
        }
        switchMaterial.setChecked(z2);
        // Listeners are attached only after setChecked, so setting the starting state does not
        // fire them.
        layoutBackupSettingsBinding.switchDeleteAfterOpening.setOnCheckedChangeListener(new SettingsToggleListener2(9));
        SwitchMaterial delaySwitch = layoutBackupSettingsBinding.switchDelayAtMe;
        HazardPrefs prefs = HazardPrefs.INSTANCE;
        Context context1 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        // This switch reads its state from HazardPrefs, not from the snap preferences above.
        delaySwitch.setChecked(prefs.delayAtMe(context1));
        layoutBackupSettingsBinding.switchDelayAtMe.setOnCheckedChangeListener(new SettingsToggleListener2(10));
        // The report row is added only when the scroll view's first child is a LinearLayout;
        // otherwise it is left out.
        View childAt = layoutBackupSettingsBinding.getScrollView().getChildAt(0);
        LinearLayout linearLayout = childAt instanceof LinearLayout ? (LinearLayout) childAt : null;
        if (linearLayout != null) {
            SecurityRowBuilder.populate(this, linearLayout, CollectionsKt.listOf(SecurityRowBuilder.REPORT_NAME_ITEM));
        }
        layoutBackupSettingsBinding.txtStatus.setOnClickListener(new SettingsClickListener(this, 2));
        layoutBackupSettingsBinding.rowSealedRetention.setOnClickListener(new SettingsClickListener(this, 3));
        layoutBackupSettingsBinding.rowRotatePassphrase.setOnClickListener(new SettingsClickListener(this, 4));
        layoutBackupSettingsBinding.rowBlocklist.setOnClickListener(new SettingsClickListener(this, 5));
        // The key backup row enables backup (or says it is on); its ⋮ opens the backup menu.
        view.findViewById(com.plugin.R.id.row_key_backup).setOnClickListener(v -> new BackupDialogAction(KeyBackup.INSTANCE.getEnabled(), this, 0).invoke());
        view.findViewById(com.plugin.R.id.key_backup_menu).setOnClickListener(this::showBackupMenu);
        // Runs in the view lifecycle scope, so observing stops when the view is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SettingsObserveCoroutine(this, null));
        UserRepository userRepository = UserRepository.INSTANCE;
        // Fills the rows from the cache at once so they are not empty while loadUser fetches a
        // fresh copy.
        UserDto cachedUser = UserRepository.getCachedUser();
        if (cachedUser != null) {
            bindRetention(cachedUser);
        }
        loadUser();
    }

    /**
     * Sets all three retention labels from one user. The boolean sent to formatRetention is true
     * only for media, which picks the media wording for a zero value. Without a binding or a
     * context the method returns, so late results are dropped.
     */
    public final void bindRetention(UserDto userDto) {
        LayoutBackupSettingsBinding layoutBackupSettingsBinding = this.binding;
        if (layoutBackupSettingsBinding == null) {
            return;
        }
        Context contextK = getContext();
        if (contextK == null) {
            return;
        }
        List list = RetentionOptions.MEDIA_RETENTION_HOURS;
        layoutBackupSettingsBinding.txtMediaRetention.setText(RetentionOptions.formatRetention(contextK, userDto.getMediaRetentionHours(), true));
        layoutBackupSettingsBinding.txtPlainRetention.setText(RetentionOptions.formatRetention(contextK, userDto.getMsgRetentionPlainHours(), false));
        layoutBackupSettingsBinding.txtSealedRetention.setText(RetentionOptions.formatRetention(contextK, userDto.getMsgRetentionSealedHours(), false));
        // Hides the status text (8 is GONE) once a user has been bound. Tapping it (kind 2) reruns
        // loadUser.
        layoutBackupSettingsBinding.txtStatus.setVisibility(8);
    }

    /**
     * The first call resolves the lazy; later calls return the same BackupViewModel.
     */
    public final BackupViewModel getViewModel() {
        return (BackupViewModel) this.viewModel.getValue();
    }

    /**
     * Only the report_delay key is handled, and every other key is ignored. It posts a
     * DispatchRunnable with the root view and the report delay card, so the work runs on a later
     * turn of the UI thread's queue.
     */
    @Override
    public final void onSettingChanged(String key) {
        LayoutBackupSettingsBinding layoutBackupSettingsBinding = this.binding;
        if (layoutBackupSettingsBinding == null) {
            return;
        }
        if (Intrinsics.areEqual(key, "report_delay")) {
            View view = layoutBackupSettingsBinding.getScrollView();
            Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
            CardView reportDelayCard = layoutBackupSettingsBinding.cardReportDelay;
            Intrinsics.checkNotNullExpressionValue(reportDelayCard, "cardReportDelay");
            view.post(new DispatchRunnable(view, 18, reportDelayCard));
        }
    }

    /**
     * Needs a view because the launch uses the view lifecycle scope. One pending operation is
     * counted before UserLoadCoroutine starts.
     */
    public final void loadUser() {
        if (this.getView() == null) {
            return;
        }
        adjustPending(1);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UserLoadCoroutine(this, null));
    }

    /**
     * Without a cached user it starts a load instead of opening the dialog, so the picker only
     * appears on a tap after the data has arrived.
     */
    public final void showRetentionPicker(RetentionKind kind) {
        Context contextK = getContext();
        if (contextK == null) {
            return;
        }
        UserRepository userRepository = UserRepository.INSTANCE;
        UserDto cachedUser = UserRepository.getCachedUser();
        if (cachedUser == null) {
            loadUser();
            return;
        }
        // Ordinal 0 reads the media hours, 1 the plain hours and 2 the sealed hours. Any other
        // constant throws, so a new RetentionKind needs a branch here.
        int ordinal = kind.ordinal();
        Integer hours;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                hours = cachedUser.getMsgRetentionSealedHours();
            } else {
                hours = cachedUser.getMsgRetentionPlainHours();
            }
        } else {
            hours = cachedUser.getMediaRetentionHours();
        }
        // z marks the media picker. It chooses the message string, the option list and the zero
        // wording in formatRetention.
        boolean z = kind == RetentionKind.PHOTOS;
        String title = contextK.getString(kind.titleRes);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        String message = contextK.getString(z ? 2131886622 : 2131886620);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        RetentionChoiceCallback callback = new RetentionChoiceCallback(hours, this, z, contextK, kind);
        List options = z ? RetentionOptions.MEDIA_RETENTION_HOURS : RetentionOptions.MESSAGE_RETENTION_HOURS;
        // A null value from the server is treated as 0, which is a preset in both lists.
        int current = hours != null ? hours : 0;
        ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
        Iterator iterator = options.iterator();
        while (iterator.hasNext()) {
            int value = ((Number) iterator.next()).intValue();
            labels.add(RetentionOptions.formatRetention(contextK, Integer.valueOf(value), z));
        }
        List labelList = CollectionsKt.toMutableList(labels);
        // For example, a sealed value of 48 is not in MESSAGE_RETENTION_HOURS (0, 1, 24, 72, 168,
        // 720), so index is -1. 48 and its label are appended, and index becomes 6, the last slot,
        // so the dialog preselects it.
        int index = options.indexOf(current);
        List values = CollectionsKt.toMutableList(options);
        // Keep a value the server sent that is not one of the presets selectable.
        if (index < 0) {
            values.add(Integer.valueOf(current));
            labelList.add(RetentionOptions.formatRetention(contextK, Integer.valueOf(current), z));
            index = values.size() - 1;
        }
        // labelList and values line up by position, so the chosen index points at the same hours
        // in values.
        MediaHelper.INSTANCE.showChoiceDialog(contextK, title, message, (String[]) labelList.toArray(new String[0]), index, new ChoiceListener(callback, 12, values));
    }

    /**
     * Walks chatIds one dialog at a time. While index is inside the list it prompts for that chat.
     * Once index reaches the list size it shows a summary, and it refreshes the user through the
     * view model only if at least one chat was rotated.
     */
    public final void rotateNext(int index, int rotated, List chatIds) {
        if (index >= chatIds.size()) {
            if (rotated > 0) {
                getViewModel().fetchUser();
            }
            int size = chatIds.size();
            // The plural follows the list size, not rotated. With three chats and two rotated the
            // summary reads "Rotated 2 of 3 chats"; with one chat it says "chat".
            String suffix = chatIds.size() == 1 ? "" : "s";
            showMessage(StringBuilders.concat("Rotated ", rotated, " of ", size, " chat").append(suffix).append(" \ud83d\udd04").toString());
            return;
        }
        Context context = getContext();
        // Without a context the walk stops here and no summary is shown.
        if (context == null) {
            return;
        }
        int contactId = ((Number) chatIds.get(index)).intValue();
        EditText text = new EditText(context);
        text.setHint("New passphrase");
        text.setInputType(129);
        // 16 dp in pixels: at density 2.75 this gives 44 px side padding and 22 px top padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = ViewFactory.newLinearLayout(context, 1);
        layout.setPadding(padding, padding / 2, padding, 0);
        layout.addView(text);
        InsetDialogBuilder builder = new InsetDialogBuilder(context);
        builder.setTitle("Chat " + (index + 1) + " of " + chatIds.size());
        builder.setMessage("Set a new passphrase for this chat (contact #" + contactId
                + "). Share it with them the usual way. Leave blank and tap Skip to leave this chat's passphrase unchanged.");
        builder.setView(layout);
        // Made non-cancelable so the dialog ends through one of its three buttons.
        builder.setCancelable(false);
        // Every button is given the running rotated count, so the final summary totals across all
        // the dialogs.
        builder.setPositiveButton("Set & next", new ChatPassphraseListener(text, this, index, chatIds, rotated, contactId));
        builder.setNegativeButton("Skip", new NextChatListener(this, chatIds, index, rotated));
        builder.setNeutralButton("Stop", new GroupChatDialogClickListener(rotated, this, chatIds));
        builder.show();
    }

    /**
     * Clamps at zero, so an extra decrement cannot make the count negative. From 0,
     * adjustPending(-1) leaves 0 and the bar hidden. From 1, +1 gives 2, and the bar stays until
     * two decrements. The count changes even without a binding; only the bar needs one.
     */
    public final void adjustPending(int delta) {
        int count = pendingCount + delta;
        int visible = 0;
        if (count < 0) {
            count = 0;
        }
        pendingCount = count;
        LayoutBackupSettingsBinding layoutBackupSettingsBinding = binding;
        View spinner;
        if (layoutBackupSettingsBinding != null) {
            spinner = layoutBackupSettingsBinding.progress;
        } else {
            spinner = null;
        }
        if (spinner != null) {
            spinner.setVisibility(count <= 0 ? 8 : visible);
        }
    }

    /**
     * Shows the toast only while a context is attached; otherwise the message is dropped.
     */
    public final void showMessage(String text) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, text, 0).show();
        }
    }

    /** The name ChatPassphraseListener and NextChatListener read STABLE by. */
    public static final int INITIAL_STATE = STABLE;

    /** = rotateNext(index, rotated, chatIds): the passphrase listeners' name for it. */
    public final void promptPassphrases(int index, int rotated, List chatIds) {
        rotateNext(index, rotated, chatIds);
    }

    /**
     * The rows' taps (SettingsClickListener kinds 0 to 5): 0, 1 and 3 open the media, plain and
     * sealed retention pickers, 2 retries the load, 4 rotates the passphrases (the shared one, or
     * each protected chat's in turn), 5 lists the blocked users (SecuritySettingsTasks.showBlocked).
     */
    @Override
    public final void onSettingsRowClick(int kind) {
        switch (kind) {
            case 0:
                showRetentionPicker(RetentionKind.PHOTOS);
                return;
            case 1:
                showRetentionPicker(RetentionKind.PLAIN);
                return;
            case 2:
                loadUser();
                return;
            case 3:
                showRetentionPicker(RetentionKind.SEALED);
                return;
            case 4:
                new RecoveryDialogAction(this, 1).invoke();
                return;
            case 5:
                // Listing the blocked users runs in the view lifecycle scope, so leaving the
                // screen cancels it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SecuritySettingsTasks.showBlocked(this, cont));
                return;
            // Any other kind is ignored.
            default:
        }
    }

    /**
     * The key backup menu (the "menu" BackupDialogAction points to once backup is on): change the
     * recovery passphrase, recover, sync now (RecoveryDialogAction past its three dialogs) and disable.
     */
    public final void showBackupMenu(View anchor) {
        PopupMenuHelper.showPopupMenuDefaults(anchor, CollectionsKt.listOf(
                new MenuEntry("\ud83d\udd11", "Change recovery passphrase", null, false, new BackupDialogAction(KeyBackup.INSTANCE.getEnabled(), this, 1)),
                new MenuEntry("\u21a9\ufe0f", "Recover from backup", "Restore your chat passphrases on this device", false, new RecoveryDialogAction(this, 0)),
                new MenuEntry("\ud83d\udd04", "Sync now", null, false, new RecoveryDialogAction(this, 3)),
                new MenuEntry("\ud83d\uddd1\ufe0f", "Disable backup", null, true, new RecoveryDialogAction(this, 2))), "Key backup", false, 0);
    }

    /** {@link #saveSettings}: the retention pickers' name for it (a one-entry map of the chosen value). */
    public static void applyLoadedMap(ChatSettingsFragment2 fragment, Map map) {
        saveSettings(fragment, map);
    }

    /**
     * The key backup's last menu action (RecoveryDialogAction past its three dialogs): syncs the
     * backup now (SyncBackupTask, which does nothing without a cached recovery passphrase) in the
     * view model's scope, and returns its job.
     */
    public final Object defaultAction() {
        // Uses the view model's scope rather than the view's, so the sync keeps running after the
        // view is destroyed and stops only when the model is cleared.
        BackupViewModel model = getViewModel();
        return BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SyncBackupTask(model).run(cont));
    }
}
