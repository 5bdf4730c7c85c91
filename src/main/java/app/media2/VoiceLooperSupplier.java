package app.media2;

import android.os.Handler;
import android.os.HandlerThread;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Two shared instances: kind 1 creates the recorder thread, and kind 0 builds a Handler on that
 * thread's looper.
 */
public final class VoiceLooperSupplier extends Lambda implements Function0 {

    public static final VoiceLooperSupplier threadSupplier = new VoiceLooperSupplier(1);
    public static final VoiceLooperSupplier looperSupplier = new VoiceLooperSupplier(0);

    public final int kind;

    public VoiceLooperSupplier(int i) {
        super(0);
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // 0: a handler on the recorder thread; otherwise the started recorder thread itself
        switch (this.kind) {
            case 0:
                return new Handler(((HandlerThread) VoiceRecorderController.looperHolder.getValue()).getLooper());
            default:
                // Started before it is returned, because getLooper on an unstarted HandlerThread
                // returns null.
                HandlerThread handlerThread = new HandlerThread("p9-voice-rec");
                handlerThread.start();
                return handlerThread;
        }
    }
}
