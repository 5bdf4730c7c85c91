/*
 * Ties a result callback to a lifecycle so that results reach it only while the owner is started,
 * and kind chooses the protocol and fixes the types of owner, listener and helper. Kind 0 pairs an
 * ActivityResultRegistry with an ActivityResultCallback and its ActivityResultContract: start
 * registers the callback and flushes pending results, stop detaches it, and destroy unregisters
 * the key. Any other kind pairs a FragmentManager with a FragmentResultListener and the watched
 * Lifecycle: start delivers a stored Bundle, and destroy detaches both this observer and the
 * listener.
 */
package app.fragment;

import androidx.activity.result.contract.ActivityResultContract;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.fragment.app.FragmentResultListener;

import androidx.fragment.app.FragmentManager;
import androidx.activity.result.ActivityResult;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistry.CallbackAndContract;
import java.util.Map;

import java.util.HashMap;

public final class FragmentResultObserver implements LifecycleEventObserver {
    /**
     * 0 selects the registry protocol; every other value falls to default, so a third protocol
     * would need its own case.
     */
    public final int kind;
    public final Object owner;
    public final String requestKey;
    public final Object listener;
    public final Object helper;

    public FragmentResultObserver(Object owner, String requestKey, Object listener, Object helper, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.requestKey = requestKey;
        this.listener = listener;
        this.helper = helper;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                if (Lifecycle.Event.ON_START.equals(event)) {
                    ActivityResultRegistry registry = (ActivityResultRegistry) this.owner;
                    ActivityResultCallback clipboardListener = (ActivityResultCallback) this.listener;
                    Object contract = this.helper;
                    // Registering first means a result that arrives after this point goes straight
                    // to the callback; the two checks below then flush results that were held
                    // while no callback was attached.
                    registry.mKeyToCallback.put(this.requestKey, new CallbackAndContract(clipboardListener, (ActivityResultContract) contract));
                    // Deliver a result that arrived while no callback was registered
                    Map hashMap = registry.mParsedPendingResults;
                    if (hashMap.containsKey(this.requestKey)) {
                        Object pendingResult = hashMap.get(this.requestKey);
                        hashMap.remove(this.requestKey);
                        clipboardListener.onActivityResult(pendingResult);
                    }
                    Bundle bundle = registry.mPendingResults;
                    ActivityResult bubbleUtils = (ActivityResult) bundle.getParcelable(this.requestKey);
                    if (bubbleUtils != null) {
                        bundle.remove(this.requestKey);
                        // A raw ActivityResult is turned into the contract's output type with
                        // parseResult(resultCode, data); if both stores held a result for the key,
                        // the callback fires twice, the parsed one first.
                        clipboardListener.onActivityResult(((ActivityResultContract) contract).parseResult(bubbleUtils.getResultCode(), bubbleUtils.getData()));
                        return;
                    }
                    return;
                }
                // ON_STOP removes only the callback and leaves the key registered, so results that
                // come in while stopped are held until the next ON_START; ON_DESTROY unregisters
                // the key entirely.
                if (Lifecycle.Event.ON_STOP.equals(event)) {
                    ((ActivityResultRegistry) this.owner).mKeyToCallback.remove(this.requestKey);
                    return;
                } else if (Lifecycle.Event.ON_DESTROY.equals(event)) {
                    ((ActivityResultRegistry) this.owner).unregister(this.requestKey);
                    return;
                } else {
                    return;
                }
            default:
                // The stored Bundle goes to the listener and only then is removed from mResults,
                // so each stored result is delivered once; with nothing stored, ON_START does
                // nothing.
                if (event == Lifecycle.Event.ON_START) {
                    FragmentManager fragmentManagerImpl = (FragmentManager) this.owner;
                    Bundle bundle2 = (Bundle) fragmentManagerImpl.mResults.get(this.requestKey);
                    if (bundle2 != null) {
                        ((FragmentResultListener) this.listener).onFragmentResult(this.requestKey, bundle2);
                        fragmentManagerImpl.mResults.remove(this.requestKey);
                        if (Log.isLoggable("FragmentManager", 2)) {
                            Log.v("FragmentManager", "Clearing fragment result with key " + this.requestKey);
                        }
                    }
                }
                if (event == Lifecycle.Event.ON_DESTROY) {
                    ((Lifecycle) this.helper).removeObserver(this);
                    ((FragmentManager) this.owner).mResultListeners.remove(this.requestKey);
                    return;
                }
                return;
        }
    }
}
