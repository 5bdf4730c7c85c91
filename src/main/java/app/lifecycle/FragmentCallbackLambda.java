/*
 * Runs one fragment action, picked by kind, when invoked with no arguments, and always returns
 * Unit.
 */
package app.lifecycle;

import androidx.fragment.app.Fragment;

import com.plugin.ui.fragments.PlugsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A fragment's `() -> Unit` callbacks, chosen by kind. Kind 11: PlugsFragment's socket reconnect,
 * which reloads the plug lists missed while the socket was down.
 */
public final class FragmentCallbackLambda extends Lambda implements Function0 {
    public final int kind;
    public final Fragment fragment;

    public FragmentCallbackLambda(int kind, Fragment fragment) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kind 11 must be built with a PlugsFragment, or the cast below throws
            // ClassCastException.
            case 11:
                ((PlugsFragment) fragment).getViewModel().loadInitial();
                break;
            // Unknown kinds do nothing.
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
