/*
 * Applies values emitted by the admin screen's flows to the AdminFragment's views and fields. Each
 * collector instance serves one flow, and the mode passed in decides how emit casts the value: 0
 * is a screenshot policy, 1 to 3 are user lists routed through renderUsers, 4 is one user's
 * detail, 5 is global settings, 6 is the current user's prefs, 7 is a status message, and any
 * other mode is a busy flag. Null values are ignored in modes 0 and 4 to 7. Most branches write
 * fragment.binding directly, so they rely on the binding existing when a value arrives; only list
 * modes 1 and 2 check isViewReady first.
 */
package app.tasks;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.binding.SettingsPanelBinding;

import com.google.android.material.slider.RangeSlider;
import com.plugin.data.AdminGlobalSettings;
import com.plugin.data.AdminUserDetail;
import com.plugin.data.AdminUserSearchResult;
import com.plugin.data.ScreenshotPolicy;
import com.plugin.data.ScreenshotPolicyStore;
import com.plugin.data.UserDto;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.AdminFragment;



import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Locale;

import kotlin.coroutines.Continuation;

import kotlin.text.StringsKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Holds no state beyond its two final fields, so every emission of one flow takes the same branch.
 */
public final class AdminFragmentCollector implements FlowCollector {
    /**
     * Selects the branch in both emit and renderUsers: in renderUsers, 1 lists search results, 2
     * shows suggestion chips, and anything else just refreshes the online list.
     */
    public final int mode;
    public final AdminFragment fragment;

    public AdminFragmentCollector(AdminFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Always returns Unit; the list is read only in modes 1 and 2, where its items are cast to
     * AdminUserSearchResult.
     */
    public final Object renderUsers(List list) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        AdminFragment fragment = this.fragment;
        switch (this.mode) {
            case 1: {
                // A single hit from a pending search is opened directly instead of listed
                boolean exactOne = fragment.searchPending && list.size() == 1;
                // Rows are rebuilt from scratch on each emission, and clearing first keeps old
                // results from piling up; the single-hit shortcut further down still runs when the
                // view is not ready.
                if (fragment.isViewReady()) {
                    fragment.binding.rowFive.removeAllViews();
                    // With exactly one pending hit the list stays empty, because that result is
                    // opened instead of shown.
                    if (!list.isEmpty() && !exactOne) {
                        for (AdminUserSearchResult result : (List<AdminUserSearchResult>) list) {
                            SettingsPanelBinding binding = fragment.binding;
                            // Flags are ints compared to 1, so any other value counts as false.
                            // Example: username alice with isAdmin 1 gives "@alice  · admin", and
                            // id 7 with a blank email and not banned gives the subtitle "ID 7".
                            String title = "@" + result.getUsername() + (result.isAdmin() == 1 ? "  · admin" : "");
                            boolean online = result.isOnline() == 1;
                            StringBuilder builder = new StringBuilder();
                            builder.append("ID " + result.getId());
                            String email = result.getEmail();
                            if (email != null && !StringsKt.isBlank(email)) {
                                builder.append("  ·  " + result.getEmail());
                            }
                            if (result.isBanned() == 1) {
                                builder.append("  ·  ⛔ banned");
                            }
                            String subtitle = builder.toString();
                            // Tapping a row opens its result through the same applySearchResult
                            // path as the single-hit case.
                            LinearLayout row = fragment.createUserRow(title, online, subtitle, v -> AdminFragment.applySearchResult(fragment, result));
                            binding.rowFive.addView(row);
                        }
                    }
                }
                // Sits outside the view check, so a single hit is applied even when the view is
                // not ready.
                if (exactOne) {
                    AdminFragment.applySearchResult(fragment, (AdminUserSearchResult) kotlin.collections.CollectionsKt.first(list));
                }
                return unit;
            }
            case 2: {
                int defaultValue = AdminFragment.defaultValue;
                if (fragment.isViewReady()) {
                    SettingsPanelBinding binding = fragment.binding;
                    if (binding != null) {
                        binding.rowOne.removeAllViews();
                        // Suggestions are hidden in IP mode or when there are none; 0 and 8 are
                        // View.VISIBLE and View.GONE.
                        boolean show = !fragment.ipMode && !list.isEmpty();
                        fragment.binding.rowOne.setVisibility(show ? 0 : 8);
                        if (show) {
                            // Only the first four results become chips; take returns fewer when
                            // the list is shorter.
                            for (AdminUserSearchResult result : (List<AdminUserSearchResult>) kotlin.collections.CollectionsKt.take(list, 4)) {
                                TextView tv = new TextView(fragment.requireContext());
                                tv.setText("@" + result.getUsername());
                                Context context = fragment.requireContext();
                                tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, 2131099762));
                                tv.setTextSize(12.0f);
                                tv.setBackgroundResource(2131230847);
                                // Padding is 10dp horizontally and 6dp vertically, converted to
                                // pixels by the fragment.
                                tv.setPadding(fragment.dpToPixels(10), fragment.dpToPixels(6), fragment.dpToPixels(10), fragment.dpToPixels(6));
                                // Tapping a chip hands the result to the shared click listener in
                                // mode 7.
                                tv.setOnClickListener(new app.crash.ActionClickListener(fragment, 7, result));
                                // -2 is LayoutParams.WRAP_CONTENT in both directions; the end
                                // margin spaces the chips 8dp apart.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                                lp.setMarginEnd(fragment.dpToPixels(8));
                                fragment.binding.rowOne.addView(tv, lp);
                            }
                        }
                    }
                }
                return unit;
            }
            default: {
                int defaultValue = AdminFragment.defaultValue;
                // Mode 3, like any other unlisted mode, ignores the list's contents and only asks
                // the fragment to reload its online list.
                fragment.refreshOnlineList();
                return unit;
            }
        }
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        AdminFragment fragment = this.fragment;
        switch (this.mode) {
            case 0: {
                ScreenshotPolicy policy = (ScreenshotPolicy) value;
                if (policy != null) {
                    fragment.binding.switchI.setChecked(policy.getGlobalEnabled());
                    fragment.binding.switchH.setChecked(policy.getAdminEnabled());
                    boolean global = policy.getGlobalEnabled();
                    View adminSwitch = fragment.binding.switchH;
                    // The admin switch can be changed only while the global setting is on;
                    // otherwise it is disabled and dimmed to 40% opacity.
                    adminSwitch.setEnabled(global);
                    adminSwitch.setAlpha(global ? 1.0f : 0.4f);
                    // The shared store is updated before the activity is asked to reapply the
                    // policy, and the activity is notified only when the fragment is hosted by
                    // MainActivity.
                    ScreenshotPolicyStore.INSTANCE.updateFrom(policy);
                    FragmentActivity activity = fragment.getActivity();
                    MainActivity cast = activity instanceof MainActivity ? (MainActivity) activity : null;
                    if (cast != null) {
                        cast.applyScreenshotPolicy();
                    }
                }
                return unit;
            }
            // Modes 1 to 3 all delegate to renderUsers, which switches on the same mode.
            case 1:
                renderUsers((List) value);
                return unit;
            case 2:
                renderUsers((List) value);
                return unit;
            case 3:
                renderUsers((List) value);
                return unit;
            case 4: {
                AdminUserDetail d = (AdminUserDetail) value;
                if (d != null) {
                    int defaultValue = AdminFragment.defaultValue;
                    Double hiddenScore = d.getHiddenScore();
                    // Clamps the score to 0–10 and rounds it to one decimal: 7.46 becomes 74.6,
                    // rounds to 75 and gives 7.5; a missing score gives 0.0, and 12.3 gives 10.0.
                    fragment.score = kotlin.math.MathKt.roundToInt(kotlin.ranges.RangesKt.coerceIn(hiddenScore != null ? hiddenScore.doubleValue() : 0.0d, 0.0d, 10.0d) * 10.0d) / 10.0f;
                    // The slider, label and confirm button are all driven from the same rounded
                    // score, which keeps them in step.
                    fragment.binding.sliderE.setValue(fragment.score);
                    fragment.updateScoreLabel(fragment.score);
                    fragment.updateConfirmButton();
                    // Mute and ban end times are stored before updateActionButtons runs, so the
                    // buttons reflect them.
                    fragment.mutedUntil = d.getMuteUntil();
                    fragment.bannedUntil = d.getBanUntil();
                    fragment.updateActionButtons();
                    boolean showOnMap = d.getShowOnMap() == 1;
                    fragment.binding.switchM.setChecked(showOnMap);
                    boolean hideAge = d.getHideAge() == 1;
                    fragment.binding.switchL.setChecked(hideAge);
                    String mapVisibility = d.getMapVisibility();
                    if (mapVisibility == null) {
                        // A missing map visibility falls back to "anytime".
                        mapVisibility = "anytime";
                    }
                    fragment.visibilityFilter = mapVisibility;
                    fragment.updateVisibilityLabel();
                    RangeSlider rangeSliderUserRange = fragment.binding.rangeSliderUserRange;
                    Integer mapMinRangeKm = d.getMapMinRangeKm();
                    // Each bound of the user's map range falls back to the global value
                    // separately, so one bound can be custom while the other is global.
                    int intValue = mapMinRangeKm != null ? mapMinRangeKm.intValue() : d.getGlobalMinRangeKm();
                    Integer mapMaxRangeKm = d.getMapMaxRangeKm();
                    AdminFragment.setRange(rangeSliderUserRange, intValue, mapMaxRangeKm != null ? mapMaxRangeKm.intValue() : d.getGlobalMaxRangeKm());
                    boolean canAppearOnMap = d.getCanAppearOnMap() == 1;
                    fragment.binding.switchB.setChecked(canAppearOnMap);
                    boolean canViewMap = d.getCanViewMap() == 1;
                    fragment.binding.switchN.setChecked(canViewMap);
                    boolean canCreateGroups = d.getCanCreateGroups() == 1;
                    fragment.binding.switchC.setChecked(canCreateGroups);
                    boolean canJoinGroups = d.getCanJoinGroups() == 1;
                    fragment.binding.switchF.setChecked(canJoinGroups);
                    boolean canSendGroupMessages = d.getCanSendGroupMessages() == 1;
                    fragment.binding.switchK.setChecked(canSendGroupMessages);
                    boolean canInitiateDm = d.getCanInitiateDm() == 1;
                    fragment.binding.switchE.setChecked(canInitiateDm);
                    // Writes the same fields as the global-settings branch, so whichever of the
                    // two emissions arrives last decides blindSpotKm and maxRangeKm.
                    fragment.blindSpotKm = d.getGlobalMinRangeKm();
                    fragment.maxRangeKm = d.getGlobalMaxRangeKm();
                    Integer forcedMinRadiusKm = d.getForcedMinRadiusKm();
                    // A forced radius overrides the effective one, again bound by bound.
                    int minRange = forcedMinRadiusKm != null ? forcedMinRadiusKm.intValue() : d.getEffectiveMinRadiusKm();
                    Integer forcedMaxRadiusKm = d.getForcedMaxRadiusKm();
                    int maxRange = forcedMaxRadiusKm != null ? forcedMaxRadiusKm.intValue() : d.getEffectiveMaxRadiusKm();
                    RangeSlider rangeSliderClone = fragment.binding.rangeSliderClone;
                    AdminFragment.setRange(rangeSliderClone, minRange, maxRange);
                    RangeSlider rangeSliderClone2 = fragment.binding.rangeSliderClone;
                    // The label uses values read back from the slider rather than minRange and
                    // maxRange, so it shows whatever setRange actually applied.
                    kotlin.Pair currentRange = AdminFragment.readRange(rangeSliderClone2);
                    fragment.updateBlindSpotLabel(((Number) currentRange.getFirst()).intValue(), ((Number) currentRange.getSecond()).intValue());
                }
                return unit;
            }
            case 5: {
                AdminGlobalSettings settings = (AdminGlobalSettings) value;
                if (settings != null) {
                    int defaultValue = AdminFragment.defaultValue;
                    fragment.blindSpotKm = settings.getGlobalMinRangeKm();
                    fragment.maxRangeKm = settings.getGlobalMaxRangeKm();
                    RangeSlider rangeSliderGlobal = fragment.binding.rangeSliderGlobal;
                    AdminFragment.setRange(rangeSliderGlobal, settings.getGlobalMinRangeKm(), settings.getGlobalMaxRangeKm());
                    // The cooldown is clamped to 0–60 seconds, so 75 is shown as 60.
                    float clamp = kotlin.ranges.RangesKt.coerceIn(settings.getMapRefreshCooldownS(), 0, 60);
                    fragment.binding.sliderC.setValue(clamp);
                    // Integer division rounds the group size down to a multiple of 25, and the
                    // result is capped at 1000: 137 becomes 125 and 2000 becomes 1000. A result of
                    // 0 is labelled unlimited.
                    int newCap = kotlin.ranges.RangesKt.coerceIn(settings.getMaxGroupSize() / 25 * 25, 0, 1000);
                    fragment.binding.sliderD.setValue(newCap);
                    String label = newCap == 0 ? "Max group size: unlimited" : "Max group size: " + newCap;
                    fragment.binding.statusLabel11.setText(label);
                    String cooldownLabel = "Map refresh cooldown: " + kotlin.ranges.RangesKt.coerceIn(settings.getMapRefreshCooldownS(), 0, 60) + "s";
                    fragment.binding.statusLabel9.setText(cooldownLabel);
                    // Clamping to 1–10 keeps the label's divisor at 1 or more.
                    int divisor = kotlin.ranges.RangesKt.coerceIn(settings.getGroupAdDivisor(), 1, 10);
                    fragment.binding.sliderA.setValue(divisor);
                    String divisorText = "Group ad slots: members ÷ " + divisor;
                    fragment.binding.statusLabel3.setText(divisorText);
                    // Spacing is clamped to 1–48 hours.
                    int hours = kotlin.ranges.RangesKt.coerceIn(settings.getGroupAdSpacingHours(), 1, 48);
                    fragment.binding.sliderB.setValue(hours);
                    String spacingText = "Group ad spacing: " + hours + "h";
                    fragment.binding.statusLabel4.setText(spacingText);
                    String reactions = settings.getReactionEmojis();
                    if (reactions == null) {
                        // A missing emoji list clears the input rather than leaving old text in
                        // it.
                        reactions = "";
                    }
                    fragment.binding.noteInput.setText(reactions);
                    boolean pillExpansion = settings.getPillExpansionEnabled() == 1;
                    fragment.binding.switchG.setChecked(pillExpansion);
                    RangeSlider rangeSliderGlobal2 = fragment.binding.rangeSliderGlobal;
                    // As with the user range, the label is built from what the global slider
                    // actually holds after setRange.
                    kotlin.Pair global2 = AdminFragment.readRange(rangeSliderGlobal2);
                    int lo = ((Number) global2.getFirst()).intValue();
                    int hi = ((Number) global2.getSecond()).intValue();
                    String label2 = "All users: " + lo + "–" + hi + " km";
                    fragment.binding.statusLabel10.setText(label2);
                }
                return unit;
            }
            case 6: {
                UserDto prefs = (UserDto) value;
                if (prefs != null) {
                    // pendingReload is true only while setChecked runs and is reset straight
                    // after.
                    fragment.pendingReload = true;
                    boolean showOnMap = prefs.getShowOnMap() == 1;
                    fragment.binding.switchA.setChecked(showOnMap);
                    fragment.pendingReload = false;
                }
                return unit;
            }
            case 7: {
                String status = (String) value;
                if (status != null) {
                    // Warnings, failures and anything mentioning an error or HTTP are shown as errors
                    boolean isError = false;
                    if (!StringsKt.startsWith(status, "⚠", false) && !StringsKt.startsWith(status, "Failed", false)
                            && !StringsKt.startsWith(status, "No users", false)) {
                        // Lowercasing with Locale.ROOT makes the "error" check case-insensitive on
                        // any device locale, while "HTTP" is matched case-sensitively on the
                        // original text. Example: "Saved" is not an error, but "Server Error 500"
                        // is.
                        String lower = status.toLowerCase(Locale.ROOT);
                        if (StringsKt.contains(lower, "error", false) || StringsKt.contains(status, "HTTP", false)) {
                            isError = true;
                        }
                    } else {
                        isError = true;
                    }
                    int defaultValue = AdminFragment.defaultValue;
                    fragment.showStatus(status, isError, null);
                    // Clearing the flow after the message is shown means the null that follows is
                    // skipped by the null check above.
                    fragment.getViewModel().statusFlow.setValue(null);
                }
                return unit;
            }
            default: {
                // Any mode not handled above treats the value as the busy flag: while busy every
                // listed button is disabled, and then updateConfirmButton and updateActionButtons
                // re-evaluate their own buttons.
                boolean busy = (Boolean) value;
                fragment.busy = busy;
                View primaryButton = fragment.binding.primaryButton;
                if (primaryButton != null) {
                    primaryButton.setEnabled(!busy);
                }
                boolean enabled = !busy;
                fragment.binding.cancelButton.setEnabled(enabled);
                fragment.binding.removeButton.setEnabled(enabled);
                fragment.binding.deleteButton.setEnabled(enabled);
                fragment.binding.secondaryButton.setEnabled(enabled);
                fragment.binding.upButton.setEnabled(enabled);
                fragment.updateConfirmButton();
                fragment.updateActionButtons();
                return unit;
            }
        }
    }
}
