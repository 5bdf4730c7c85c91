package app.chat.nav;

import androidx.lifecycle.j0_2;
import androidx.lifecycle.q0_2;

import app.chat.nav.W_2;

import java.util.Iterator;
import java.util.LinkedHashMap;

import app.tasks.B7;

public final class NavControllerViewModel extends j0_2 implements W_2 {
    public static final f0.a_2 INITIALIZER = new f0.a_2(1);
    public final LinkedHashMap stores = new LinkedHashMap();

    /**
     * Every store gets a() before the map is cleared. Clearing after the loop, not during it,
     * avoids changing the map mid-iteration.
     */
    @Override
    public final void b() {
        LinkedHashMap linkedHashMap = this.stores;
        Iterator it = linkedHashMap.values().iterator();
        while (it.hasNext()) {
            ((q0_2) it.next()).a();
        }
        linkedHashMap.clear();
    }

    @Override
    public final String toString() {
        // Output looks like "NavControllerViewModel{1a2b3c} ViewModelStores (k1, k2)", with keys
        // in insertion order and "()" when empty.
        StringBuilder sb = new StringBuilder("NavControllerViewModel{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append("} ViewModelStores (");
        Iterator it = this.stores.keySet().iterator();
        while (it.hasNext()) {
            sb.append((String) it.next());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append(')');
        String string = sb.toString();
        B7.n(string, "sb.toString()");
        return string;
    }
}
