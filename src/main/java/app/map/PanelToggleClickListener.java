/*
 * Click listener for SearchPanel whose action depends on kind. Kind 0 toggles the panel open or
 * closed, kind 1 hides it, and other kinds run a search.
 */
package app.map;

import android.view.View;

import app.binding.FragmentMapBinding;
import runnables.DelayedRunnable;

import kotlin.jvm.internal.Intrinsics;

public final class PanelToggleClickListener implements View.OnClickListener {

   public final int kind;

   public final SearchPanel panel;

   public PanelToggleClickListener(SearchPanel panel, int kind) {
      this.kind = kind;
      this.panel = panel;
   }

   @Override
   public final void onClick(View view) {
      switch (kind) {
         case 0:
            Intrinsics.checkNotNullParameter(this.panel, "this$0");
            // Once the panel is released, it is never opened again.
            if (this.panel.isShown()) {
               this.panel.hide();
            } else if (!this.panel.released) {
               FragmentMapBinding b = this.panel.binding;
               b.panelContainer.setVisibility(0);
               int h = b.container.getHeight();
               float density = b.root.getResources().getDisplayMetrics().density;
               float base;
               // limit the results to a share of the measured height, or a fixed dp size before layout
               if (h > 0) {
                  base = h;
                  density = 0.42F;
               } else {
                  base = 280;
               }

               b.resultsList.setMaxHeightPx((int) (base * density));
               View input = b.searchInput;
               input.requestFocus();
               // The runnable is posted to run on a later pass of the message queue, after focus
               // has been requested.
               input.post(new DelayedRunnable(23, this.panel));
               this.panel.onVisibilityChanged.invoke(Boolean.TRUE);
            }
            break;
         case 1:
            Intrinsics.checkNotNullParameter(this.panel, "this$0");
            this.panel.hide();
            break;
         default:
            Intrinsics.checkNotNullParameter(this.panel, "this$0");
            this.panel.search();
      }
   }
}
