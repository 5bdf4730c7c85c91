/*
 * Returns a lazy view-model holder. Nothing is created until value is first read; then the store,
 * factory and extras producers are called and the result is kept.
 */
package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

/**
 * The five-argument createViewModelLazy the fragments call (store, extras and factory producers),
 * which the served fragment-ktx does not have: a ViewModelLazy over the same producers.
 */
public final class ViewModelLazyFactory {
    private ViewModelLazyFactory() {
    }

    public static <VM extends ViewModel> Lazy<VM> createViewModelLazy(
            Fragment fragment,
            KClass<VM> viewModelClass,
            Function0<? extends ViewModelStore> storeProducer,
            Function0<? extends CreationExtras> extrasProducer,
            Function0<? extends ViewModelProvider.Factory> factoryProducer) {
        // ViewModelLazy takes the factory before the extras, the reverse of this method's
        // parameter order, so the two producers swap places here.
        return new ViewModelLazy<>(viewModelClass, storeProducer, factoryProducer, extrasProducer);
    }
}
