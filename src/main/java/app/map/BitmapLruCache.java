/*
 * Caches bitmaps in an LruCache whose size limit is in bytes, because each entry weighs its
 * bitmap's byte count.
 */
package app.map;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    @Override
    public final int sizeOf(Object obj, Object obj2) {
        Bitmap v = (Bitmap) obj2;
        return v.getByteCount();
    }

    public BitmapLruCache(int i) {
        super(i);
    }
}
