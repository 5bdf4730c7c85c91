package app.media2;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import kotlin.jvm.internal.Intrinsics;

public final class CaptureMediaContract extends E0.G_2 {

    public final boolean useVideo;

    public CaptureMediaContract(boolean content) {
        this.useVideo = content;
    }

    @Override
    public final Intent o(b.o_2 context, Object input) {
        Uri uri = (Uri) input;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "input");
        Intent intent = new Intent(this.useVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (this.useVideo) {
            // These limits apply to video only: 120 seconds, and 199229440 bytes = 190 × 1024 ×
            // 1024 (190 MiB).
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 199229440L);
        }
        intent.addFlags(3);
        return intent;
    }

    @Override
    public final Object L(Intent intent, int resultCode) {
        // A null intent gives null data. Success depends only on resultCode == -1 (RESULT_OK), so
        // a successful result may carry no URI.
        Uri data = intent != null ? intent.getData() : null;
        return new LoadRequest(resultCode == -1, data);
    }
}
