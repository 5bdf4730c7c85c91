package app.chip;

import com.google.android.material.chip.ChipDrawable;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;

// Chip.ChipTouchHelper. Obfuscated members left (no first-commit line budget): on the node, a -> unwrap() (the
// wrapped AccessibilityNodeInfo), h -> setClassName. On Chip: A EMPTY_BOUNDS, a(chip) getCloseIconTouchBounds(),
// b(chip) getCloseIconTouchBoundsInt(), d() hasCloseIcon, e() isCheckable, l onCloseIconClickListener,
// q closeIconFocused, v touchHelper (x -> sendEventForVirtualView), w accessibilityScreenReaderEnabled (Material
// after 1.4.0); ChipDrawable.O closeIconVisible (isCloseIconVisible() inlined).
/**
 * Exposes the chip as virtual view 0 and its close icon as virtual view 1.
 */
public final class ChipAccessibilityHelper extends ExploreByTouchHelper {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override
    public final int getVirtualViewAt(float x, float y) {
        Chip chip = this.chip;
        // Points inside Chip.a(chip) map to view 1 while chip.d() holds; every other point maps to
        // view 0.
        return (chip.d() && Chip.a(chip).contains(x, y)) ? 1 : 0;
    }

    @Override
    public final void getVisibleVirtualViews(List<Integer> arrayList) {
        arrayList.add(0);
        Chip chip = this.chip;
        if (chip.d()) {
            ChipDrawable chipDrawable = chip.chipDrawable;
            // The close icon is a separate virtual view only when it is visible and has a listener.
            if (chipDrawable != null && chipDrawable.O && chip.l != null) {
                arrayList.add(1);
            }
        }
    }

    @Override
    public final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        // Only action 16, ACTION_CLICK, is handled, and only for views 0 and 1.
        if (action != 16) {
            return false;
        }
        Chip chip = this.chip;
        if (virtualViewId == 0) {
            return chip.performClick();
        }
        if (virtualViewId != 1) {
            return false;
        }
        // Returns true only when a close-icon listener actually ran.
        chip.playSoundEffect(0);
        View.OnClickListener onClickListener = chip.l;
        boolean handled = onClickListener != null;
        if (onClickListener != null) {
            onClickListener.onClick(chip);
            handled = true;
        }
        if (chip.w) {
            chip.v.x(1, 1);
        }
        return handled;
    }

    @Override
    public final void onPopulateNodeForHost(AccessibilityNodeInfoCompat nodeInfo) {
        Chip chip = this.chip;
        boolean checkable = chip.e();
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.a;
        accessibilityNodeInfo.setCheckable(checkable);
        accessibilityNodeInfo.setClickable(chip.isClickable());
        nodeInfo.h(chip.getAccessibilityClassName());
        CharSequence text = chip.getText();
        accessibilityNodeInfo.setText(text);
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat nodeInfo) {
        CharSequence text;
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.a;
        if (virtualViewId != 1) {
            // Any id other than 1 gets an empty description and the Chip.A bounds.
            accessibilityNodeInfo.setContentDescription("");
            accessibilityNodeInfo.setBoundsInParent(Chip.A);
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text2 = chip.getText();
            // A null or empty text becomes "". The trim below then drops the leftover space from
            // the formatted string.
            if (TextUtils.isEmpty(text2)) {
                text = "";
            } else {
                text = text2;
            }
            accessibilityNodeInfo.setContentDescription(chip.getContext().getString(2131886434, text).trim());
        }
        accessibilityNodeInfo.setBoundsInParent(Chip.b(chip));
        nodeInfo.addAction(AccessibilityActionCompat.ACTION_CLICK);
        accessibilityNodeInfo.setEnabled(chip.isEnabled());
    }

    @Override
    public final void onVirtualViewKeyboardFocusChanged(int virtualViewId, boolean hasFocus) {
        if (virtualViewId == 1) {
            Chip chip = this.chip;
            // The focus of view 1 is stored on the chip, and the drawable state is refreshed so
            // its look follows.
            chip.q = hasFocus;
            chip.refreshDrawableState();
        }
    }
}
