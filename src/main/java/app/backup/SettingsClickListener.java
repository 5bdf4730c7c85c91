package app.backup;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.dialog.InsetDialogBuilder;

/**
 * Clicks of the settings screens. kind 8: About's chat bubble help row shows what the bubble does;
 * kind 9: the settings host's back button goes back.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public SettingsClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                // kinds 0 to 5: the security tab's rows, handled by the tab (onSettingsRowClick)
                if (fragment instanceof SettingChangeListener) {
                    ((SettingChangeListener) fragment).onSettingsRowClick(kind);
                }
                return;
            }
            case 8: {
                Context context = fragment.getContext();
                if (context == null) {
                    return;
                }
                InsetDialogBuilder builder = new InsetDialogBuilder(context);
                builder.withTitleRes(2131887338);
                builder.withMessageRes(com.plugin.R.string.bubble_help_message);
                builder.withPositiveButtonRes(android.R.string.ok, null);
                builder.show();
                return;
            }
            default: {
                if (fragment.isAdded()) {
                    fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        }
    }
}
