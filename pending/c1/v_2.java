/*
 * Scales a bitmap to fit inside the requested width and height using Glide's fit-center helper.
 * The transformation holds no state, so all instances compare equal and share one hash code.
 */
package c1;

import android.graphics.Bitmap;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public final class v_2 extends BitmapTransformation {
    // Bytes added to the digest to identify this transformation.
    public static final byte[] b = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Key.CHARSET);

    /**
     * Each instance writes the same fixed bytes into the cache key, so results cached by one
     * instance are reused by any other.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(b);
    }

    @Override
    public final Bitmap transform(
            BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof v_2;
    }

    @Override
    public final int hashCode() {
        return 1572326941;
    }
}
