/*
 * Deferred navigation from MainActivity to one of two destinations, chosen by mode, with the
 * stored args. Each mode first pops back to a fixed destination unless that destination is already
 * current, then navigates. If any step throws, the bottom navigation selects that fixed
 * destination's id instead.
 */
package app.session2;

import android.os.Bundle;

import androidx.navigation.NavDestination;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.plugin.ui.MainActivity;

public final class NavigationRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final Bundle args;

    public NavigationRunnable(MainActivity mainActivity, Bundle bundle, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.args = bundle;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Bundle args = this.args;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                try {
                    // Return to the home destination before opening the target screen
                    NavDestination destination = activity.navController.getCurrentDestination();
                    // A null current destination also triggers the pop; false keeps the popped-to
                    // destination on the stack.
                    if (destination == null || destination.getId() != 2131296775) {
                        activity.navController.popBackStack(2131296775, false);
                    }
                    // Mode 0 target; if the pop or this navigate throws, the catch selects the
                    // fixed bottom item instead.
                    activity.navController.navigate(2131296518, args, null);
                } catch (Exception e) {
                    ((BottomNavigationView) activity.binding.navOrFieldView).setSelectedItemId(2131296775);
                }
                return;
            default:
                // Same steps as mode 0 with a different target, and the same fallback on any
                // exception.
                try {
                    NavDestination destination = activity.navController.getCurrentDestination();
                    if (destination == null || destination.getId() != 2131296775) {
                        activity.navController.popBackStack(2131296775, false);
                    }
                    activity.navController.navigate(2131296663, args, null);
                } catch (Exception e) {
                    ((BottomNavigationView) activity.binding.navOrFieldView).setSelectedItemId(2131296775);
                }
                return;
        }
    }
}
