/*
 * Adds each back-stack entry it is invoked with to the navigator, together with the slice of the
 * shared entries list that ends at that entry. The visited flag and the index holder are shared
 * with the caller, so successive calls take consecutive, non-overlapping slices.
 */
package app.chat.nav;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import androidx.navigation.NavController;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Ref.IntRef;
import androidx.navigation.NavBackStackEntry;

public final class NavigateEntriesAction extends Lambda implements Function1 {
    public final NavController $navigator;
    public final Bundle $args;
    public final List $entries;
    public final IntRef $indexHolder;
    public final Ref.BooleanRef $visited;

    public NavigateEntriesAction(Ref.BooleanRef visited, ArrayList entries, IntRef indexHolder, NavController navigator, Bundle args) {
        super(1);
        this.$visited = visited;
        this.$entries = entries;
        this.$indexHolder = indexHolder;
        this.$navigator = navigator;
        this.$args = args;
    }

    @Override
    public final Object invoke(Object obj) {
        List subList;
        final NavBackStackEntry entry = (NavBackStackEntry) obj;
        Intrinsics.checkNotNullParameter(entry, "entry");
        this.$visited.element = true;
        // Example: with the holder at 0 and the entry at index 2, the slice is entries 0..2 and
        // the holder moves to 3; a next entry at index 4 gets 3..4. Found entries must arrive in
        // list order, since subList throws when its start is past its end.
        int indexOf = this.$entries.indexOf(entry);
        if (indexOf != -1) {
            IntRef intRef2 = this.$indexHolder;
            int i = intRef2.element;
            List<NavBackStackEntry> entries = this.$entries;
            subList = entries.subList(i, indexOf + 1);
            intRef2.element = indexOf + 1;
        } else {
            // An entry missing from the list gets an empty slice and leaves the holder unchanged.
            subList = EmptyList.INSTANCE;
        }
        final List<NavBackStackEntry> list = subList;
        this.$navigator.addEntryToBackStack(entry.getDestination(), this.$args, entry, list);
        return Unit.INSTANCE;
    }
}
