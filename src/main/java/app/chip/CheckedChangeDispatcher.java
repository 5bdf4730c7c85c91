package app.chip;

import app.ui.dialog.InsetDialogBuilder;
import app.backup.AboutFragment;
import app.backup.AliasCheckAction;
import app.backup.AliasEditor;
import app.backup.ApplyUserAliasLambda;
import app.bubble.BubbleManager;
import app.session2.DialogClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.collections.MapsKt;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.android.material.chip.Chip;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.List;
import java.util.Map;

/**
 * One listener type shared by several owners. kind picks the branch and target must match it: 0 a
 * Chip, 1 an AliasEditor, any other value an AboutFragment. A mismatched target fails at the cast.
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 1:
                final AliasEditor aliasEditor = (AliasEditor) obj;
                app.binding.AliasSectionBinding binding = aliasEditor.binding;
                // Changes made while suppressListener is set, or while canToggle is false, are
                // ignored and nothing is sent.
                if (aliasEditor.suppressListener || !aliasEditor.canToggle) {
                    return;
                }
                // An alias cannot be enabled without a name: revert the switch and ask for one.
                if (isChecked && aliasEditor.aliasName.length() == 0) {
                    // The flag is raised before setChecked(false) so that the revert does not run
                    // this branch again. The catch clears the flag if anything throws, so later
                    // toggles are not ignored forever.
                    aliasEditor.suppressListener = true;
                    try {
                        ((SwitchMaterial) binding.aliasSwitch).setChecked(false);
                        aliasEditor.suppressListener = false;
                        aliasEditor.showToast(2131886630);
                        ((EditText) binding.nameInput).requestFocus();
                        aliasEditor.refreshState();
                        return;
                    } catch (Throwable th) {
                        aliasEditor.suppressListener = false;
                        throw th;
                    }
                }
                AliasCheckAction aliasCheckAction = new AliasCheckAction(aliasEditor, isChecked);
                // The change is sent as a single "alias_enabled" entry, with AliasCheckAction
                // carrying the requested state.
                Map map = MapsKt.mapOf(new kotlin.Pair("alias_enabled", Boolean.valueOf(isChecked)));
                // The pending count is raised before the background update is launched.
                aliasEditor.adjustPending(1);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(aliasEditor.scope), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ApplyUserAliasLambda(aliasEditor, map, aliasCheckAction, null));
                return;
            default:
                AboutFragment aboutFragment = (AboutFragment) obj;
                List list = AboutFragment.SECTIONS;
                // Programmatic changes made while suppressToggle is set are ignored.
                if (aboutFragment.suppressToggle) {
                    return;
                }
                Context context = aboutFragment.getContext();
                // Without a context the toggle is ignored and nothing is saved.
                if (context != null) {
                    if (!isChecked) {
                        BubbleManager.saveBubbleEnabled(context, false);
                        aboutFragment.refreshPermissionStatus();
                        return;
                    } else if (BubbleManager.canDrawOverlays(context)) {
                        BubbleManager.saveBubbleEnabled(context, true);
                        aboutFragment.refreshPermissionStatus();
                        return;
                    } else {
                        // Enabling without overlay permission saves nothing. The status is
                        // refreshed and a dialog is shown instead, and only its negative button
                        // has an action.
                        aboutFragment.refreshPermissionStatus();
                        InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                        insetDialogBuilder.withIconRes(2131887340);
                        insetDialogBuilder.withTitleRes(2131887338);
                        insetDialogBuilder.withPositiveButtonRes(2131887337, null);
                        insetDialogBuilder.withNegativeButtonRes(2131887339, new DialogClickListener(4, aboutFragment));
                        insetDialogBuilder.show();
                        return;
                    }
                }
                return;
        }
    }
}
