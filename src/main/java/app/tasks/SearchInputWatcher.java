package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.plugin.ui.fragments.AdminFragment;

import kotlin.jvm.internal.Intrinsics;

import app.binding.SettingsPanelBinding;
import kotlin.text.StringsKt;

/**
 * kind 0 debounces the main search; any other kind handles the ban target field.
 */
public final class SearchInputWatcher implements TextWatcher {
    public final int $r8$classId;
    public final AdminFragment fragment;

    public SearchInputWatcher(AdminFragment adminFragment, int kind) {
        this.$r8$classId = kind;
        this.fragment = adminFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String query;
        AdminFragment adminFragment = this.fragment;
        switch (this.$r8$classId) {
            case 0: {
                // Cancels the earlier pending search before scheduling a new one, so only text
                // left unchanged for 350 ms triggers a search.
                Runnable runnable = adminFragment.searchRunnable;
                if (runnable != null) {
                    SettingsPanelBinding binding = adminFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.searchInput.removeCallbacks(runnable);
                }
                if (editable == null || (query = editable.toString()) == null) {
                    query = "";
                }
                // The query is trimmed before it is captured, so surrounding spaces never change
                // the search.
                Runnable adminSearchRunnable = new AdminSearchRunnable(adminFragment, StringsKt.trim(query).toString(), 0);
                adminFragment.searchRunnable = adminSearchRunnable;
                SettingsPanelBinding binding = adminFragment.binding;
                Intrinsics.checkNotNull(binding);
                // Debounce the search while the user is typing
                binding.searchInput.postDelayed(adminSearchRunnable, 350L);
                return;
            }
            default: {
                // When the flag is set, exactly one change is skipped and the flag cleared. That
                // change runs no lookup and leaves any pending one in place.
                if (adminFragment.targetSelected) {
                    adminFragment.targetSelected = false;
                    return;
                }
                Runnable runnable = adminFragment.banTargetRunnable;
                if (runnable != null) {
                    SettingsPanelBinding binding = adminFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.emailInput.removeCallbacks(runnable);
                }
                if (editable == null || (query = editable.toString()) == null) {
                    query = "";
                }
                String trimmed = StringsKt.trim(query).toString();
                // In IP mode, or under 2 trimmed characters, suggestions are cleared at once. The
                // pending lookup was already removed above, so it no longer runs.
                if (adminFragment.ipMode || trimmed.length() < 2) {
                    AdminViewModel viewModel = adminFragment.getViewModel();
                    viewModel.groupsState.setValue(kotlin.collections.CollectionsKt.emptyList());
                    return;
                }
                Runnable adminSearchRunnable = new AdminSearchRunnable(adminFragment, trimmed, 1);
                adminFragment.banTargetRunnable = adminSearchRunnable;
                SettingsPanelBinding binding = adminFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.emailInput.postDelayed(adminSearchRunnable, 350L);
                return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
