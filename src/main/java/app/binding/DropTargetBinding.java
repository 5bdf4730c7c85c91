/*
 * Inflates the drop-target layout and wraps its root and the one label it requires.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.plugin.R;

/**
 * Binding of R.layout.chat_bubble_drop_target, the target a bubble is dragged onto to hide it.
 */
public final class DropTargetBinding {
    public final FrameLayout root;
    public final TextView targetView;

    public DropTargetBinding(FrameLayout root, TextView targetView) {
        this.root = root;
        this.targetView = targetView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes are not applied until a caller adds
     * the view somewhere. The label must exist under p6_drop_target or an exception naming that id
     * is thrown, and the root must be a FrameLayout or the cast fails.
     */
    public static DropTargetBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.chat_bubble_drop_target, null, false);
        TextView target = (TextView) ViewBindings.findChildViewById(view, R.id.p6_drop_target);
        if (target == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.p6_drop_target)));
        }
        return new DropTargetBinding((FrameLayout) view, target);
    }
}
