/*
 * Runs the privacy page: it binds a scroll view with three switches mirroring server-side flags, a
 * local show-name switch, an alias section driven by AliasEditor, and a retry text. onViewCreated
 * disables the three server switches, attaches their PrivacyToggleListeners, shows any cached user
 * at once and then calls loadUser. applyUserSettings sets the switches under the applyingPrefs
 * guard, marks prefsLoaded and re-enables them; after that, user toggles reach savePrivacyFlag.
 * pendingRequests counts requests in flight and drives the progress bar through updateProgress.
 */
package app.backup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import app.binding.AliasSectionBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.plugin.data.HazardPrefs;
import com.plugin.data.UserDto;

import java.util.Map;

import app.binding.PrivacyBinding;
import R.CallbackAdapter;
import app.ui.support.DispatchRunnable;
import kotlin.Unit;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Privacy settings page: server-side visibility flags, the alias section and the local show-name switch.
 */
public final class PrivacyFragment extends Fragment implements SettingChangeListener {
    public PrivacyBinding binding;
    public AliasEditor aliasController;
    /**
     * True only inside applyUserSettings while the switches are being set; PrivacyToggleListener
     * skips saving then.
     */
    public boolean applyingPrefs;
    /**
     * False until server values have been applied once for the current view; PrivacyToggleListener
     * saves only after that.
     */
    public boolean prefsLoaded;
    /**
     * Number of started requests not yet counted down, never below zero; the progress bar shows
     * while it is positive.
     */
    public int pendingRequests;
    public final ActivityResultLauncher resultLauncher;

    public PrivacyFragment() {
        // Registered in the constructor because result launchers must be registered before the
        // fragment is created. A picked content Uri goes to the alias editor; a cancelled pick or
        // a destroyed view (null editor) is ignored.
        ActivityResultContracts.GetContent contract = new ActivityResultContracts.GetContent();
        resultLauncher = registerForActivityResult(contract, uri -> { if (uri != null && aliasController != null) aliasController.uploadAvatarFromUri(uri); });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewInflate = inflater.inflate(2131492998, container, false);
        // id names the child being looked up, so a failed lookup reports that resource. The alias
        // child is bound as its own nested binding, and the root must be a ScrollView.
        int id = 2131296356;
        View aliasView = ViewBindings.findChildViewById(viewInflate, 2131296356);
        if (aliasView != null) {
            AliasSectionBinding aliasSection = AliasSectionBinding.bind(aliasView);
            id = 2131296507;
            CardView cardReportName = (CardView) ViewBindings.findChildViewById(viewInflate, 2131296507);
            if (cardReportName != null) {
                id = 2131297042;
                ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(viewInflate, 2131297042);
                if (progress != null) {
                    id = 2131297216;
                    SwitchMaterial hideAge = (SwitchMaterial) ViewBindings.findChildViewById(viewInflate, 2131297216);
                    if (hideAge != null) {
                        id = 2131297217;
                        SwitchMaterial hideGroupBadges = (SwitchMaterial) ViewBindings.findChildViewById(viewInflate, 2131297217);
                        if (hideGroupBadges != null) {
                            id = 2131297218;
                            SwitchMaterial hideFromSearch = (SwitchMaterial) ViewBindings.findChildViewById(viewInflate, 2131297218);
                            if (hideFromSearch != null) {
                                id = 2131297229;
                                SwitchMaterial showName = (SwitchMaterial) ViewBindings.findChildViewById(viewInflate, 2131297229);
                                if (showName != null) {
                                    id = 2131297400;
                                    TextView retryText = (TextView) ViewBindings.findChildViewById(viewInflate, 2131297400);
                                    if (retryText != null) {
                                        ScrollView root = (ScrollView) viewInflate;
                                        binding = new PrivacyBinding(root, aliasSection, cardReportName, progress,
                                                hideAge, hideGroupBadges, hideFromSearch, showName, retryText);
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = viewInflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // With the editor cleared, a picker result that arrives after the view is gone does
        // nothing.
        aliasController = null;
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        PrivacyBinding privacyBinding = binding;
        if (privacyBinding == null) {
            return;
        }
        AliasSectionBinding aliasSection = privacyBinding.aliasSection;
        // The editor calls this to open the content picker filtered to image MIME types.
        kotlin.jvm.functions.Function0<Unit> aliasCallback = () -> { resultLauncher.launch("image/*"); return Unit.INSTANCE; };
        aliasController = new AliasEditor(this, aliasSection, aliasCallback);
        ((TextView) privacyBinding.retryText).setOnClickListener(new ActionClickListener(this, 0));
        // An extra row layout is appended to the scroll view's first child when that child is a
        // LinearLayout. Its row view is required, and a tap on it runs ActionClickListener code 1.
        View childAt = ((ScrollView) privacyBinding.root).getChildAt(0);
        ViewGroup linearLayout = childAt instanceof LinearLayout ? (LinearLayout) childAt : null;
        if (linearLayout != null) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View viewInflate = layoutInflater.inflate(2131493009, linearLayout, false);
            View row = (LinearLayout) ViewBindings.findChildViewById(viewInflate, 2131296935);
            if (row == null) {
                String message = "Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(2131296935));
                throw new NullPointerException(message);
            }
            linearLayout.addView((LinearLayout) viewInflate);
            row.setOnClickListener(new ActionClickListener(this, 1));
        }
        SwitchMaterial showName = (SwitchMaterial) privacyBinding.showName;
        HazardPrefs prefs = HazardPrefs.INSTANCE;
        Context context = view.getContext();
        // The show-name switch is local: it is read from HazardPrefs and written back on each
        // change, with no server call and no load guard.
        showName.setChecked(prefs.showName(context));
        showName.setOnCheckedChangeListener((button, checked) -> HazardPrefs.INSTANCE.setShowName(button.getContext(), checked));
        View content = ((ScrollView) privacyBinding.root).getChildAt(0);
        LinearLayout contentLayout = content instanceof LinearLayout ? (LinearLayout) content : null;
        if (contentLayout != null) {
            // SecurityRowBuilder adds a single row, the report-delay item, to the same content
            // layout.
            SecurityRowBuilder.populate(this, contentLayout, CollectionsKt.listOf(SecurityRowBuilder.REPORT_DELAY_ITEM));
        }
        // Resetting prefsLoaded matters when the view is recreated, since the fragment instance
        // still holds the old true value. The server switches stay disabled and unsaved until
        // applyUserSettings runs.
        prefsLoaded = false;
        setTogglesEnabled(false);
        ((SwitchMaterial) privacyBinding.hideFromSearch).setOnCheckedChangeListener(new PrivacyToggleListener(this, 0));
        ((SwitchMaterial) privacyBinding.hideAge).setOnCheckedChangeListener(new PrivacyToggleListener(this, 1));
        ((SwitchMaterial) privacyBinding.hideGroupBadges).setOnCheckedChangeListener(new PrivacyToggleListener(this, 2));
        // Launched on the view's lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new AliasFlowCollector(this).run((kotlin.coroutines.Continuation) cont));
        // A cached user fills the switches immediately, and loadUser still runs afterwards.
        UserDto cachedUser = UserRepository.getCachedUser();
        if (cachedUser != null) {
            applyUserSettings(cachedUser);
        }
        loadUser();
    }

    public final void applyUserSettings(UserDto user) {
        PrivacyBinding privacyBinding = binding;
        if (privacyBinding == null) {
            return;
        }
        // keeps the toggle listeners from saving while the switches are set
        applyingPrefs = true;
        // Each flag is an int, and only 1 checks its switch. The finally block lowers the guard
        // even if a setter throws, so later user toggles are not dropped.
        try {
            ((SwitchMaterial) privacyBinding.hideFromSearch).setChecked(user.getHideFromSearch() == 1);
            ((SwitchMaterial) privacyBinding.hideAge).setChecked(user.getHideAge() == 1);
            ((SwitchMaterial) privacyBinding.hideGroupBadges).setChecked(user.getHideGroupBadges() == 1);
        } finally {
            applyingPrefs = false;
        }
        // From here on, user toggles are saved. The retry text is hidden, since 8 is View.GONE.
        prefsLoaded = true;
        setTogglesEnabled(true);
        ((TextView) privacyBinding.retryText).setVisibility(8);
    }

    public final void loadUser() {
        // A detached fragment starts nothing and leaves the progress count unchanged.
        if (getHost() == null) {
            return;
        }
        // The request is counted before launch, so the progress bar shows during the load.
        updateProgress(1);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new AliasHintUpdater(this).run(cont));
    }

    public final void savePrivacyFlag(String key, boolean value) {
        Boolean flag = value;
        // The update is a one-entry map from the flag key to its new Boolean, for example hide_age
        // to true.
        Map map = MapsKt.mapOf(new Pair(key, flag));
        // When the fragment is not attached, the change is neither sent nor counted.
        if (getHost() != null) {
            updateProgress(1);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new AliasSaveHandler(this, map).invoke(scope, cont));
        }
    }

    public final void updateProgress(int delta) {
        // Clamped at zero. For example, 1 pending with delta -1 gives 0 and hides the bar, while
        // another -1 at 0 stays 0 instead of going negative.
        int i = pendingRequests + delta;
        if (i < 0) {
            i = 0;
        }
        // The count is kept even without a view; only the bar update is skipped.
        pendingRequests = i;
        PrivacyBinding privacyBinding = binding;
        View progressBar = privacyBinding != null ? (ProgressBar) privacyBinding.progress : null;
        if (progressBar == null) {
            return;
        }
        // 0 is View.VISIBLE and 8 is View.GONE.
        progressBar.setVisibility(i > 0 ? 0 : 8);
    }

    @Override
    public final void onSettingChanged(String key) {
        PrivacyBinding privacyBinding = binding;
        if (privacyBinding == null) {
            return;
        }
        // Only report_name reacts. The work is posted to the root's queue with the report-name
        // card, so it runs after the current UI pass and not inside this call.
        if ("report_name".equals(key)) {
            View scrollViewRoot = (ScrollView) privacyBinding.root;
            CardView cardViewCardReportName = (CardView) privacyBinding.cardReportName;
            scrollViewRoot.post(new DispatchRunnable(scrollViewRoot, 18, cardViewCardReportName));
        }
    }

    /**
     * Touches only the three server-backed switches; showName stays usable while loading.
     */
    public final void setTogglesEnabled(boolean enabled) {
        PrivacyBinding privacyBinding = binding;
        if (privacyBinding == null) {
            return;
        }
        ((SwitchMaterial) privacyBinding.hideFromSearch).setEnabled(enabled);
        ((SwitchMaterial) privacyBinding.hideAge).setEnabled(enabled);
        ((SwitchMaterial) privacyBinding.hideGroupBadges).setEnabled(enabled);
    }

    // Second names its callers use (first-commit names)
    public final void updateLoading(int delta) {
        // Same behavior as updateProgress; showUserSettings below likewise forwards to
        // applyUserSettings.
        updateProgress(delta);
    }

    public final void showUserSettings(UserDto user) {
        applyUserSettings(user);
    }
}
