package constraint;

import java.util.ArrayList;

import grouping.CoroutineScopeUtils;
import layout.LayoutContext;

/**
 * A widget that can contain other widgets
 */
public abstract class WidgetContainer extends ConstraintWidget implements Measurable {

    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    @Override
    public void measure() {
    }

    public final void collectChildren(int dimensionBehaviour, LayoutContext context, ArrayList columnWidgets) {
        int i;

        for (i = 0; i < this.childCount; ++i) {
            final ConstraintWidget constraintWidget = this.children[i];
            final ArrayList widgets = context.widgets;
            if (!widgets.contains(constraintWidget)) {
                widgets.add(constraintWidget);
            }
        }

        for (i = 0; i < this.childCount; ++i) {
            CoroutineScopeUtils.collectWidget(this.children[i], dimensionBehaviour, columnWidgets, context);
        }
    }
}
