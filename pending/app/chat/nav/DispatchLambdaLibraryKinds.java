package app.chat.nav;

import app.chat.nav.F_2;
import app.chat.nav.H_2;
import app.chat.nav.L_2;
import app.chat.nav.N_2;
import app.chat.nav.b0_2;
import app.chat.nav.b_2;
import app.chat.nav.d_2;
import app.chat.nav.w_2;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Library code that the first build's optimizer merged into DispatchLambda, kept out of the build: kind 0 is
 * androidx.navigation's navOptions builder lambda (animations and pop-up-to-start), kinds 13 and up are
 * kotlinx.coroutines' cancellation handlers (a HandlerContext's removeCallbacks, a continuation's resume).
 * No app code builds these kinds: the real libraries serve them. README lists this file.
 */
final class DispatchLambdaLibraryKinds {
    private DispatchLambdaLibraryKinds() {
    }

    static Object invoke(Object obj, int kind, Object target, Object extra) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 0:
                {
                    N_2 options = (N_2) obj;
                    Intrinsics.checkNotNullParameter(options, "$this$navOptions");
                    b_2 animConfig = b_2.k;
                    d_2 anim = new d_2();
                    // Both values start at -1, so any field the config leaves untouched stays -1.
                    anim.a = -1;
                    anim.b = -1;
                    animConfig.invoke(anim);
                    int enter = anim.a;
                    L_2 builder = options.a;
                    builder.a = enter;
                    builder.b = anim.b;
                    // The two remaining builder values are always -1.
                    builder.c = -1;
                    builder.d = -1;
                    F_2 destination = (F_2) target;
                    // Only H_2 destinations get the pop-up check; any other destination keeps just
                    // the animations.
                    if (destination instanceof H_2) {
                        int destinationState = F_2.n;
                        Intrinsics.checkNotNullParameter(destination, "<this>");
                        a3.h_2 parents = I2.A_2.j0(destination, b_2.m);
                        w_2 controller = (w_2) extra;
                        Iterator iterator = parents.iterator();
                        F_2 parent;
                        F_2 current;
                        // Pop up to the start only when the current destination's parent is not in the chain.
                        do {
                            if (!iterator.hasNext()) {
                                int graphState = H_2.s;
                                // If no parent matched, the options pop up to the start id of the
                                // graph returned by controller.j().
                                int startId = G.l_2.r(controller.j()).l;
                                b_2 popUpConfig = b_2.l;
                                // The pop-up id is set first, then e takes the value the config
                                // wrote into popUp.a.
                                options.d = startId;
                                b0_2 popUp = new b0_2();
                                popUpConfig.invoke(popUp);
                                options.e = popUp.a;
                                return unit;
                            }
                            parent = (F_2) iterator.next();
                            current = controller.h();
                        } while (!Intrinsics.areEqual(parent, current != null ? current.f : null));
                    }
                    return unit;
                }
            case 13:
                {
                    Throwable cause = (Throwable) obj;
                    switch (kind) {
                        case 13:
                            ((e3.d_2) target).g.removeCallbacks((Runnable) extra);
                            break;
                        default:
                            ((k3.d_2) target).e(extra);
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
                            ((e3.d_2) target).g.removeCallbacks((Runnable) extra);
                            break;
                        default:
                            ((k3.d_2) target).e(extra);
                            break;
                    }
                    return unit;
                }
        }
    }
}
