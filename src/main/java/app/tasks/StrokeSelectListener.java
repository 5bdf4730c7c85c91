/*
 * Handles a tap on an option swatch. It reports pickedValue through onPick, removes the border
 * from every sibling in the parent LinearLayout whose background is a GradientDrawable, then draws
 * a white border on the tapped view.
 */
package app.tasks;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.plugin.ui.fragments.ProfileFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StrokeSelectListener implements View.OnClickListener {
    public final Function1 onPick;
    public final String pickedValue;
    public final View targetView;
    public final float density;

    public StrokeSelectListener(SetStringCallback onPick, String pickedValue, View targetView, float density) {
        this.onPick = onPick;
        this.pickedValue = pickedValue;
        this.targetView = targetView;
        this.density = density;
    }

    @Override
    public final void onClick(View view) {
        int currentView = ProfileFragment.defaultFlag;
        Function1 function1 = this.onPick;
        Intrinsics.checkNotNullParameter(function1, "$onPick");
        View targetView = this.targetView;
        Intrinsics.checkNotNullParameter(targetView, "$this_apply");
        String str = this.pickedValue;
        function1.invoke(str);
        ViewParent p = targetView.getParent();
        // If the parent is not a LinearLayout, no siblings are cleared and only the tapped view
        // gets a border.
        LinearLayout row = (p instanceof LinearLayout) ? (LinearLayout) p : null;
        if (row != null) {
            int i = 0;
            for (int childCount = row.getChildCount(); i < childCount; childCount = childCount) {
                View child = row.getChildAt(i);
                Drawable childBackground = child.getBackground();
                GradientDrawable childDrawable = childBackground instanceof GradientDrawable ? (GradientDrawable) childBackground : null;
                if (childDrawable != null) {
                    // A width of 0 removes the border. The tapped view is cleared here too, and it
                    // is redrawn below.
                    childDrawable.setStroke(0, 0);
                }
                i++;
            }
        }
        Drawable backgroundDrawable = targetView.getBackground();
        GradientDrawable selected = backgroundDrawable instanceof GradientDrawable ? (GradientDrawable) backgroundDrawable : null;
        if (selected != null) {
            // The width is 2 dp converted to whole pixels, and -1 is opaque white (0xFFFFFFFF). A
            // density of 2.75 gives 5.5, which truncates to 5 px.
            selected.setStroke((int) (2 * density), -1);
        }
    }
}
