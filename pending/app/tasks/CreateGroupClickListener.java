package app.tasks;

import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.plugin.ui.fragments.CreateGroupFragment;

import m.CreateGroupBinding;
import P1.Snackbar;
import app.tasks.B7;

public final class CreateGroupClickListener implements View.OnClickListener {
    public final int variant;
    public final CreateGroupFragment fragment;

    public CreateGroupClickListener(final CreateGroupFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Variant 0 takes the first branch; any other variant validates the form and creates the
        // group.
        if (this.variant == 0) {
            int flag = CreateGroupFragment.DEFAULT_INT;
            B7.o(this.fragment, "this$0");
            app.coroutine.dispatch.C_2.e(this.fragment).o();
        } else {
            int flag = CreateGroupFragment.DEFAULT_INT;
            CreateGroupFragment fragment = this.fragment;
            B7.o(fragment, "this$0");
            CreateGroupBinding binding = fragment.binding;
            B7.l(binding);
            Editable text = ((TextInputEditText) binding.nameInput).getText();
            // A null text ends up as an empty name, which fails the check below.
            String rawName = (text != null) ? (text.toString()) : null;
            String trimmedName = (rawName != null) ? (b3.j_2.n0(rawName).toString()) : null;
            String groupName = (trimmedName != null) ? (trimmedName) : "";
            // The name is checked before the members, so only one message shows per click. The
            // submitter receives the processed name, not the raw text.
            if (groupName.length() == 0) {
                CreateGroupBinding currentBinding = fragment.binding;
                B7.l(currentBinding);
                // -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make((View) ((LinearLayout) currentBinding.root), "Enter a group name", -1).show();
            } else if (fragment.selectedMembers.isEmpty()) {
                CreateGroupBinding currentBinding = fragment.binding;
                B7.l(currentBinding);
                Snackbar.make((View) ((LinearLayout) currentBinding.root), "Select at least one member", -1).show();
            } else {
                E0.G_2.B(com.bumptech.glide.d_2.v(fragment.q()), null, 0, new CreateGroupSubmitter(fragment, groupName, null), 3);
            }
        }
    }
}
