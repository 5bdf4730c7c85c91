/*
 * Reacts to admin switch toggles on an AdminFragment, with kind choosing the switch. Kind 0
 * launches a MapVisibilityUpdate on the AdminViewModel's scope with the new checked state, unless
 * the fragment has pendingReload set. Any other kind only records the state in the fragment's
 * ready field.
 */
package app.tasks;

import android.widget.CompoundButton;

import com.plugin.ui.fragments.AdminFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AdminCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int           kind;
    public final AdminFragment fragment;

    public AdminCheckedListener(AdminFragment adminFragment, int kind) {
        this.kind     = kind;
        this.fragment = adminFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int type = kind;
        AdminFragment this$0 = fragment;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // ignore changes made while the screen is being filled in
                if (this$0.pendingReload) {
                    return;
                }
                AdminViewModel viewModel = this$0.getViewModel();
                // The update runs in viewModelScope, so it is tied to the view model's lifetime
                // rather than to this listener or the view.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new MapVisibilityUpdate(viewModel, isChecked).run(cont));
                return;
            default:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.ready = isChecked;
        }
    }
}
