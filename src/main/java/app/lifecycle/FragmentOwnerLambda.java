/*
 * A zero-argument function object that returns the same fragment on every call. The fragment is
 * fixed at construction because the field is final, and both constructors end in the same state,
 * differing only in parameter order.
 */
package app.lifecycle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The owner producer of a fragment's viewModels(): `{ this }`. kind names the fragment that made it
 * (3 ChatSettingsFragment2, 6 MapFragment, 8 PlugsFragment, 9 ProfileFragment, 10 UserProfileFragment); each returns that fragment, whose own
 * ViewModelStore then holds the view model.
 */
public final class FragmentOwnerLambda extends Lambda implements Function0 {
    public final int kind;
    public final Fragment fragment;

    public FragmentOwnerLambda(int kind, Fragment fragment) {
        // Arity 0 matches Function0: invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    /** The argument order ChatSettingsFragment2 uses (kind 3). */
    public FragmentOwnerLambda(Fragment fragment, int kind) {
        this(kind, fragment);
    }

    @Override
    public final Object invoke() {
        return fragment;
    }
}
