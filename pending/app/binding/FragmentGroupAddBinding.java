package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plugin.R;

/**
 * The views of GroupAddFragment's layout (fragment_group_add): a back button, a status line and
 * the rows of my plugs that can be added to the group.
 */
public final class FragmentGroupAddBinding {
    public final LinearLayout root;
    public final ImageButton backButton;
    public final TextView statusText;
    public final LinearLayout plugRows;

    private FragmentGroupAddBinding(LinearLayout root) {
        this.root = root;
        this.backButton = find(root, R.id.btn_group_add_back);
        this.statusText = find(root, R.id.tv_group_add_status);
        this.plugRows = find(root, R.id.group_add_rows);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public static FragmentGroupAddBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_group_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentGroupAddBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
