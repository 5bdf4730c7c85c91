/*
 * Dispatches click events from the admin screen: one listener is created per button with an
 * integer action code, and onClick switches on that code to act on the fragment it holds. Most
 * per-user actions first read the view model's selectedUser and stop with a status warning when
 * none is chosen. The other branches do one of four things. Some navigate with a bundle of
 * arguments. Some open a confirmation dialog whose positive button hands the work to another
 * listener. Some change a fragment field and ask the fragment to refresh its views. The rest
 * launch a coroutine in the view model's scope that sends a request built from the fragment's
 * switches and sliders.
 */
package app.tasks;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.plugin.R;
import com.plugin.data.AdminPermissionsRequest;
import com.plugin.data.AdminUserSearchResult;
import com.plugin.data.AdminUserSettingsRequest;
import com.plugin.ui.fragments.AdminFragment;

import java.util.List;

import kotlin.text.StringsKt;
import androidx.appcompat.app.AlertDialog;
import app.media2.DialogActionListener;
import kotlin.Pair;

/**
 * Holds no state besides its two final fields, so the same instance can fire any number of times
 * with the same effect on its fragment.
 */
public final class AdminActionListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick. Codes 0 to 25 have their own case, and any other value
     * falls to the default case, which sets the selected user's score.
     */
    public final int action;
    /**
     * Source of all state read and written on click: the view binding, the view model, and the
     * filter, mode and flag fields.
     */
    public final AdminFragment fragment;

    public AdminActionListener(AdminFragment adminFragment, int action) {
        this.action = action;
        this.fragment = adminFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        final AdminFragment adminFragment = this.fragment;
        switch (action) {
            case 0: {
                int flag = AdminFragment.DEFAULT_FLAG;
                // Pops this screen off the navigation back stack instead of opening a new
                // destination.
                androidx.navigation.fragment.NavHostFragment.findNavController(adminFragment).navigateUp();
                return;
            }
            case 1: {
                int flag = AdminFragment.DEFAULT_FLAG;
                // Every branch that acts on one user starts with this null check. Without a
                // selection, the warning is shown against the search field and nothing else runs.
                final AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                } else {
                    // readRange returns a Pair whose first and second values are read here as the
                    // minimum and maximum in km, taken from the first range slider.
                    kotlin.Pair range = AdminFragment.readRange(adminFragment.binding.rangeSliderA);
                    final int minKm = ((Number) range.getFirst()).intValue();
                    final int maxKm = ((Number) range.getSecond()).intValue();
                    androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(adminFragment);
                    // Seven key/value pairs become the navigation arguments. They are the user id
                    // and name, the slider range, and the fragment's blindSpotKm, maxRangeKm and
                    // ready fields, which are passed as the global limits and the circles flag.
                    kotlin.Pair[] args = new kotlin.Pair[7];
                    args[0] = new kotlin.Pair("uid", user.getId());
                    args[1] = new kotlin.Pair("username", user.getUsername());
                    args[2] = new kotlin.Pair("minKm", Integer.valueOf(minKm));
                    args[3] = new kotlin.Pair("maxKm", Integer.valueOf(maxKm));
                    args[4] = new kotlin.Pair("globalMin", adminFragment.blindSpotKm);
                    args[5] = new kotlin.Pair("globalMax", adminFragment.maxRangeKm);
                    args[6] = new kotlin.Pair("showCircles", adminFragment.ready);
                    navController.navigate(R.id.admin_location_map, androidx.core.os.BundleKt.bundleOf(args), null);
                    return;
                }
            }
            case 2: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                } else {
                    kotlin.Pair range = AdminFragment.readRange(adminFragment.binding.rangeSliderA);
                    int minKm = ((Number) range.getFirst()).intValue();
                    int maxKm = ((Number) range.getSecond()).intValue();
                    AdminViewModel viewModel = adminFragment.getViewModel();
                    int id = user.getId();
                    // Each permission switch is boxed to Boolean in the order the request
                    // constructor takes them: B, N, C, F, K, E.
                    Boolean switchB = Boolean.valueOf(adminFragment.binding.switchB.isChecked());
                    Boolean switchN = Boolean.valueOf(adminFragment.binding.switchN.isChecked());
                    Boolean switchC = Boolean.valueOf(adminFragment.binding.switchC.isChecked());
                    Boolean switchF = Boolean.valueOf(adminFragment.binding.switchF.isChecked());
                    Boolean switchK = Boolean.valueOf(adminFragment.binding.switchK.isChecked());
                    Boolean switchE = Boolean.valueOf(adminFragment.binding.switchE.isChecked());
                    // Arguments are positional: the maximum km goes in the eighth slot and the
                    // minimum in the tenth, with null in the ninth and eleventh. Swapping them
                    // would send the range reversed.
                    AdminPermissionsRequest request = new AdminPermissionsRequest(id, switchB, switchN, switchC, switchF, switchK, switchE, Integer.valueOf(maxKm), null, Integer.valueOf(minKm), null);
                    // The request runs in the view model's scope rather than the fragment's, and
                    // the press animation below starts without waiting for it.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> AdminSetPermissionsTaskKt.AdminSetPermissionsTask(viewModel, request, cont));
                    MaterialButton button = adminFragment.binding.cancelButton;
                    AdminFragment.animatePress(button);
                    return;
                }
            }
            case 3: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                }
                // Nothing is removed yet. AdminUserActionListener in mode 2 does the work once the
                // admin presses Remove, and the null negative listener adds no action to Cancel.
                Context context = adminFragment.requireContext();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle("Remove from all groups?");
                dialogBuilder.setMessage("@" + user.getUsername() + " will be removed from every group chat they're in. Groups left empty are deleted. This can't be undone.");
                dialogBuilder.setPositiveButton("Remove", new AdminUserActionListener(adminFragment, user, 2));
                dialogBuilder.setNegativeButton("Cancel", null);
                dialogBuilder.show();
                return;
            }
            case 4: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                } else if (adminFragment.banned) {
                    AdminViewModel viewModel = adminFragment.getViewModel();
                    int id = user.getId();
                    AdminActionCallback callback = new AdminActionCallback(adminFragment, 1);
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new UnbanUserTask(viewModel, id, callback).run(cont));
                    return;
                } else {
                    AdminViewModel viewModel = adminFragment.getViewModel();
                    String username = user.getUsername();
                    AdminActionCallback callback = new AdminActionCallback(adminFragment, 2);
                    // This is a username-only ban: ip and name are null and the flag is false,
                    // unlike the ban form in case 19, which can fill all three.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new AdminBanUser(viewModel, username, null, null, false, callback).ban(cont));
                    return;
                }
            }
            case 5: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                } else {
                    // Cases 5, 6 and 7 differ only in the number passed to searchWithFilter (60,
                    // 1440 or 0) and the AdminSettingsCallback mode (0, 1 or 2) that receives the
                    // result.
                    adminFragment.getViewModel().searchWithFilter(user.getId(), 60, new AdminSettingsCallback(adminFragment, user, 0));
                    return;
                }
            }
            case 6: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                } else {
                    adminFragment.getViewModel().searchWithFilter(user.getId(), 1440, new AdminSettingsCallback(adminFragment, user, 1));
                    return;
                }
            }
            case 7: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                } else {
                    adminFragment.getViewModel().searchWithFilter(user.getId(), 0, new AdminSettingsCallback(adminFragment, user, 2));
                    return;
                }
            }
            case 8: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                }
                Context context = adminFragment.requireContext();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                // This is only a confirmation; AdminUserActionListener in mode 0 carries out the
                // action when Ban 24h is pressed.
                dialogBuilder.setTitle("Ban @" + user.getUsername() + " for 24 hours?");
                dialogBuilder.setMessage("They'll be signed out and locked out, and the ban lifts itself after 24 hours. Their messages stay.");
                dialogBuilder.setPositiveButton("Ban 24h", new AdminUserActionListener(adminFragment, user, 0));
                dialogBuilder.setNegativeButton("Cancel", null);
                dialogBuilder.show();
                return;
            }
            case 9: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                }
                Context context = adminFragment.requireContext();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle("Permanently ban @" + user.getUsername() + " + their IP?");
                dialogBuilder.setMessage("Bans the account AND the last IP they were seen on (live connection first, else last sign-in). Anyone else on that IP is locked out too. The IP side can only be lifted by deleting its row from chat_ip_bans.");
                // AdminUserActionListener in mode 3 performs this action after confirmation, so
                // dismissing the dialog sends nothing.
                dialogBuilder.setPositiveButton("Perm ban + IP", new AdminUserActionListener(adminFragment, user, 3));
                dialogBuilder.setNegativeButton("Cancel", null);
                dialogBuilder.show();
                return;
            }
            case 10: {
                int flag = AdminFragment.DEFAULT_FLAG;
                adminFragment.setAdminPanelOpen(false);
                return;
            }
            case 11: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                }
                Context context = adminFragment.requireContext();
                // For a user who is already an admin the same button demotes, which takes the
                // demoting admin's own password.
                if (user.isAdmin() == 1) {
                    // The password field exists only inside this dialog. DialogActionListener in
                    // mode 1 is given the EditText so that it can read the typed text when Demote
                    // is pressed.
                    EditText input = new EditText(context);
                    // Combining the text class with the password variation masks the typed
                    // characters.
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    input.setHint("Your password");
                    AlertDialog.Builder demoteBuilder = new AlertDialog.Builder(context);
                    demoteBuilder.setTitle("Demote @" + user.getUsername() + " from admin?");
                    demoteBuilder.setView(input);
                    demoteBuilder.setPositiveButton("Demote", new DialogActionListener(input, adminFragment, user, 1));
                    demoteBuilder.setNegativeButton("Cancel", null);
                    demoteBuilder.show();
                    return;
                }
                // Reached only when isAdmin() is not 1, so any other value is treated as a
                // non-admin and offered promotion through AdminUserActionListener mode 1.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle("Promote @" + user.getUsername() + " to admin?");
                dialogBuilder.setMessage("Full admin access: the Admin panel, user moderation, bans and global settings \u2014 and admin accounts are exempt from moderation (they can't be muted, banned or cloned into). This is account-level. Only the main admin (@head-admin) can reverse it, with their password.");
                dialogBuilder.setPositiveButton("Promote", new AdminUserActionListener(adminFragment, user, 1));
                dialogBuilder.setNegativeButton("Cancel", null);
                dialogBuilder.show();
                return;
            }
            case 12: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                } else {
                    AdminViewModel viewModel = adminFragment.getViewModel();
                    int id = user.getId();
                    AdminActionCallback callback = new AdminActionCallback(adminFragment, 4);
                    // Unlike the other requests, this one goes through fetchIpHistory, which
                    // receives the scope and view model directly; AdminActionCallback mode 4
                    // handles the result.
                    AdminIpHistoryCoroutineKt.fetchIpHistory(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), viewModel, id, callback);
                    return;
                }
            }
            case 13: {
                int flag = AdminFragment.DEFAULT_FLAG;
                // The order of this list defines the cycle. For example, "hidden" is index 3, and
                // floorMod(3 + 1, 4) = 0 gives "anytime". A value not in the list gives indexOf
                // -1, then 0, so it also restarts at "anytime".
                List modes = kotlin.collections.CollectionsKt.listOf(new String[]{"anytime", "online", "map_open", "hidden"});
                // Step to the next mode, wrapping around after the last one
                adminFragment.visibilityFilter = (String) modes.get(Math.floorMod(modes.indexOf(adminFragment.visibilityFilter) + 1, modes.size()));
                // Changing the field alone does not touch the screen; this call shows the new
                // mode.
                adminFragment.updateVisibilityLabel();
                return;
            }
            case 14: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                } else {
                    // This form reads the third range slider, not the first one used by cases 1
                    // and 2.
                    kotlin.Pair range = AdminFragment.readRange(adminFragment.binding.rangeSliderC);
                    int minKm = ((Number) range.getFirst()).intValue();
                    int maxKm = ((Number) range.getSecond()).intValue();
                    AdminViewModel viewModel = adminFragment.getViewModel();
                    int id = user.getId();
                    // The switches go into this request as 1 or 0, not as Booleans as in case 2.
                    int switchM = adminFragment.binding.switchM.isChecked() ? 1 : 0;
                    // The visibility mode last set by case 13 is sent as-is, along with the km
                    // range.
                    AdminUserSettingsRequest request = new AdminUserSettingsRequest(Integer.valueOf(switchM), Integer.valueOf(adminFragment.binding.switchL.isChecked() ? 1 : 0), adminFragment.visibilityFilter, Integer.valueOf(minKm), Integer.valueOf(maxKm));
                    // AdminSettingsCallback mode 5 receives the outcome of applying these
                    // settings.
                    AdminSettingsCallback callback = new AdminSettingsCallback(adminFragment, user, 5);
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new AdminSettingsApplyTask(viewModel, id, request, callback).run(cont));
                    return;
                }
            }
            case 15: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                }
                androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(adminFragment);
                kotlin.Pair[] args = new kotlin.Pair[2];
                // Only id and username are passed to the history screen, unlike the seven values
                // the map screen in case 1 receives.
                args[0] = new kotlin.Pair("uid", user.getId());
                args[1] = new kotlin.Pair("username", user.getUsername());
                navController.navigate(R.id.admin_location_history, androidx.core.os.BundleKt.bundleOf(args), null);
                return;
            }
            case 16: {
                int flag = AdminFragment.DEFAULT_FLAG;
                adminFragment.resetFilters();
                return;
            }
            case 17: {
                int flag = AdminFragment.DEFAULT_FLAG;
                // Cases 17 and 18 switch the ban form between username and IP targets, and
                // updateTargetInputs must follow so that the inputs match the new mode.
                adminFragment.ipMode = false;
                adminFragment.updateTargetInputs();
                return;
            }
            case 18: {
                int flag = AdminFragment.DEFAULT_FLAG;
                adminFragment.ipMode = true;
                adminFragment.updateTargetInputs();
                return;
            }
            case 19: {
                int flag = AdminFragment.DEFAULT_FLAG;
                Editable text = adminFragment.binding.banTargetInput.getText();
                // A null Editable becomes an empty string, so the blank check below covers both
                // missing and whitespace-only input.
                String target = text != null ? StringsKt.trim(text.toString()).toString() : null;
                if (target == null) {
                    target = "";
                }
                if (StringsKt.isBlank(target)) {
                    // The warning names the kind of target the current mode expects.
                    String message = adminFragment.ipMode ? "\u26a0 Enter an IP address to ban" : "\u26a0 Enter a username to ban";
                    adminFragment.showStatus(message, true, adminFragment.binding.banTargetInput);
                    return;
                }
                // Starts as true so that no format check runs in username mode and any non-blank
                // name is accepted.
                boolean validIp = true;
                if (adminFragment.ipMode) {
                    // An address containing ':' only needs two characters; otherwise it must be four dot-separated numbers 0-255
                    String candidate = StringsKt.trim(target).toString();
                    if (StringsKt.contains(candidate, ':', false)) {
                        validIp = candidate.length() >= 2;
                    } else {
                        List parts = StringsKt.split(candidate, new char[]{'.'}, false, 0);
                        validIp = parts.size() == 4;
                        if (validIp) {
                            for (String part : (List<String>) parts) {
                                // An empty part starts as not-all-digits, so it fails without
                                // being parsed.
                                boolean allDigits = part.length() > 0;
                                for (int index = 0; allDigits && index < part.length(); index++) {
                                    allDigits = Character.isDigit(part.charAt(index));
                                }
                                Number octet = allDigits ? StringsKt.toIntOrNull(part) : null;
                                if (octet == null || octet.intValue() < 0 || octet.intValue() >= 256) {
                                    validIp = false;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (validIp) {
                    AdminViewModel viewModel = adminFragment.getViewModel();
                    boolean ipMode = adminFragment.ipMode;
                    // Exactly one of username and ip is set, chosen by the mode at the moment of
                    // the click.
                    String username = ipMode ? null : target;
                    String ip = ipMode ? target : null;
                    Editable nameText = adminFragment.binding.nameInput.getText();
                    // The name text is passed untrimmed, or as null when the field returns no
                    // Editable.
                    String name = nameText != null ? nameText.toString() : null;
                    boolean switchD;
                    // Switch D only applies to username bans; in IP mode false is sent whatever
                    // the switch shows.
                    if (!adminFragment.ipMode) {
                        switchD = adminFragment.binding.switchD.isChecked();
                    } else {
                        switchD = false;
                    }
                    // AdminActionCallback mode 5 is created inside the lambda and reports the
                    // ban's result.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new AdminBanUser(viewModel, username, ip, name, switchD, new AdminActionCallback(adminFragment, 5)).ban(cont));
                    MaterialButton button = adminFragment.binding.deleteButton;
                    AdminFragment.animatePress(button);
                    return;
                }
                // Reached only in IP mode, because validIp stays true for usernames.
                adminFragment.showStatus("\u26a0 That doesn't look like an IP address", true, adminFragment.binding.banTargetInput);
                return;
            }
            case 20: {
                int flag = AdminFragment.DEFAULT_FLAG;
                adminFragment.setAdminPanelOpen(true);
                return;
            }
            case 21: {
                int flag = AdminFragment.DEFAULT_FLAG;
                kotlin.Pair range = AdminFragment.readRange(adminFragment.binding.rangeSliderB);
                int minKm = ((Number) range.getFirst()).intValue();
                int maxKm = ((Number) range.getSecond()).intValue();
                // Example: a slider range of 0 to 50 is saved as 1 to 50 and a long toast tells
                // the admin. A minimum of 1 or more is kept unchanged.
                if (minKm < 1) {
                    Toast.makeText(adminFragment.requireContext(), "Global minimum can't be 0 km (location privacy) \u2014 set to 1 km", Toast.LENGTH_LONG).show();
                    minKm = 1;
                }
                // Copied into a final local because minKm may be reassigned above, and the lambda
                // needs an effectively final value.
                final int finalMinKm = minKm;
                AdminViewModel viewModel = adminFragment.getViewModel();
                // Float slider values are truncated to int, C and D here and A and B inside the
                // lambda, so 2.9 is sent as 2.
                int sliderC = (int) adminFragment.binding.sliderC.getValue();
                // The note text is sent whole, with no trimming.
                String emojis = adminFragment.binding.noteInput.getText().toString();
                int sliderD = (int) adminFragment.binding.sliderD.getValue();
                boolean switchG = adminFragment.binding.switchG.isChecked();
                float sliderA = adminFragment.binding.sliderA.getValue();
                float sliderB = adminFragment.binding.sliderB.getValue();
                // Argument order matters: note text, slider D, slider C, min, max, switch G as 1
                // or 0, then sliders A and B.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> AdminSaveGlobalSettingsTaskKt.AdminSaveGlobalSettingsTask(viewModel, emojis, sliderD, sliderC, finalMinKm, maxKm, switchG ? 1 : 0, (int) sliderA, (int) sliderB, cont));
                MaterialButton button = adminFragment.binding.secondaryButton;
                AdminFragment.animatePress(button);
                return;
            }
            case 22: {
                int flag = AdminFragment.DEFAULT_FLAG;
                adminFragment.submitSearch();
                return;
            }
            case 23: {
                int flag = AdminFragment.DEFAULT_FLAG;
                // Cases 23 to 25 share one pattern: set the sort mode, restyle the sort buttons,
                // then refresh the online list.
                adminFragment.sortMode = SortMode.ACTIVITY;
                adminFragment.updateSortButtons();
                adminFragment.refreshOnlineList();
                return;
            }
            case 24: {
                int flag = AdminFragment.DEFAULT_FLAG;
                adminFragment.sortMode = SortMode.DISTANCE;
                adminFragment.updateSortButtons();
                adminFragment.refreshOnlineList();
                return;
            }
            case 25: {
                int flag = AdminFragment.DEFAULT_FLAG;
                adminFragment.sortMode = SortMode.ONMAP;
                adminFragment.updateSortButtons();
                adminFragment.refreshOnlineList();
                return;
            }
            default: {
                int flag = AdminFragment.DEFAULT_FLAG;
                AdminUserSearchResult user = adminFragment.getViewModel().selectedUser;
                if (user == null) {
                    adminFragment.showStatus("\u26a0 Select a user first", true, adminFragment.binding.searchInput);
                    return;
                } else {
                    // The score is read once before launching, so the request and the fragment's
                    // copy below hold the same value.
                    float score = adminFragment.binding.sliderE.getValue();
                    AdminViewModel viewModel = adminFragment.getViewModel();
                    int id = user.getId();
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new AdminSetScore(viewModel, id, score).run(cont));
                    MaterialButton button = adminFragment.binding.confirmButton;
                    AdminFragment.animatePress(button);
                    // The fragment's score and confirm button are updated right after the launch
                    // call and do not wait for the request's outcome.
                    adminFragment.score = score;
                    adminFragment.updateConfirmButton();
                    return;
                }
            }
        }
    }
}
