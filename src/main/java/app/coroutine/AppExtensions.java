/*
 * Guards fragment navigation against double taps by checking the current destination before
 * following an action.
 */
package app.coroutine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

/** Navigation helpers for fragments. */
public final class AppExtensions {
    private AppExtensions() {
    }

    /**
     * Follows the action {@code actionId} with {@code args}, but only while the fragment's
     * destination is still {@code fromDestinationId}: a second tap after the first navigation has
     * started finds another destination and does nothing. Returns whether it navigated.
     */
    public static boolean navigate(Fragment fragment, int fromDestinationId, int actionId, Bundle args) {
        NavController nav;
        try {
            // findNavController throws IllegalStateException when the fragment is not inside a
            // navigation host; that case becomes a false result.
            nav = NavHostFragment.findNavController(fragment);
        } catch (IllegalStateException e) {
            return false;
        }
        NavDestination current = nav.getCurrentDestination();
        // A null destination means no graph is set yet, so there is nothing to compare and no
        // navigation happens.
        if (current == null || current.getId() != fromDestinationId) {
            return false;
        }
        nav.navigate(actionId, args);
        return true;
    }
}
