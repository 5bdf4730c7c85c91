/*
 * Forwards the destination-guarded navigation to AppExtensions.navigate unchanged, so both names
 * keep the same double-tap rule and return value.
 */
package app.coroutine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** The story composer's name for the guarded navigation of AppExtensions. */
public final class TaskHelpers {
    private TaskHelpers() {
    }

    /** AppExtensions.navigate: follows actionId only while the fragment is still at fromDestinationId. */
    public static boolean navigate(Fragment fragment, int fromDestinationId, int actionId, Bundle args) {
        return AppExtensions.navigate(fragment, fromDestinationId, actionId, args);
    }
}
