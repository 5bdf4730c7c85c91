/*
 * Activity result contract that asks a camera app to write a photo, or a video when useVideo is
 * set, to the given Uri, and turns the reply into a LoadRequest.
 */
package app.media2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;
import kotlin.jvm.internal.Intrinsics;

public final class CaptureMediaContract extends ActivityResultContract {

    public final boolean useVideo;

    public CaptureMediaContract(boolean content) {
        this.useVideo = content;
    }

    @Override
    public final Intent createIntent(Context context, Object input) {
        Uri uri = (Uri) input;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "input");
        Intent intent = new Intent(this.useVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (this.useVideo) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 199229440L);
        }
        // Flags 3 combines FLAG_GRANT_READ_URI_PERMISSION (1) and FLAG_GRANT_WRITE_URI_PERMISSION
        // (2), letting the camera app write to the output Uri.
        intent.addFlags(3);
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        // Result code -1 is Activity.RESULT_OK, so a cancelled capture yields false; a null intent
        // gives a null Uri.
        return new LoadRequest(resultCode == -1, data);
    }
}
