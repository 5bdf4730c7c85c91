package app.media2;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Progress sink for one upload: kind 0 targets SnapSender, 1 targets StoryUploader, and any other
 * kind targets VoiceSender.
 */
public final class LongProgressCallback extends Lambda implements Function1 {

    public final int kind;

    public final Object target;

    public final long baseBytes;

    public final long totalBytes;

    public LongProgressCallback(Object obj, long j, long j2, int i) {
        super(1);
        this.kind = i;
        this.target = obj;
        this.baseBytes = j;
        this.totalBytes = j2;
    }

    /**
     * Reports baseBytes + j against totalBytes; e.g. a base of 4,194,304 plus j of 1,000 reports
     * 4,195,304.
     */
    public final void dispatchProgress(long j) {
        switch (this.kind) {
            case 0: {
                SnapSender snapSender = SnapSender.INSTANCE;
                SnapSender.updateProgress((Attachment) this.target, SendStatus.UPLOADING, this.baseBytes + j, this.totalBytes);
                return;
            }
            case 1:
                StoryUploader.INSTANCE.updateProgress((StoryUploadTask) this.target, TaskState.UPLOADING, this.baseBytes + j, this.totalBytes);
                return;
            default: {
                VoiceSender voiceSender = VoiceSender.INSTANCE;
                VoiceSender.updateProgress((PendingUpload) this.target, SendStatus.UPLOADING, this.baseBytes + j, this.totalBytes);
                return;
            }
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                dispatchProgress(((Number) obj).longValue());
                return unit;
            case 1:
                dispatchProgress(((Number) obj).longValue());
                return unit;
            default:
                dispatchProgress(((Number) obj).longValue());
                return unit;
        }
    }
}
