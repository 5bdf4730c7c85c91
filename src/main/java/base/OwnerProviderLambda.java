package base;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The owner producer of a fragment's view model: it returns the fragment itself, so the view
 * model lives in the fragment's own store. kind tells its users apart and changes nothing.
 */
public final class OwnerProviderLambda extends Lambda implements Function0 {
    public final int kind;
    public final Fragment fragment;

    public OwnerProviderLambda(int kind, Fragment fragment) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
