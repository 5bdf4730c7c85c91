/*
 * Holds two untyped slots, host and target, whose meaning depends on the constructor that filled
 * them. The first constructor stores a context and a class for building loaders, the second a
 * launcher holder and a cancel signal for tracking operations, and the third a window delegate for
 * registering a broadcast receiver. Each group of methods casts the slots to the types its
 * constructor stored, so a method must only be called on an object made by the matching
 * constructor.
 */
package app.ui.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import app.lifecycle.LauncherHolder;

import app.loader.DataLoader;
import app.loader.LoaderFactory;
import app.loader.LoaderRegistry;
import app.loader.uri.ContentUriLoader;

import app.signal.CancelSignal;

import java.io.File;
import java.util.Set;

public abstract class ReceiverBinding implements LoaderFactory {
    public final Object host;
    public Object target;

    public ReceiverBinding(Context context, Class cls) {
        this.target = context;
        this.host = cls;
    }

    public ReceiverBinding(LauncherHolder launcherHolder, CancelSignal signal) {
        this.target = launcherHolder;
        this.host = signal;
    }

    /**
     * Target stays null here, and register creates the receiver the first time it is needed.
     */
    public ReceiverBinding(WindowDelegate windowDelegate) {
        this.host = windowDelegate;
    }

    public abstract IntentFilter buildFilter();

    public abstract void onEvent();

    @Override
    public final DataLoader build(LoaderRegistry registry) {
        Context context = (Context) this.target;
        Class cls = (Class) this.host;
        // The registry supplies a File loader and a Uri loader for the same class, and the
        // content-URI loader combines both of them.
        return new ContentUriLoader(context, registry.build(File.class, cls), registry.build(Uri.class, cls), cls);
    }

    public abstract int getKind();

    // Compares the fragment view's current state with the operation's final state.
    public final boolean matchesState() {
        int viewState = androidx.fragment.app.SpecialEffectsController.Operation.State.from(((LauncherHolder) this.target).fragment.mView).ordinal() + 1;
        int finalState = ((LauncherHolder) this.target).finalState;
        // Returns true when the two values are equal or when neither is 2; for example, 3 against
        // 1 gives true, while 2 against 3 gives false.
        return viewState == finalState || !(viewState == 2 || finalState == 2);
    }

    public final void register() {
        unregister();
        IntentFilter buildFilter = buildFilter();
        // An empty filter gives nothing to listen for, so after the unregister above the object
        // stays unregistered.
        if (buildFilter.countActions() == 0) {
            return;
        }
        if (this.target == null) {
            this.target = new BindingReceiver(0, this);
        }
        ((WindowDelegate) this.host).context.registerReceiver((BroadcastReceiver) this.target, buildFilter);
    }

    public final void unregister() {
        Object obj = this.target;
        if (((BroadcastReceiver) obj) != null) {
            try {
                ((WindowDelegate) this.host).context.unregisterReceiver((BroadcastReceiver) obj);
                this.target = null;
            } catch (IllegalArgumentException unused) {
                this.target = null;
            }
        }
    }

    // Drops the signal from the operation and completes it once no signals remain.
    public final void completeSignal() {
        LauncherHolder operation = (LauncherHolder) this.target;
        CancelSignal signal = (CancelSignal) this.host;
        Set signals = operation.signals;
        if (signals.remove(signal) && signals.isEmpty()) {
            operation.complete();
        }
    }

}
