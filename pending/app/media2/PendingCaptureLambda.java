package app.media2;

/**
 * Menu action for CameraLauncher. Index 0 starts a photo capture; any other index starts a video
 * capture.
 */
public final class PendingCaptureLambda extends U2.i_2 implements T2.a_2 {
    public final int index;
    public final CameraLauncher owner;

    public PendingCaptureLambda(CameraLauncher cameraLauncher, int i) {
        super(0);
        this.index = i;
        this.owner = cameraLauncher;
    }

    @Override
    public final Object invoke() {
        H2.l_2 unit = H2.l_2.a;
        CameraLauncher cameraLauncher = this.owner;
        // Both branches behave the same: only index 0 maps to launchCapture(false), so the outer
        // case makes no difference.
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
