/*
 * Supplies a ViewModelStore from a lazily resolved ViewModelStoreOwner as a zero-argument
 * function. invoke delegates to store, and every kind code, listed or not, runs the same body:
 * resolve the Lazy, cast the value to ViewModelStoreOwner and return that owner's store.
 */
package app.media2;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class StoreProviderLambda extends Lambda implements Function0 {

    /**
     * Read through getValue on each call; the Lazy itself decides when the owner is created and
     * whether it is reused.
     */
    public final Lazy ownerLazy;
    public final int kind;

    /**
     * kind does not affect the result; only ownerLazy does.
     */
    public StoreProviderLambda(Lazy lazy, int kind) {
        super(0);
        this.kind = kind;
        this.ownerLazy = lazy;
    }
    

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return store();
            case 1:
                return store();
            case 2:
                return store();
            case 3:
                return store();
            case 4:
                return store();
            case 5:
                return store();
            case 6:
                return store();
            case 7:
                return store();
            case 8:
                return store();
            case 9:
                return store();
            case 10:
                return store();
            case 11:
                return store();
            case 12:
                return store();
            default:
                return store();
        }
    }

    /**
     * Resolving the Lazy here creates the owner on first use; a value that is not a
     * ViewModelStoreOwner makes the cast throw ClassCastException.
     */
    public final ViewModelStore store() {
        switch (kind) {
            case 0: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 1: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 2: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 3: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 4: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 5: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 6: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 7: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 8: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 9: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 10: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 11: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            case 12: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
            default: {
                return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            }
        }
    }
}
