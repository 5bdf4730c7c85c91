/*
 * A zero-argument function that, on each call, reads one height from the LocationShareSheet it was
 * built with. Variant 0 yields peekHeight and any other variant yields maxHeight. The field is
 * read when invoke runs, not when the object is built, so each call returns the sheet's current
 * value.
 */
package app.tasks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CounterSupplier extends Lambda implements Function0 {
    public final int variant;
    public final LocationShareSheet sheet;

    public CounterSupplier(LocationShareSheet locationShareSheet, int i) {
        super(0);
        this.variant = i;
        this.sheet = locationShareSheet;
    }

    @Override
    public final Object invoke() {
        LocationShareSheet locationShareSheet = this.sheet;
        int i = this.variant;
        // The inner switch tests the same variant as the outer one, so variant 0 always ends at
        // peekHeight and every other value always ends at maxHeight.
        switch (i) {
            case 0: {
                Integer value;
                switch (i) {
                    case 0:
                        value = locationShareSheet.peekHeight;
                        break;
                    default:
                        value = locationShareSheet.maxHeight;
                        break;
                }
                return value;
            }
            default: {
                Integer value2;
                switch (i) {
                    case 0:
                        value2 = locationShareSheet.peekHeight;
                        break;
                    default:
                        value2 = locationShareSheet.maxHeight;
                        break;
                }
                return value2;
            }
        }
    }
}
