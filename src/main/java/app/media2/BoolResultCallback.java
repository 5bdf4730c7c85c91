/*
 * Forwards an activity result, cast to LoadRequest, to CameraLauncher.saveResult, with mode
 * choosing the boolean flag: mode 0 passes false and any other mode passes true.
 */
package app.media2;

import androidx.activity.result.ActivityResultCallback;
import kotlin.jvm.internal.Intrinsics;

public final class BoolResultCallback implements ActivityResultCallback {
    public final int mode;
    public final CameraLauncher owner;

    public BoolResultCallback(CameraLauncher cameraLauncher, int mode) {
        this.mode = mode;
        this.owner = cameraLauncher;
    }

    @Override
    public final void onActivityResult(Object result) {
        int mode = this.mode;
        CameraLauncher owner2 = this.owner;
        // The cast throws ClassCastException for a result that is not a LoadRequest, and
        // checkNotNull throws on a null result before saveResult is reached.
        LoadRequest loadRequest = (LoadRequest) result;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                Intrinsics.checkNotNull(loadRequest);
                owner2.saveResult(false, loadRequest);
                return;
            default:
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                Intrinsics.checkNotNull(loadRequest);
                owner2.saveResult(true, loadRequest);
                return;
        }
    }
}
