package com.plugin.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.plugin.R;
import com.plugin.data.AdminIpHistory;
import com.plugin.data.AdminOnlineUser;
import com.plugin.data.AdminUserSearchResult;
import com.plugin.data.ScreenshotPolicy;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.binding.SettingsPanelBinding;
import app.tasks.AdminActionListener;
import app.tasks.AdminCheckedListener;
import app.tasks.AdminFetchCoroutineOneKt;
import app.tasks.AdminFetchCoroutineThreeKt;
import app.tasks.AdminFetchCoroutineTwoKt;
import app.tasks.AdminFragmentCollector;
import app.tasks.AdminRefreshTaskKt;
import app.tasks.AdminReloadTaskKt;
import app.tasks.AdminSliderListener;
import app.tasks.AdminViewModel;
import app.tasks.EditorActionListener;
import app.tasks.OnlineUsersLoader;
import app.tasks.ScreenshotSettingsSaver;
import app.tasks.SearchInputWatcher;
import app.tasks.SortMode;
import app.ui.support.DispatchRunnable;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * The admin panel: a user search with result rows, the selected user's actions (ban, unban, mute,
 * temp-ban, perm-ban with IP, promote, remove from groups, IP history, location history, range
 * map), their rights and settings, a score slider, a ban-target form (username or IP, force ban),
 * the global settings, the screenshot switches and the online list. The buttons run
 * AdminActionListener by number, the sliders AdminSliderListener, the two search fields
 * SearchInputWatcher, and AdminFragmentCollector draws what the view model's states emit.
 */
public final class AdminFragment extends Fragment {

    public static final int DEFAULT_FLAG = 8;
    public static final int defaultValue = 8;
    public static final int stability = 8;

    /** AdminActionListener's default branch (save the score slider). */
    private static final int ACTION_SAVE_SCORE = 26;

    public SettingsPanelBinding binding;
    private AdminViewModel viewModel;

    /** The ban-target form takes an IP address instead of a username. */
    public boolean ipMode;
    /** An explicit search is waiting: a single hit opens that user directly. */
    public boolean searchPending;
    /** Set while switchA is filled in from loaded preferences, so its listener sends nothing. */
    public boolean pendingReload;
    /** Show the range circles on the range map (switchJ). */
    public boolean ready;
    public boolean busy;
    public boolean banned;
    public float score;
    public String mutedUntil;
    public String bannedUntil;
    public String visibilityFilter = "anytime";
    public SortMode sortMode = SortMode.ACTIVITY;
    /** The global map range, passed on to the range map. */
    public int blindSpotKm = 1;
    public int maxRangeKm = 50;
    public Runnable searchRunnable;
    public Runnable banTargetRunnable;
    /** The ban-target field holds a picked suggestion: its next change runs no lookup. */
    public boolean targetSelected;

    public final AdminViewModel getViewModel() {
        if (this.viewModel == null) {
            this.viewModel = new ViewModelProvider(this).get(AdminViewModel.class);
        }
        return this.viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_admin, container, false);
        this.binding = bindPanel(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SettingsPanelBinding b = this.binding;
        AdminViewModel vm = getViewModel();

        View[] buttons = {b.backButton, b.nextButton, b.cancelButton, b.removeButton, b.primaryButton,
                b.playButton, b.pauseButton, b.resetButton, b.downButton, b.upButton, b.closeButton,
                b.addButton, b.helpButton, b.editButton, b.saveButton, b.prevButton, b.lessButton,
                b.moreButton, b.shareButton, b.deleteButton, b.summaryText, b.secondaryButton,
                b.statusLabel15, b.statusLabel12, b.statusLabel13, b.statusLabel14, b.confirmButton};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(new AdminActionListener(this, i == buttons.length - 1 ? ACTION_SAVE_SCORE : i));
        }

        b.switchA.setOnCheckedChangeListener(new AdminCheckedListener(this, 0));
        b.switchJ.setOnCheckedChangeListener(new AdminCheckedListener(this, 1));
        Function0<Unit> saveScreenshots = () -> {
            ScreenshotSettingsSaver saver = new ScreenshotSettingsSaver(vm,
                    new ScreenshotPolicy(b.switchI.isChecked(), b.switchH.isChecked()));
            launch(ViewModelKt.getViewModelScope(vm), (scope, cont) -> saver.save(cont));
            return Unit.INSTANCE;
        };
        b.switchI.setOnClickListener(new app.crash.ActionClickListener(this, 6, saveScreenshots));
        b.switchH.setOnClickListener(v -> saveScreenshots.invoke());

        onRangeChange(b.rangeSliderA, new AdminSliderListener(this, 0));
        onSliderChange(b.sliderC, new AdminSliderListener(this, 1));
        onSliderChange(b.sliderD, new AdminSliderListener(this, 2));
        onSliderChange(b.sliderA, new AdminSliderListener(this, 3));
        onSliderChange(b.sliderB, new AdminSliderListener(this, 4));
        onRangeChange(b.rangeSliderB, new AdminSliderListener(this, 5));
        onSliderChange(b.sliderE, new AdminSliderListener(this, 6));

        // Two thumbs each until the user's detail and the global settings arrive.
        setRange(b.rangeSliderA, this.blindSpotKm, this.maxRangeKm);
        setRange(b.rangeSliderB, this.blindSpotKm, this.maxRangeKm);
        setRange(b.rangeSliderC, this.blindSpotKm, this.maxRangeKm);

        b.searchInput.addTextChangedListener(new SearchInputWatcher(this, 0));
        b.searchInput.setOnEditorActionListener(new EditorActionListener(0, this));
        b.emailInput.addTextChangedListener(new SearchInputWatcher(this, 1));

        CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner());
        launch(scope, (s, cont) -> vm.screenshots.collect(new AdminFragmentCollector(this, 0), cont));
        launch(scope, (s, cont) -> AdminFetchCoroutineOneKt.adminFetchCoroutineOne(this, cont));
        launch(scope, (s, cont) -> AdminFetchCoroutineTwoKt.adminFetchCoroutineTwo(this, cont));
        launch(scope, (s, cont) -> AdminFetchCoroutineThreeKt.adminFetchCoroutineThree(this, cont));
        launch(scope, (s, cont) -> vm.cooldown.collect(new AdminFragmentCollector(this, 4), cont));
        launch(scope, (s, cont) -> vm.settingsState.collect(new AdminFragmentCollector(this, 5), cont));
        launch(scope, (s, cont) -> vm.selection.collect(new AdminFragmentCollector(this, 6), cont));
        launch(scope, (s, cont) -> AdminRefreshTaskKt.refreshAdmin(this, cont));
        launch(scope, (s, cont) -> AdminReloadTaskKt.reloadAdmin(this, cont));
        launch(ViewModelKt.getViewModelScope(vm), (s, cont) -> new OnlineUsersLoader(vm).load(cont));

        updateTargetInputs();
        updateSortButtons();
        updateVisibilityLabel();
        updateScoreLabel(b.sliderE.getValue());
        setAdminPanelOpen(false);
        updateActionButtons();
        // Back from Inspect or the range map: the view model still holds the user picked, whose card comes back.
        if (vm.selectedUser != null) {
            applySearchResult(this, vm.selectedUser);
        }
    }

    @Override
    public void onDestroyView() {
        SettingsPanelBinding b = this.binding;
        if (b != null) {
            b.searchInput.removeCallbacks(this.searchRunnable);
            b.emailInput.removeCallbacks(this.banTargetRunnable);
        }
        this.binding = null;
        super.onDestroyView();
    }

    private static void launch(CoroutineScope scope, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    private void onSliderChange(Slider slider, AdminSliderListener listener) {
        slider.addOnChangeListener((s, value, fromUser) -> listener.onValueChange(s, value, fromUser));
    }

    private void onRangeChange(RangeSlider slider, AdminSliderListener listener) {
        slider.addOnChangeListener((s, value, fromUser) -> listener.onValueChange(s, value, fromUser));
    }

    public final boolean isViewReady() {
        return this.binding != null && isAdded();
    }

    public final int dpToPixels(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Shows a line of status under the header; an anchor field is focused so the admin sees where. */
    public final void showStatus(String text, boolean isError, View anchor) {
        SettingsPanelBinding b = this.binding;
        if (b == null) {
            return;
        }
        b.statusLabel2.setVisibility(View.VISIBLE);
        b.statusLabel2.setText(text);
        b.statusLabel2.setTextColor(isError ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.rgb(0x2E, 0x7D, 0x32));
        if (anchor != null) {
            anchor.requestFocus();
        }
    }

    public final void showToast(String text) {
        if (isAdded()) {
            Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the actions for a picked user. */
    public final void showUserActions(Object user) {
        if (user instanceof AdminUserSearchResult) {
            applySearchResult(this, (AdminUserSearchResult) user);
        }
    }

    /** Draws a loaded user detail (the state AdminUserDetailJob fills). */
    public final void applyCooldown(Object detail) {
        new AdminFragmentCollector(this, 4).emit(detail, null);
    }

    public final void showIpHistoryDialog(AdminIpHistory history) {
        new DispatchRunnable(this, 13, history).run();
    }

    /** Runs the search now; a single hit then opens that user directly. */
    public final void submitSearch() {
        SettingsPanelBinding b = this.binding;
        if (b == null) {
            return;
        }
        if (this.searchRunnable != null) {
            b.searchInput.removeCallbacks(this.searchRunnable);
            this.searchRunnable = null;
        }
        String query = b.searchInput.getText().toString().trim();
        // An earlier line (a warning for an empty search) goes; a blank query posts its warning again.
        b.statusLabel2.setVisibility(View.GONE);
        this.searchPending = true;
        getViewModel().searchUser(query);
    }

    /** Selects a user: their actions panel opens and their detail loads. */
    public static void applySearchResult(AdminFragment fragment, AdminUserSearchResult user) {
        AdminViewModel vm = fragment.getViewModel();
        vm.selectedUser = user;
        fragment.searchPending = false;
        fragment.banned = user.isBanned() == 1;
        fragment.mutedUntil = null;
        fragment.bannedUntil = null;
        SettingsPanelBinding b = fragment.binding;
        if (b != null) {
            b.rowFive.removeAllViews();
            b.statusLabel2.setVisibility(View.GONE);
            b.infoCard.setVisibility(View.VISIBLE);
            b.subtitleText.setText("@" + user.getUsername() + "  ·  ID " + user.getId() + (user.isAdmin() == 1 ? "  ·  admin" : ""));
            fragment.updateActionButtons();
        }
        vm.loadGroupPage(user.getId());
    }

    /** Clears the search, the results and the selected user. */
    public final void resetFilters() {
        AdminViewModel vm = getViewModel();
        vm.selectedUser = null;
        vm.searchResultsState.setValue(kotlin.collections.CollectionsKt.emptyList());
        this.searchPending = false;
        this.banned = false;
        this.mutedUntil = null;
        this.bannedUntil = null;
        SettingsPanelBinding b = this.binding;
        if (b == null) {
            return;
        }
        if (this.searchRunnable != null) {
            b.searchInput.removeCallbacks(this.searchRunnable);
            this.searchRunnable = null;
        }
        b.searchInput.setText("");
        b.rowFive.removeAllViews();
        b.infoCard.setVisibility(View.GONE);
        updateActionButtons();
    }

    /** Draws the online users in the chosen order; a row selects that user. */
    public final void refreshOnlineList() {
        if (!isViewReady()) {
            return;
        }
        List<AdminOnlineUser> users = new ArrayList<>((List<AdminOnlineUser>) getViewModel().members.getValue());
        Comparator<AdminOnlineUser> order;
        if (this.sortMode == SortMode.DISTANCE) {
            order = Comparator.comparing(u -> u.getDistanceKm() == null ? Double.MAX_VALUE : u.getDistanceKm());
        } else if (this.sortMode == SortMode.ONMAP) {
            order = Comparator.comparing(u -> -u.isViewingMap());
        } else {
            order = Comparator.comparing((AdminOnlineUser u) -> -u.isOnline())
                    .thenComparing(u -> u.getLastSeen() == null ? "" : u.getLastSeen(), Comparator.reverseOrder());
        }
        users.sort(order);
        LinearLayout list = this.binding.rowSix;
        list.removeAllViews();
        for (AdminOnlineUser u : users) {
            StringBuilder subtitle = new StringBuilder("ID " + u.getId());
            if (u.getDistanceKm() != null) {
                subtitle.append(String.format(Locale.US, "  ·  %.1f km", u.getDistanceKm()));
            }
            if (u.isViewingMap() == 1) {
                subtitle.append("  ·  on map");
            }
            if (u.isOnline() != 1 && u.getLastSeen() != null) {
                subtitle.append("  ·  last ").append(formatTimestamp(u.getLastSeen()));
            }
            AdminUserSearchResult asResult = new AdminUserSearchResult(u.getId(), u.getUsername(), null, 0, u.isOnline(), u.getHiddenScore(), 0, 0);
            list.addView(createUserRow("@" + u.getUsername(), u.isOnline() == 1, subtitle.toString(),
                    v -> applySearchResult(this, asResult)));
        }
    }

    /** The user actions follow the selection, the ban state and busy. */
    public final void updateActionButtons() {
        SettingsPanelBinding b = this.binding;
        if (b == null) {
            return;
        }
        boolean selected = getViewModel().selectedUser != null;
        b.primaryButton.setText(this.banned ? "Unban" : "Ban");
        b.addButton.setText(selected && getViewModel().selectedUser.isAdmin() == 1 ? "Demote admin" : "Promote to admin");
        View[] userButtons = {b.primaryButton, b.playButton, b.pauseButton, b.resetButton, b.downButton,
                b.upButton, b.addButton, b.removeButton, b.helpButton, b.prevButton, b.nextButton,
                b.cancelButton, b.saveButton};
        for (View v : userButtons) {
            v.setEnabled(selected && !this.busy);
        }
        b.resetButton.setEnabled(selected && !this.busy && this.mutedUntil != null);
        b.statusLabel7.setText(this.mutedUntil != null ? "Muted until " + formatTimestamp(this.mutedUntil) : "Not muted");
        b.statusLabel8.setText(this.banned
                ? (this.bannedUntil != null ? "Banned until " + formatTimestamp(this.bannedUntil) : "Banned")
                : "Not banned");
    }

    /** The score can be saved while the slider differs from the stored score. */
    public final void updateConfirmButton() {
        SettingsPanelBinding b = this.binding;
        if (b == null) {
            return;
        }
        boolean changed = Math.abs(b.sliderE.getValue() - this.score) > 0.001f;
        b.confirmButton.setEnabled(!this.busy && getViewModel().selectedUser != null && changed);
    }

    public final void updateSortButtons() {
        SettingsPanelBinding b = this.binding;
        if (b == null) {
            return;
        }
        b.statusLabel12.setAlpha(this.sortMode == SortMode.ACTIVITY ? 1.0f : 0.5f);
        b.statusLabel13.setAlpha(this.sortMode == SortMode.DISTANCE ? 1.0f : 0.5f);
        b.statusLabel14.setAlpha(this.sortMode == SortMode.ONMAP ? 1.0f : 0.5f);
    }

    public final void updateVisibilityLabel() {
        SettingsPanelBinding b = this.binding;
        if (b != null) {
            b.editButton.setText("Map visibility: " + this.visibilityFilter.replace('_', ' '));
        }
    }

    public final void updateScoreLabel(float value) {
        SettingsPanelBinding b = this.binding;
        if (b != null) {
            b.statusLabel1.setText(String.format(Locale.US, "Hidden score: %.1f", value));
        }
    }

    public final void updateBlindSpotLabel(int minKm, int maxKm) {
        SettingsPanelBinding b = this.binding;
        if (b != null) {
            b.statusLabel5.setText("Blind spot " + minKm + " km  ·  max range " + maxKm + " km");
        }
    }

    /** The ban-target form in username or IP mode: force ban and suggestions are for usernames. */
    public final void updateTargetInputs() {
        SettingsPanelBinding b = this.binding;
        if (b == null) {
            return;
        }
        b.emailInput.setHint(this.ipMode ? "IP address" : "Username");
        b.nameInput.setVisibility(this.ipMode ? View.GONE : View.VISIBLE);
        b.switchD.setVisibility(this.ipMode ? View.GONE : View.VISIBLE);
        b.moreButton.setAlpha(this.ipMode ? 0.5f : 1.0f);
        b.shareButton.setAlpha(this.ipMode ? 1.0f : 0.5f);
        if (this.ipMode) {
            getViewModel().groupsState.setValue(kotlin.collections.CollectionsKt.emptyList());
        }
    }

    /** Opens or closes the global settings panel. */
    public final void setAdminPanelOpen(boolean open) {
        SettingsPanelBinding b = this.binding;
        if (b == null) {
            return;
        }
        b.rowTwo.setVisibility(open ? View.VISIBLE : View.GONE);
        b.summaryText.setVisibility(open ? View.GONE : View.VISIBLE);
    }

    public final LinearLayout createUserRow(String title, boolean online, String subtitle, View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(requireContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(dpToPixels(12), dpToPixels(8), dpToPixels(12), dpToPixels(8));
        TextView titleView = new TextView(requireContext());
        titleView.setText((online ? "\u25cf " : "\u25cb ") + title);
        titleView.setTextSize(15.0f);
        TextView subtitleView = new TextView(requireContext());
        subtitleView.setText(subtitle);
        subtitleView.setTextSize(12.0f);
        subtitleView.setAlpha(0.7f);
        row.addView(titleView);
        row.addView(subtitleView);
        row.setClickable(true);
        row.setOnClickListener(listener);
        return row;
    }

    /** Both ends of a range slider, first the lower. */
    public static Pair<Float, Float> readRange(RangeSlider slider) {
        List<Float> values = slider.getValues();
        return new Pair<>(values.get(0), values.get(values.size() - 1));
    }

    /** Sets both ends of a range slider, kept inside its bounds and in order. */
    public static void setRange(RangeSlider slider, int min, int max) {
        float from = slider.getValueFrom();
        float to = slider.getValueTo();
        float lo = Math.max(from, Math.min(to, min));
        float hi = Math.max(lo, Math.max(from, Math.min(to, max)));
        slider.setValues(lo, hi);
    }

    /** A short press-in, the sign that a tap was taken. */
    public static void animatePress(View view) {
        view.animate().cancel();
        view.animate().scaleX(0.94f).scaleY(0.94f).setDuration(80L)
                .withEndAction(() -> view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start())
                .start();
    }

    /** A server time ("2026-12-14T22:05:00Z") as local "Dec 14, 23:05"; anything else as given. */
    public static String formatTimestamp(String timestamp) {
        if (timestamp == null || TextUtils.isEmpty(timestamp)) {
            return "\u2014";
        }
        try {
            String iso = timestamp.contains("T") ? timestamp : timestamp.replace(' ', 'T');
            if (!iso.endsWith("Z") && !iso.matches(".*[+-]\\d\\d:?\\d\\d$")) {
                iso = iso + "Z";
            }
            return OffsetDateTime.parse(iso).atZoneSameInstant(ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("MMM d, HH:mm", Locale.US));
        } catch (Exception e) {
            return timestamp;
        }
    }

    private static SettingsPanelBinding bindPanel(View root) {
        return new SettingsPanelBinding((FrameLayout) root,
                root.findViewById(R.id.admin_primary_button), root.findViewById(R.id.admin_secondary_button),
                root.findViewById(R.id.admin_cancel_button), root.findViewById(R.id.admin_confirm_button),
                root.findViewById(R.id.admin_back_button), (ImageButton) root.findViewById(R.id.admin_close_button),
                root.findViewById(R.id.admin_save_button), root.findViewById(R.id.admin_reset_button),
                root.findViewById(R.id.admin_share_button), root.findViewById(R.id.admin_delete_button),
                root.findViewById(R.id.admin_edit_button), root.findViewById(R.id.admin_add_button),
                root.findViewById(R.id.admin_remove_button), root.findViewById(R.id.admin_play_button),
                root.findViewById(R.id.admin_pause_button), root.findViewById(R.id.admin_next_button),
                root.findViewById(R.id.admin_prev_button), root.findViewById(R.id.admin_up_button),
                root.findViewById(R.id.admin_down_button), root.findViewById(R.id.admin_more_button),
                root.findViewById(R.id.admin_less_button), root.findViewById(R.id.admin_help_button),
                (CardView) root.findViewById(R.id.admin_info_card),
                root.findViewById(R.id.admin_title_text), root.findViewById(R.id.admin_subtitle_text),
                root.findViewById(R.id.admin_summary_text),
                (EditText) root.findViewById(R.id.admin_search_input), root.findViewById(R.id.admin_name_input),
                root.findViewById(R.id.admin_email_input), root.findViewById(R.id.admin_note_input),
                (LinearLayout) root.findViewById(R.id.admin_row_one), root.findViewById(R.id.admin_row_two),
                root.findViewById(R.id.admin_row_three), root.findViewById(R.id.admin_row_four),
                root.findViewById(R.id.admin_row_five), root.findViewById(R.id.admin_row_six),
                (RangeSlider) root.findViewById(R.id.admin_range_slider_a), root.findViewById(R.id.admin_range_slider_b),
                root.findViewById(R.id.admin_range_slider_c), (LinearLayout) root.findViewById(R.id.admin_slider_row),
                (Slider) root.findViewById(R.id.admin_slider_a), root.findViewById(R.id.admin_slider_b),
                root.findViewById(R.id.admin_slider_c), root.findViewById(R.id.admin_slider_d),
                root.findViewById(R.id.admin_slider_e),
                (SwitchMaterial) root.findViewById(R.id.admin_switch_a), root.findViewById(R.id.admin_switch_b),
                root.findViewById(R.id.admin_switch_c), root.findViewById(R.id.admin_switch_d),
                root.findViewById(R.id.admin_switch_e), root.findViewById(R.id.admin_switch_f),
                root.findViewById(R.id.admin_switch_g), root.findViewById(R.id.admin_switch_h),
                root.findViewById(R.id.admin_switch_i), root.findViewById(R.id.admin_switch_j),
                root.findViewById(R.id.admin_switch_k), root.findViewById(R.id.admin_switch_l),
                root.findViewById(R.id.admin_switch_m), root.findViewById(R.id.admin_switch_n),
                (TextView) root.findViewById(R.id.admin_status_label_1), root.findViewById(R.id.admin_status_label_2),
                root.findViewById(R.id.admin_status_label_3), root.findViewById(R.id.admin_status_label_4),
                root.findViewById(R.id.admin_status_label_5), root.findViewById(R.id.admin_status_label_6),
                root.findViewById(R.id.admin_status_label_7), root.findViewById(R.id.admin_status_label_8),
                root.findViewById(R.id.admin_status_label_9), root.findViewById(R.id.admin_status_label_10),
                root.findViewById(R.id.admin_status_label_11), root.findViewById(R.id.admin_status_label_12),
                root.findViewById(R.id.admin_status_label_13), root.findViewById(R.id.admin_status_label_14),
                root.findViewById(R.id.admin_status_label_15));
    }
}
