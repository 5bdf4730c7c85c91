/*
 * Holds one logging tag, built once at class load by passing a fixed name to
 * WorkLog.tagWithPrefix.
 */
package work.tags;

import util.WorkLog;

import runtime.Checks;

public abstract class WorkerTags {
    public static final String TAG;

    static {
        String tagWithPrefix = WorkLog.tagWithPrefix("ConstraintTrkngWrkr");
        Checks.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(\"ConstraintTrkngWrkr\")");
        TAG = tagWithPrefix;
    }
}
