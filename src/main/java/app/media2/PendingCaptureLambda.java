/*
 * Menu action that takes no arguments, starts a capture on its CameraLauncher and returns Unit.
 * Index 0 starts a photo capture and any other index a video capture.
 */
package app.media2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PendingCaptureLambda extends Lambda implements Function0 {
    public final int index;
    public final CameraLauncher owner;

    public PendingCaptureLambda(CameraLauncher cameraLauncher, int i) {
        super(0);
        this.index = i;
        this.owner = cameraLauncher;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CameraLauncher cameraLauncher = this.owner;
        // Both levels switch on the same index. Index 1 takes the outer default, then the inner
        // default, and calls launchCapture(true); index 0 reaches launchCapture(false) through
        // case 0 both times.
        switch (this.index) {
            case 0:
                switch (this.index) {
                    case 0:
                        cameraLauncher.launchCapture(false);
                        break;
                    default:
                        cameraLauncher.launchCapture(true);
                        break;
                }
                break;
            default:
                switch (this.index) {
                    case 0:
                        cameraLauncher.launchCapture(false);
                        break;
                    default:
                        cameraLauncher.launchCapture(true);
                        break;
                }
                break;
        }
        return unit;
    }
}
