/*
 * Starts loading forward targets for a chat item from a fragment, and holds a shared concurrent
 * map that ReactionLabelFunction empties. forward only delegates to startSync.
 */
package app.chat;

import android.content.Context;
import android.widget.Toast;

import com.plugin.R;

import java.util.concurrent.ConcurrentHashMap;

import androidx.fragment.app.Fragment;

import kotlinx.coroutines.BuildersKt;

public final class RequestHelper {
    public static final ConcurrentHashMap entries = new ConcurrentHashMap<>();

    /** Bits 8 and 16 of {@code flags} drop the optional arguments. */
    public static void startSync(Fragment fragment, int requestCode, ChatItem payload, Integer optionalFirst, Integer optionalSecond, int flags) {
        // For example, flags 24 (8|16) pass null for both arguments, while flags 8 nulls only the
        // first.
        Integer first = (flags & 8) != 0 ? null : optionalFirst;
        Integer second = (flags & 16) != 0 ? null : optionalSecond;
        Context context = fragment.getContext();
        // Does nothing when the fragment has no context or no view, since the toast needs the
        // context and the coroutine scope comes from the view lifecycle. That scope cancels the
        // loader when the view is destroyed.
        if (context != null && fragment.getView() != null) {
            // Toast length 0 is LENGTH_SHORT, shown before the load starts.
            Toast.makeText(context, R.string.dlg_fwd_loading, 0).show();
            BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ForwardTargetLoader(fragment, first, second, requestCode, payload, null));
        }
    }

    /** {@link #startSync}: the group chat's name for it (its forward menu entry). */
    public static void forward(Fragment fragment, int requestCode, ChatItem payload, Integer optionalFirst, Integer optionalSecond, int flags) {
        startSync(fragment, requestCode, payload, optionalFirst, optionalSecond, flags);
    }

    // Second names its callers use (first-commit names)
    public static final ConcurrentHashMap instance = entries;
}
