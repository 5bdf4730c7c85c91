/*
 * Orders MapPerson objects by a mode fixed at construction: mode 0 sorts by tier from highest to
 * lowest, because p1 and p0 are swapped, and any other mode sorts by id ascending.
 */
package app.map;

import com.plugin.data.MapPerson;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class PersonComparator implements Comparator {
    public final int order;

    @Override
    public final int compare(Object p0, Object p1) {
        switch (this.order) {
            case 0:
                return ComparisonsKt.compareValues(((MapPerson) p1).getTier(), ((MapPerson) p0).getTier());
            default:
                return ComparisonsKt.compareValues(((MapPerson) p0).getId(), ((MapPerson) p1).getId());
        }
    }

    public PersonComparator(int i) {
        this.order = i;
    }
}
