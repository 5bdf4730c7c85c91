package c1;

import android.graphics.Bitmap;

import java.security.MessageDigest;

import T0.g_2;
import W0.d_2;

/**
 * Every instance is equal because the transformation holds no state, and the fixed hash code keeps
 * equal instances hashing alike.
 */
public final class v_2 extends e_2 {
    // Bytes added to the digest to identify this transformation.
    public static final byte[] b = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(g_2.a);

    @Override
    public final void b(MessageDigest messageDigest) {
        // Writes only the fixed identifier bytes, so all instances produce the same digest.
        messageDigest.update(b);
    }

    @Override
    public final Bitmap c(
            d_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        return z_2.b(pool, toTransform, outWidth, outHeight);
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
