package work.tags;

import util.WorkLog;

import kotlin.jvm.internal.Intrinsics;

public abstract class WorkerTags {
    /**
     * Computed once when the class loads; never null.
     */
    public static final String TAG;

    static {
        String tagWithPrefix = WorkLog.tagWithPrefix("ConstraintTrkngWrkr");
        Intrinsics.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(\"ConstraintTrkngWrkr\")");
        TAG = tagWithPrefix;
    }
}
