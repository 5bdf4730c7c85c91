/*
 * For kind 0, invoke takes a NavBackStackEntry as obj and sets the Ref.BooleanRef in payload to
 * true. It then has the NavController in settings add the entry to its back stack, with the
 * NavDestination in context, the Bundle in fragment and an empty list. Any other kind returns Unit
 * without doing anything.
 */
package app.chat.nav;

import android.os.Bundle;
import kotlin.collections.EmptyList;

import androidx.navigation.NavDestination;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import kotlin.jvm.internal.Intrinsics;

/**
 * Library code that the first build's optimizer merged into MapSettingsLambda, kept out of the build: kind 0 is
 * androidx.navigation's navigate lambda (it marks the Ref.BooleanRef and navigates the entry with the
 * arguments). No app code builds this kind: Navigation serves it. MapSettingsLambda keeps its app kind (the
 * location fuzz choice). README lists this file.
 */
final class MapSettingsLambdaLibraryKinds {
    private MapSettingsLambdaLibraryKinds() {
    }

    static Object invoke(Object obj, int kind, Object payload, Object settings, Object context, Object fragment) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 0:
                NavBackStackEntry it = (NavBackStackEntry) obj;
                // A null entry fails here, before the flag is set or the back stack is touched.
                Intrinsics.checkNotNullParameter(it, "it");
                ((kotlin.jvm.internal.Ref.BooleanRef) payload).element = true;
                ((NavController) settings).addEntryToBackStack((NavDestination) context, (Bundle) fragment, it, EmptyList.INSTANCE);
                return unit;
            default:
                return unit;
        }
    }
}
