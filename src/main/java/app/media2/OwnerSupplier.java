/*
 * Supplies a ViewModelStoreOwner lazily by invoking the wrapped source each time it is called, so
 * the owner is looked up at the moment of use. invoke delegates to resolveOwner, which casts the
 * source's result; nothing is cached, so every call invokes source again.
 */
package app.media2;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Every mode returns source.invoke() cast to ViewModelStoreOwner, so mode does not change the result. A non-ViewModelStoreOwner
 * value throws ClassCastException.
 */
public final class OwnerSupplier extends Lambda implements Function0 {
    public final int mode;
    public final Function0 source;

    public OwnerSupplier(int mode, Function0 source) {
        super(0);
        this.mode = mode;
        this.source = source;
    }

    public final ViewModelStoreOwner resolveOwner() {
        switch (this.mode) {
            case 0:
                // A null from source passes the cast and is returned as null.
                return (ViewModelStoreOwner) this.source.invoke();
            case 1:
                return (ViewModelStoreOwner) this.source.invoke();
            case 2:
                ViewModelStoreOwner attachmentOwner = (ViewModelStoreOwner) this.source.invoke();
                return attachmentOwner;

            case 3:
                ViewModelStoreOwner captureOwner = (ViewModelStoreOwner) this.source.invoke();
                return captureOwner;

            default:
                ViewModelStoreOwner cropOwner = (ViewModelStoreOwner) this.source.invoke();
                return cropOwner;
        }
    }

    @Override
    public final Object invoke() {

        switch (this.mode) {

            case 0:
                // Returned as Object to satisfy Function0; mode 4 and unknown modes share the
                // default branch.
                return resolveOwner();
            case 1:
                return resolveOwner();
            case 2:
                return resolveOwner();
            case 3:
                return resolveOwner();
            case 4:
            default:
                return resolveOwner();
        }

    }
}
