package app.chat.nav;

import android.os.Bundle;

import app.chat.nav.F_2;
import app.chat.nav.k_2;
import app.chat.nav.w_2;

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
                k_2 it = (k_2) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                ((kotlin.jvm.internal.Ref.BooleanRef) payload).element = true;
                ((w_2) settings).a((F_2) context, (Bundle) fragment, it, I2.q_2.e);
                return unit;
            default:
                return unit;
        }
    }
}
