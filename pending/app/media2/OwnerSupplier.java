package app.media2;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Every mode returns source.invoke() cast to r0_2, so mode does not change the result. A non-r0_2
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

    public final r0_2 resolveOwner() {
        switch (this.mode) {
            case 0:
                return (r0_2) this.source.invoke();
            case 1:
                return (r0_2) this.source.invoke();
            case 2:
                r0_2 attachmentOwner = (r0_2) this.source.invoke();
                return attachmentOwner;

            case 3:
                r0_2 captureOwner = (r0_2) this.source.invoke();
                return captureOwner;

            default:
                r0_2 cropOwner = (r0_2) this.source.invoke();
                return cropOwner;
        }
    }

    @Override
    public final Object invoke() {

        // Every case delegates to resolveOwner, including unknown modes.
        switch (this.mode) {

            case 0:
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
