/*
 * Handles left swipes on list rows for ItemTouchHelper. While a row is swiped it draws an icon and
 * a label behind it, and while it is held it raises the row above its neighbours. A finished swipe
 * hands the row position and a restore callback to the handler from the constructor. Drag
 * reordering is off.
 */
package app.chat.ui;

import androidx.core.view.ViewCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SwipeActionDecoration extends ItemTouchHelper.SimpleCallback {

    public final Function2 config;
    public final String label;
    public final Drawable icon;
    public final float density;
    public final Paint textPaint;

    public SwipeActionDecoration(Context context, String label, Function2 menuHandler) {
        // 0 allows no drag directions, and 4 is ItemTouchHelper.LEFT, the only swipe direction.
        super(0, 4);
        this.label = label;
        this.config = menuHandler;

        this.icon = ContextCompat.getDrawable(context, 2131231010);
        this.density = context.getResources().getDisplayMetrics().density;

        // Flag 1 turns on anti-aliasing. Unit 2 is sp, so the 14 sp label scales with the user's
        // font size.
        Paint paint = new Paint(1);
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(2, 14.0F, context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setFakeBoldText(true);
        this.textPaint = paint;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(holder, "viewHolder");

        View itemView = holder.itemView;

        // Draws only for swipe state 1 moving left, where dX is negative.
        if (actionState == 1 && dX < 0.0f) {
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");

            float margin = 4 * density;
            int iconTop = itemView.getTop() + (int) margin;
            int iconBottom = itemView.getBottom() - (int) margin;
            int iconRight = itemView.getRight();

            if (icon != null) {
                // The icon's left edge follows the swipe but never passes the row's left edge.
                // Example: right 1080 and dX -300 give left 780.
                int left = iconRight + (int) dX;
                int minLeft = itemView.getLeft();
                if (left < minLeft) left = minLeft;
                icon.setBounds(left, iconTop, iconRight, iconBottom);
                icon.draw(canvas);
            }

            float textY = itemView.getTop() + (itemView.getHeight() / 2.0f);
            // Subtracting half of descent plus ascent, whose ascent part is negative, centres the
            // text vertically on the row's middle.
            float baselineY = textY - ((textPaint.descent() + textPaint.ascent()) / 2.0f);

            // The label appears only once the swipe exceeds 48 dp. Because the paint aligns right,
            // it ends 20 dp from the row's right edge.
            if (-dX > 48 * density) {
                float textX = itemView.getRight() - 20 * density;
                canvas.drawText(label, textX, baselineY, textPaint);
            }
        }

        // The tag marks a row already raised and keeps its earlier elevation, so this block runs
        // only on the first active frame.
        if (isCurrentlyActive && itemView.getTag(2131296689) == null) {
            Float originalElevation = ViewCompat.getElevation(itemView);
            float neighborElevation = 0.0f;

            int childCount = recyclerView.getChildCount();
            // Finds the highest elevation among the other visible children and sets this row 1
            // above it.
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != itemView) {
                    float elevation = ViewCompat.getElevation(child);
                    if (elevation > neighborElevation) {
                        neighborElevation = elevation;
                    }
                }
            }

            ViewCompat.setElevation(itemView, neighborElevation + 1.0f);
            itemView.setTag(2131296689, originalElevation);
        }

        // The default drawing is not called, so the row is moved here by setting its translation.
        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        // Returning false ignores any move request, since no drag directions are enabled.
        return false;
    }

    /**
     * A row swiped away goes to config with its position and a callback that puts the row back,
     * which the confirmation runs once it is dismissed (a removed row leaves with the next list).
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        // Position and adapter are captured when the swipe ends. Restore redraws that position,
        // and does nothing if the adapter is null.
        int position = holder.getBindingAdapterPosition();
        RecyclerView.Adapter adapter = holder.getBindingAdapter();
        Function0 restore = () -> {
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
            return Unit.INSTANCE;
        };
        config.invoke(position, restore);
    }
}
