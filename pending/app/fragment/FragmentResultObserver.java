package app.fragment;

import E0.G_2;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.p_2;
import androidx.lifecycle.r_2;
import androidx.lifecycle.w_2;
import androidx.lifecycle.y_2;

import app.lifecycle.S_2;
import app.lifecycle.X_2;

import app.fragment.b_2;
import app.fragment.c_2;
import app.fragment.g_2;
import app.fragment.i_2;

import java.util.HashMap;

/**
 * Lifecycle observer bound to one requestKey. Kind 0 works with an i_2 registry. Any other kind
 * works with the results held in S_2's k.
 */
public final class FragmentResultObserver implements w_2 {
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
    public final void b(y_2 source, p_2 event) {
        switch (this.kind) {
            case 0:
                if (p_2.ON_START.equals(event)) {
                    i_2 registry = (i_2) this.owner;
                    c_2 clipboardListener = (c_2) this.listener;
                    Object contract = this.helper;
                    // The callback is registered again on every start.
                    registry.e.put(this.requestKey, new g_2(clipboardListener, (G_2) contract));
                    // Deliver a result that arrived while no callback was registered
                    HashMap hashMap = registry.f;
                    if (hashMap.containsKey(this.requestKey)) {
                        Object pendingResult = hashMap.get(this.requestKey);
                        // The result is removed before delivery, so each stored result is handed
                        // over only once.
                        hashMap.remove(this.requestKey);
                        clipboardListener.a(pendingResult);
                    }
                    Bundle bundle = registry.g;
                    // g is checked even after a result from f was delivered, so both can reach the
                    // listener on the same start. Entries in g pass through the contract's L
                    // first.
                    b_2 bubbleUtils = (b_2) bundle.getParcelable(this.requestKey);
                    if (bubbleUtils != null) {
                        bundle.remove(this.requestKey);
                        clipboardListener.a(((G_2) contract).L(bubbleUtils.f, bubbleUtils.e));
                        return;
                    }
                    return;
                }
                if (p_2.ON_STOP.equals(event)) {
                    ((i_2) this.owner).e.remove(this.requestKey);
                    return;
                } else if (p_2.ON_DESTROY.equals(event)) {
                    ((i_2) this.owner).f(this.requestKey);
                    return;
                } else {
                    return;
                }
            default:
                if (event == p_2.ON_START) {
                    S_2 fragmentManagerImpl = (S_2) this.owner;
                    Bundle bundle2 = (Bundle) fragmentManagerImpl.k.get(this.requestKey);
                    if (bundle2 != null) {
                        ((X_2) this.listener).b(this.requestKey, bundle2);
                        fragmentManagerImpl.k.remove(this.requestKey);
                        // 2 is VERBOSE, so this logs only when verbose logging is enabled for the
                        // tag.
                        if (Log.isLoggable("FragmentManager", 2)) {
                            Log.v("FragmentManager", "Clearing fragment result with key " + this.requestKey);
                        }
                    }
                }
                if (event == p_2.ON_DESTROY) {
                    ((r_2) this.helper).b(this);
                    ((S_2) this.owner).l.remove(this.requestKey);
                    return;
                }
                return;
        }
    }
}
