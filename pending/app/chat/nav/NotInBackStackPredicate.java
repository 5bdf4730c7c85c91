/*
 * Exposes a lookup in a NavController's backStackMap as a one-argument Kotlin function, so it can
 * be passed wherever a Function1 over destinations is expected; invoke casts its argument and
 * hands it to isNotInBackStack.
 */
package app.chat.nav;

import androidx.navigation.NavDestination;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import androidx.navigation.NavController;

/**
 * Both kinds run the same test. It is true when the destination's id is not a key in the
 * controller's map.
 */
public final class NotInBackStackPredicate extends Lambda implements Function1 {
    /**
     * Any value other than 0 falls to the default branch.
     */
    public final int kind;

    public final NavController controller;

    public NotInBackStackPredicate(NavController navigationController, int i) {
        super(1);
        this.kind = i;
        this.controller = navigationController;
    }

    public final Boolean isNotInBackStack(NavDestination destination) {
        switch (this.kind) {
            case 0:
                // A null destination throws here, before the map is read.
                Intrinsics.checkNotNullParameter(destination, "destination");
                // The map is read on each call, so later changes to it show in the result.
                return Boolean.valueOf(!this.controller.backStackMap.containsKey(destination.getId()));
            default:
                Intrinsics.checkNotNullParameter(destination, "destination");
                return Boolean.valueOf(!this.controller.backStackMap.containsKey(destination.getId()));
        }
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // An argument that is not a NavDestination throws ClassCastException.
                return isNotInBackStack((NavDestination) obj);
            default:
                return isNotInBackStack((NavDestination) obj);
        }
    }
}
