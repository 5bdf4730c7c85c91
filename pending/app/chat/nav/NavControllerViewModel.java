/*
 * Keeps one ViewModelStore per String key in an insertion-ordered map. When this ViewModel is
 * cleared, it clears every store and then empties the map. toString lists the keys in the order
 * they were added.
 */
package app.chat.nav;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import androidx.navigation.NavViewModelStoreProvider;

import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class NavControllerViewModel extends ViewModel implements NavViewModelStoreProvider {
    public static final f0.a_2 INITIALIZER = new f0.a_2(1);
    /**
     * Keys are Strings, since toString casts them. The insertion order of LinkedHashMap fixes the
     * order in which keys are printed.
     */
    public final LinkedHashMap stores = new LinkedHashMap();

    /**
     * Every store gets clear() before the map is cleared. Clearing after the loop, not during it,
     * avoids changing the map mid-iteration.
     */
    @Override
    public final void onCleared() {
        LinkedHashMap linkedHashMap = this.stores;
        Iterator it = linkedHashMap.values().iterator();
        while (it.hasNext()) {
            ((ViewModelStore) it.next()).clear();
        }
        linkedHashMap.clear();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NavControllerViewModel{");
        // The identity hash in hex tells instances apart even if equals or hashCode were
        // overridden.
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append("} ViewModelStores (");
        Iterator it = this.stores.keySet().iterator();
        while (it.hasNext()) {
            sb.append((String) it.next());
            // The separator goes only between keys, so keys "a" and "b" give "(a, b)", and an
            // empty map gives "()".
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append(')');
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "sb.toString()");
        return string;
    }
}
