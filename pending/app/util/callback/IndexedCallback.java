/*
 * Abstract event receiver carrying a fixed start and end index set at construction.
 */
package app.util.callback;

import parcel.ParcelItem;

public abstract class IndexedCallback {
    public final int start, end;

    public IndexedCallback(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public abstract void onEvent (ParcelItem event);
}
