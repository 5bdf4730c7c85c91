/*
 * Inflates the create-group layout and resolves its six views by id at construction, so a binding
 * either has every view or is never built. Because the constructor is private, inflate is the only
 * way to get one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.plugin.R;

/**
 * The views of CreateGroupFragment's layout (fragment_create_group): the name field, the list of
 * my plugs to pick members from, the "n selected" count and the create (or add) button.
 */
public final class FragmentCreateGroupBinding {
    public final LinearLayout root;
    public final ImageButton backButton;
    /** Holds nameInput; hidden when members are added to an existing group. */
    public final TextInputLayout nameLayout;
    public final TextInputEditText nameInput;
    public final TextView selectedCount;
    public final RecyclerView membersList;
    public final MaterialButton submitButton;

    private FragmentCreateGroupBinding(LinearLayout root) {
        this.root = root;
        this.backButton = find(root, R.id.btn_create_group_back);
        this.nameLayout = find(root, R.id.til_group_name);
        this.nameInput = find(root, R.id.et_group_name);
        this.selectedCount = find(root, R.id.tv_selected_count);
        this.membersList = find(root, R.id.rv_group_members);
        this.submitButton = find(root, R.id.btn_create_group);
    }

    /**
     * Looks up one view by id and throws a NullPointerException naming the resource when it is
     * absent. The result type is inferred from the field it is assigned to, so a view of a
     * different class fails with a ClassCastException in the constructor.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    /**
     * Inflates against parent without attaching, so the root gets layout params suited to that
     * parent, then adds it only when asked. With attachToParent true, parent must not be null.
     */
    public static FragmentCreateGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_create_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentCreateGroupBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
