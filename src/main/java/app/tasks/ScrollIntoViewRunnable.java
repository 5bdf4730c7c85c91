/*
 * Scrolls a RecyclerView so that the item at position starts at the list's top edge, but only when
 * that item is already laid out and is taller than the list. It works only with a
 * LinearLayoutManager. Any other manager, a missing view holder, a zero height, or an item that
 * fits inside the list leaves the scroll position unchanged. Both kind branches run the same
 * steps.
 */
package app.tasks;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollIntoViewRunnable implements Runnable {
    public final int kind;
    public final RecyclerView recyclerView;
    public final int position;

    public ScrollIntoViewRunnable(RecyclerView recyclerView, int position, int kind) {
        this.kind = kind;
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public final void run() {
        LinearLayoutManager linearLayoutManager;
        int kind = this.kind;
        int position = this.position;
        RecyclerView recyclerView = this.recyclerView;
        switch (kind) {
            case 0:
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    linearLayoutManager = (LinearLayoutManager) layoutManager;
                } else {
                    linearLayoutManager = null;
                }
                if (linearLayoutManager == null) {
                     return ;
                }
                // findViewHolderForAdapterPosition returns null when the item is not currently
                // laid out, and the height then counts as 0.
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                View itemView;
                int height = (holder == null || (itemView = holder.itemView) == null) ? 0 : itemView.getHeight();
                // A height of 0 also covers an item view that has not been measured yet.
                if (height <= 0) {
                     return ;
                }
                // Only align the item to the top when it is taller than the list itself.
                if (1 <= recyclerView.getHeight() && recyclerView.getHeight() < height) {
                    // The 1 <= check skips a list that has not been measured. Example: a list
                    // height of 800 with an item of 1200 scrolls with offset 0, while an item of
                    // 600 changes nothing.
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                     return ;
                } else {
                     return ;
                }
            
            // Same steps as case 0, so the value of kind makes no difference here.
            default:
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager2 = recyclerView.getLayoutManager();
                if (layoutManager2 instanceof LinearLayoutManager) {
                    linearLayoutManager = (LinearLayoutManager) layoutManager2;
                } else {
                    linearLayoutManager = null;
                }
                if (linearLayoutManager == null) {
                     return ;
                }
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder2 = recyclerView.findViewHolderForAdapterPosition(position);
                View itemView2;
                int height2 = (holder2 == null || (itemView2 = holder2.itemView) == null) ? 0 : itemView2.getHeight();
                if (height2 <= 0) {
                     return ;
                }
                if (1 <= recyclerView.getHeight() && recyclerView.getHeight() < height2) {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                     return ;
                } else {
                     return ;
                }
            
        }
    }
}
