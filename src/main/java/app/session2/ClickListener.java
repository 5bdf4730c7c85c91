/*
 * Adapts a Kotlin no-argument function to a view click listener; kind does not change what onClick
 * does, and the action's return value is discarded.
 */
package app.session2;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Click listener over an action: kind 4 is the map privacy panel's link, kind 5 a button of the
 * map's action column (MapFragment.addActionButton). Both run the action on each click.
 */
public final class ClickListener implements View.OnClickListener {
   public final int kind;
   public final Function0 action;

   public ClickListener(int kind, Function0 action) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public final void onClick(View view) {
      this.action.invoke();
   }
}
