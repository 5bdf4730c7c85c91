/*
 * Lazily supplies a value from the fragment's arguments bundle. Variant 0 returns the int stored
 * under "uid", or -1 when there are no arguments. Any other variant returns the "username" string,
 * or "user" when the arguments or that entry are missing. The arguments are reread on every call.
 */
package app.tasks;

import android.os.BaseBundle;

import com.plugin.ui.fragments.AdminInspectFragment;

public final class AdminInspectValueGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final int variant;
   public final AdminInspectFragment fragment;

   public AdminInspectValueGetter(AdminInspectFragment fragment, int variant) {
      super(0);
      this.variant = variant;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      androidx.fragment.app.Fragment target = this.fragment;
      int variant = this.variant;
      Object username = null;
      int uid = -1;
      switch (variant) {
         case 0:
            BaseBundle args = target.getArguments();
            if (args != null) {
               // When arguments exist but hold no "uid", Bundle.getInt returns 0, not -1.
               uid = args.getInt("uid");
            }

            return uid;
         default:
            BaseBundle arguments = target.getArguments();
            if (arguments != null) {
               username = arguments.getString("username");
            }

            if (username != null) {
               return username;
            }
            break;
      }

      return "user";
   }
}
