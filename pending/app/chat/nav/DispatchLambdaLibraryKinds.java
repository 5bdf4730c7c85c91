/*
 * invoke runs one of two sorts of work, chosen by kind, with obj, target and extra typed by that
 * kind, and always returns kotlin.Unit. Kind 0 fills a NavOptionsBuilder. Enter and exit
 * animations come from running b_2.k on a fresh AnimBuilder, and the pop animations are cleared to
 * -1. When target is a NavGraph, the options also pop up to the controller graph's start
 * destination, unless the current destination's parent lies in target's parent chain. Every other
 * kind treats obj as a Throwable cause and releases something: kind 13 removes a Runnable from a
 * HandlerContext's handler, and the rest unlock a MutexImpl.
 */
package app.chat.nav;

import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.PopUpToBuilder;
import app.chat.nav.b_2;
import androidx.navigation.AnimBuilder;
import androidx.navigation.NavController;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.sync.MutexImpl;

/**
 * Library code that the first build's optimizer merged into DispatchLambda, kept out of the build: kind 0 is
 * androidx.navigation's navOptions builder lambda (animations and pop-up-to-start), kinds 13 and up are
 * kotlinx.coroutines' cancellation handlers (a HandlerContext's removeCallbacks, a continuation's resume).
 * No app code builds these kinds: the real libraries serve them. README lists this file.
 */
final class DispatchLambdaLibraryKinds {
    private DispatchLambdaLibraryKinds() {
    }

    /**
     * For kind 0, obj is the NavOptionsBuilder, target the NavDestination and extra the
     * NavController; for other kinds, obj is the cause and extra is the Runnable or the mutex
     * owner.
     */
    static Object invoke(Object obj, int kind, Object target, Object extra) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 0:
                {
                    NavOptionsBuilder options = (NavOptionsBuilder) obj;
                    Intrinsics.checkNotNullParameter(options, "$this$navOptions");
                    b_2 animConfig = b_2.k;
                    AnimBuilder anim = new AnimBuilder();
                    // Both values start at -1, so any field the config leaves untouched stays -1.
                    anim.enter = -1;
                    anim.exit = -1;
                    // The config sees enter and exit already at -1 and may overwrite either one.
                    animConfig.invoke(anim);
                    int enter = anim.enter;
                    NavOptions.Builder builder = options.builder;
                    builder.enterAnim = enter;
                    builder.exitAnim = anim.exit;
                    // The two remaining builder values are always -1.
                    builder.popEnterAnim = -1;
                    builder.popExitAnim = -1;
                    NavDestination destination = (NavDestination) target;
                    // Only NavGraph destinations get the pop-up check; any other destination keeps just
                    // the animations.
                    if (destination instanceof NavGraph) {
                        Intrinsics.checkNotNullParameter(destination, "<this>");
                        // The sequence yields destination itself first, then each parent until
                        // getParent returns null, so it never yields null.
                        Sequence parents = SequencesKt.generateSequence(destination, NavDestination::getParent);
                        NavController controller = (NavController) extra;
                        // Worked example: target is graph G and the current destination's parent
                        // is G. The first element is G, the loop condition fails, and no pop-up is
                        // set. If the current destination sits in a graph outside G's chain, or
                        // there is none, every element misses and the start-destination pop-up is
                        // set.
                        Iterator iterator = parents.iterator();
                        NavDestination parent;
                        NavDestination current;
                        // Pop up to the start only when the current destination's parent is not in the chain.
                        do {
                            if (!iterator.hasNext()) {
                                // If no parent matched, the options pop up to the start id of the
                                // graph returned by controller.getGraph().
                                int startId = NavGraph.findStartDestination(controller.getGraph()).getId();
                                b_2 popUpConfig = b_2.l;
                                // The pop-up id is set first, then inclusive takes the value the config
                                // wrote into popUp.inclusive.
                                options.popUpToId = startId;
                                PopUpToBuilder popUp = new PopUpToBuilder();
                                popUpConfig.invoke(popUp);
                                options.inclusive = popUp.inclusive;
                                return unit;
                            }
                            parent = (NavDestination) iterator.next();
                            current = controller.getCurrentDestination();
                        } while (!Intrinsics.areEqual(parent, current != null ? current.getParent() : null));
                    }
                    return unit;
                }
            case 13:
                {
                    Throwable cause = (Throwable) obj;
                    switch (kind) {
                        // Removes the Runnable in extra from the handler, so a post that is still
                        // pending never runs.
                        case 13:
                            ((HandlerContext) target).handler.removeCallbacks((Runnable) extra);
                            break;
                        // Any other kind unlocks the MutexImpl in target, passing extra as the
                        // owner.
                        default:
                            ((MutexImpl) target).unlock(extra);
                            break;
                    }
                    return unit;
                }
            default:
                {
                    Throwable cause = (Throwable) obj;
                    // Kind 13 never reaches this branch, so it always calls e on target with
                    // extra.
                    switch (kind) {
                        case 13:
                            ((HandlerContext) target).handler.removeCallbacks((Runnable) extra);
                            break;
                        default:
                            ((MutexImpl) target).unlock(extra);
                            break;
                    }
                    return unit;
                }
        }
    }
}
