/*
 * Supplies a ViewModelProvider.Factory. Each call reads a Lazy whose value is treated as a
 * ViewModelStoreOwner and returns that owner's own default factory when the owner implements
 * HasDefaultViewModelProviderFactory and gives a non-null one. Otherwise it asks the Fragment
 * passed to the constructor for its default factory. invoke satisfies Function0 by calling
 * resolveFactory. Every branch of both switches, default included, runs identical code, so the
 * variant has no effect on which factory comes back.
 */
package app.media2;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Prefers the owner's own factory and falls back to the fragment's default one.
public final class DefaultFactoryLambda extends Lambda implements Function0 {
    /**
     * Chooses a branch in resolveFactory and in invoke. All branches are identical, so any int,
     * including values outside 0 to 12, produces the same factory.
     */
    public final int variant;
    /**
     * Read only on the fallback path, when the owner is not a HasDefaultViewModelProviderFactory or its getDefaultViewModelProviderFactory() returns null.
     */
    public final Fragment factoryProvider;
    /**
     * Must resolve to a ViewModelStoreOwner or null. Another type makes the cast in resolveFactory
     * throw ClassCastException, while null fails the instanceof test and sends the call to the
     * fragment.
     */
    public final Lazy owner;

    /**
     * The arguments come in the order fragment, lazy owner, variant, unlike the order of the field
     * declarations. super(0) gives the lambda an arity of zero, as Function0 requires.
     */
    public DefaultFactoryLambda(Fragment factoryProvider, Lazy owner, int variant) {
        super(0);
        this.variant = variant;
        this.factoryProvider = factoryProvider;
        this.owner = owner;
    }

    /**
     * Order matters: the owner's own getDefaultViewModelProviderFactory() wins whenever it is non-null, and only then is
     * fragment.getDefaultViewModelProviderFactory() consulted. Nothing is cached, so each call asks both again.
     */
    public final ViewModelProvider.Factory resolveFactory() {
        int i = this.variant;
        // The fragment is read into a local before the switch but dereferenced only on the
        // fallback path. A null fragment therefore goes unnoticed as long as the owner supplies a
        // non-null factory, and otherwise causes a NullPointerException.
        Fragment fragment = this.factoryProvider;
        switch (i) {
            case 0: {
                ViewModelProvider.Factory customFactory = null;
                // getValue() runs the Lazy's initializer if it has not run yet, so the owner is
                // resolved no earlier than the first request for a factory.
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                // The cast is guarded by instanceof, so an owner that lacks
                // HasDefaultViewModelProviderFactory yields null here rather than an exception.
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                // The && short-circuits, so getDefaultViewModelProviderFactory() is not called on a value that is not a HasDefaultViewModelProviderFactory. A
                // null from getDefaultViewModelProviderFactory() falls through to the fallback instead of being returned.
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                // The fallback result goes through Intrinsics.checkNotNullExpressionValue before it is returned, while the owner's
                // non-null result is returned without that call.
                customFactory = fragment.getDefaultViewModelProviderFactory();
                // If the fragment returned null, this check throws a NullPointerException whose
                // message names defaultViewModelProviderFactory, so a null factory is never
                // returned from this path.
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            // Same steps as case 0. A change to one branch has to be repeated in every numbered
            // case and in default, or variants would start to differ.
            case 1: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            case 2: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            case 3: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            case 4: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            case 5: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            case 6: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            case 7: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            case 8: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            case 9: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            case 10: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            case 11: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            case 12: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
            // Variants below 0 or above 12 arrive here and get the same factory as cases 0 through
            // 12.
            default: {
                ViewModelProvider.Factory customFactory = null;
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                if (factoryOwner != null && (customFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return customFactory;
                }
                customFactory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(customFactory, "defaultViewModelProviderFactory");
                return customFactory;
            }
        }
    }

    /**
     * Declared to return Object to fit Function0. The caller receives the factory from
     * resolveFactory unchanged, whatever the variant.
     */
    @Override
    public final Object invoke() {
        // Each case makes the same call, and resolveFactory switches on the variant again, so the
        // variant is tested twice per call with one outcome.
        switch (this.variant) {
            case 0:
                return resolveFactory();
            case 1:
                return resolveFactory();
            case 2:
                return resolveFactory();
            case 3:
                return resolveFactory();
            case 4:
                return resolveFactory();
            case 5:
                return resolveFactory();
            case 6:
                return resolveFactory();
            case 7:
                return resolveFactory();
            case 8:
                return resolveFactory();
            case 9:
                return resolveFactory();
            case 10:
                return resolveFactory();
            case 11:
                return resolveFactory();
            case 12:
                return resolveFactory();
            default:
                return resolveFactory();
        }
    }
}
