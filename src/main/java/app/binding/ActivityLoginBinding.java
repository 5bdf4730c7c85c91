/*
 * Finds every view of the login layout once, right after inflating, and keeps each as a final
 * field. Every lookup goes through find, so a layout missing one of these ids fails at inflate
 * time with the id's resource name, rather than with a null dereference later on.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.plugin.R;

/**
 * The views of LoginActivity's layout (activity_login). The sign-up fields sit in toggledSection,
 * shown only in sign-up mode, when the identifier field is hidden.
 */
public final class ActivityLoginBinding {
    public final ScrollView root;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextInputLayout identifierLayout;
    /** Username or e-mail, for signing in. */
    public final TextInputEditText identifierField;
    public final LinearLayout toggledSection;
    /** Username, for signing up. */
    public final TextInputEditText registerField;
    /** E-mail, for signing up. */
    public final TextInputEditText retryOrFieldView;
    /** Name (optional), for signing up. */
    public final TextInputEditText extraField;
    /** Age (optional), for signing up. */
    public final TextInputEditText navOrFieldView;
    /** The password, in both modes. */
    public final TextInputEditText progressOrPasswordView;
    public final MaterialButton submitButton;
    public final ProgressBar progress;
    public final TextView modeSwitchText;

    private ActivityLoginBinding(ScrollView root) {
        this.root = root;
        this.titleText = find(root, R.id.tv_login_title);
        this.subtitleText = find(root, R.id.tv_login_subtitle);
        this.identifierLayout = find(root, R.id.til_identifier);
        this.identifierField = find(root, R.id.et_identifier);
        this.toggledSection = find(root, R.id.register_section);
        this.registerField = find(root, R.id.et_username);
        this.retryOrFieldView = find(root, R.id.et_email);
        this.extraField = find(root, R.id.et_name);
        this.navOrFieldView = find(root, R.id.et_age);
        this.progressOrPasswordView = find(root, R.id.et_password);
        this.submitButton = find(root, R.id.btn_submit);
        this.progress = find(root, R.id.login_progress);
        this.modeSwitchText = find(root, R.id.tv_mode_switch);
    }

    /**
     * T is inferred from the assignment, so a view of the wrong class fails there with a
     * ClassCastException rather than here.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            // getResourceName gives the full package:type/name form, which names the missing id.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the root; the cast fails
        // if the layout's root is not a ScrollView.
        return new ActivityLoginBinding((ScrollView) inflater.inflate(R.layout.activity_login, null, false));
    }

    public ScrollView getRoot() {
        return root;
    }
}
