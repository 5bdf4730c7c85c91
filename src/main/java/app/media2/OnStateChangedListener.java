package app.media2;

/**
 * Callback receiving a state code and whether recording is active.
 */
public interface OnStateChangedListener {
    public void onStateChanged(int state, boolean isRecording);

    // Second names its callers use (first-commit names)
    default void onProgress(int state, boolean isRecording) {
        onStateChanged(state, isRecording);
    }
}
