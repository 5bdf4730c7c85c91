/*
 * Supplies the CreationExtras for a view model. Each call reads the value of a Lazy and treats it
 * as a ViewModelStoreOwner. It returns that owner's default creation extras when the owner
 * implements HasDefaultViewModelProviderFactory, and CreationExtras.Empty otherwise. invoke
 * satisfies Function0 by delegating to resolveExtras. Every branch of both switches, default
 * included, runs the same code, so the variant number never changes the result.
 */
package app.media2;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Every variant reads the lazily resolved owner and falls back to the empty extras.
public final class DefaultExtrasLambda extends Lambda implements Function0 {
    /**
     * Chooses a switch branch in resolveExtras and in invoke. Every value, including values
     * outside 0 to 12 that reach default, leads to the same steps.
     */
    public final int variant;
    /**
     * The Lazy's value must be a ViewModelStoreOwner or null. Any other type makes the cast in
     * resolveExtras throw ClassCastException, while null fails the instanceof test and yields
     * CreationExtras.Empty.INSTANCE.
     */
    public final Lazy owner;

    /**
     * super(0) gives the lambda an arity of zero, matching Function0, which takes no arguments.
     */
    public DefaultExtrasLambda(Lazy owner, int variant) {
        super(0);
        this.variant = variant;
        this.owner = owner;
    }

    /**
     * Returns either the owner's extras or the empty extras. The result is not stored in this
     * object, so each call asks the owner again.
     */
    public final CreationExtras resolveExtras() {
        switch (this.variant) {
            case 0: {
                // getValue() runs the Lazy's initializer if it has not run yet, so the owner is
                // resolved no earlier than the first request for extras.
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                // A value that is a ViewModelStoreOwner but not a HasDefaultViewModelProviderFactory also takes the fallback instead of
                // failing.
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                // The fallback applies only when there is no HasDefaultViewModelProviderFactory. If getDefaultViewModelCreationExtras() itself returns null, that
                // null is returned unchanged.
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            // Same steps as case 0. A change to one branch has to be repeated in every numbered
            // case and in default to keep all variants alike.
            case 1: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 2: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 3: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 4: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 5: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 6: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 7: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 8: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 9: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 10: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 11: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 12: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            // Variants below 0 or above 12 land here and get exactly what cases 0 through 12
            // return.
            default: {
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory extrasOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return extrasOwner != null ? extrasOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
        }
    }

    /**
     * Declared to return Object to fit Function0. The caller receives the CreationExtras from
     * resolveExtras unchanged, whatever the variant.
     */
    @Override
    public final Object invoke() {
        // Each case makes the same call, and resolveExtras switches on the variant again, so the
        // variant is tested twice per call with the same outcome.
        switch (this.variant) {
            case 0:
                return resolveExtras();
            case 1:
                return resolveExtras();
            case 2:
                return resolveExtras();
            case 3:
                return resolveExtras();
            case 4:
                return resolveExtras();
            case 5:
                return resolveExtras();
            case 6:
                return resolveExtras();
            case 7:
                return resolveExtras();
            case 8:
                return resolveExtras();
            case 9:
                return resolveExtras();
            case 10:
                return resolveExtras();
            case 11:
                return resolveExtras();
            case 12:
                return resolveExtras();
            default:
                return resolveExtras();
        }
    }
}
