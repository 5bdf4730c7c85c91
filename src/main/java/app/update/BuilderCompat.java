package app.update;

import android.app.job.JobInfo;
import android.graphics.ImageDecoder;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.TextPaint;

/**
 * Static pass-throughs to platform builder and decoder calls. Nothing here checks the API level,
 * so callers must invoke each one only on platforms that provide it.
 */
public abstract class BuilderCompat {
    public static PrecomputedText.Params.Builder createTextParamsBuilder( TextPaint paint ) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void markImportantWhileForeground( JobInfo.Builder builder ) {
        builder.setImportantWhileForeground(true);
    }

    public static void requireNetwork( JobInfo.Builder builder, NetworkRequest request ) {
        builder.setRequiredNetwork(request);
    }

    public static void useHardwareAllocator( ImageDecoder decoder ) {
        // Hardware-allocated bitmaps are immutable, so decoded images cannot be drawn into
        // afterwards.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void buildTextParams( PrecomputedText.Params.Builder builder ) {
        builder.build();
    }
}
