/*
 * Handles clicks on the create-group screen, choosing behaviour by variant. Variant 0 navigates
 * up. Any other variant validates the form and, only when both checks pass, launches a coroutine
 * that submits the group through CreateGroupSubmitter.
 */
package app.tasks;

import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.plugin.ui.fragments.CreateGroupFragment;

import app.binding.FragmentCreateGroupBinding;
import com.google.android.material.snackbar.Snackbar;
import kotlin.jvm.internal.Intrinsics;

public final class CreateGroupClickListener implements View.OnClickListener {
    public final int variant;
    public final CreateGroupFragment fragment;

    public CreateGroupClickListener(final CreateGroupFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.variant == 0) {
            int flag = CreateGroupFragment.DEFAULT_INT;
            Intrinsics.checkNotNullParameter(this.fragment, "this$0");
            androidx.navigation.fragment.NavHostFragment.findNavController(this.fragment).navigateUp();
        } else {
            int flag = CreateGroupFragment.DEFAULT_INT;
            CreateGroupFragment fragment = this.fragment;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            FragmentCreateGroupBinding binding = fragment.binding;
            // Intrinsics.checkNotNull throws NullPointerException if the binding has already been
            // released.
            Intrinsics.checkNotNull(binding);
            Editable text = ((TextInputEditText) binding.nameInput).getText();
            String rawName = (text != null) ? (text.toString()) : null;
            // Surrounding whitespace is trimmed, and null text becomes "". For example, "  Team  "
            // becomes "Team", while "   " becomes "" and hits the empty-name message.
            String trimmedName = (rawName != null) ? (kotlin.text.StringsKt.trim(rawName).toString()) : null;
            String groupName = (trimmedName != null) ? (trimmedName) : "";
            // The name is checked before the members, so at most one Snackbar is shown per click.
            if (groupName.length() == 0) {
                FragmentCreateGroupBinding currentBinding = fragment.binding;
                Intrinsics.checkNotNull(currentBinding);
                // A duration of -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make((View) ((LinearLayout) currentBinding.root), "Enter a group name", -1).show();
            } else if (fragment.selectedMembers.isEmpty()) {
                FragmentCreateGroupBinding currentBinding = fragment.binding;
                Intrinsics.checkNotNull(currentBinding);
                Snackbar.make((View) ((LinearLayout) currentBinding.root), "Select at least one member", -1).show();
            } else {
                // The coroutine runs in the view lifecycle's scope, so it is cancelled when the
                // fragment's view is destroyed.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new CreateGroupSubmitter(fragment, groupName).submit(cont));
            }
        }
    }
}
