/*
 * Static helpers for snap media files in the app cache. Every set field here refers to one shared
 * set object. Callers mark a file in use with trackFile and end its use with releaseFile, which
 * also deletes it, while pruneOld and clearUntracked delete only files whose paths are absent from
 * the set.
 */
package app.media2;

import android.content.Context;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


/**
 * Temporary snap media files live in the "out" and "view" cache directories.
 * Paths in {@link #trackedPaths} are in use; untracked files there are swept.
 */
public final class SnapCacheKt {
    /**
     * Holds absolute path strings, not canonical ones, so a file counts as tracked only if its
     * path is spelled the same way. The set is concurrent, so tracking and sweeping may run on
     * different threads.
     */
    public static final ConcurrentHashMap.KeySetView trackedPaths;

    static {
        ConcurrentHashMap.KeySetView view = ConcurrentHashMap.newKeySet();
        Intrinsics.checkNotNullExpressionValue(view, "newKeySet(...)");
        trackedPaths = view;
    }

    /** {@link #trackedPaths} under the name the snap-draft callbacks read (app/chat/nav/DispatchLambda). */
    public static final ConcurrentHashMap.KeySetView files = trackedPaths;

    /** {@link #trackedPaths} under the names the group chat's voice and draft callbacks read (ChatToggleCallback, GroupChatCallback). */
    public static final ConcurrentHashMap.KeySetView activeFiles = trackedPaths;
    public static final ConcurrentHashMap.KeySetView pendingFiles = trackedPaths;

    /**
     * Untracks before deleting. Because exceptions from exists or delete are swallowed, a file
     * that cannot be deleted stays on disk untracked until a later sweep.
     */
    public static void releaseFile(File file) {
        if (file == null) {
            return;
        }
        trackedPaths.remove(file.getAbsolutePath());
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception unused) {
        }
    }

    public static void trackFile(File file) {
        if (file != null) {
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
            trackedPaths.add(absolutePath);
        }
    }

    /**
     * j is a cutoff in epoch milliseconds, compared with lastModified; zero or below turns the
     * cutoff rule off.
     */
    public static void pruneOld(Context context, long j) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        long jCurrentTimeMillis = System.currentTimeMillis();
        try {
            File[] fileArrListFiles = getOutputDir(context).listFiles();
            if (fileArrListFiles != null) {
                for (File file : fileArrListFiles) {
                    if (!trackedPaths.contains(file.getAbsolutePath())) {
                        long jLastModified = file.lastModified();
                        // Snaps older than the cutoff go at once; other files after 30 minutes.
                        boolean z = j > 0 && StringsKt.startsWith(file.getName(), "snap_", false) && jLastModified < j;
                        // For example, with now at 10,000,000 and j at 9,500,000, snap_a.jpg
                        // modified at 9,000,000 is deleted although only 1,000,000 ms old.
                        // notes.tmp of the same age is kept, because 1,000,000 <= 1,800,000.
                        if (!z && jCurrentTimeMillis - jLastModified <= 1800000) {
                            continue;
                        }
                        file.delete();
                    }
                }
            }
            // Any exception ends the whole sweep silently, and one from the output pass also skips
            // this view pass.
            File[] fileArrListFiles2 = getViewDir(context).listFiles();
            if (fileArrListFiles2 != null) {
                for (File file2 : fileArrListFiles2) {
                    // View files have no cutoff rule: an untracked one is deleted once it is more
                    // than 120,000 ms (two minutes) old.
                    if (!trackedPaths.contains(file2.getAbsolutePath()) && jCurrentTimeMillis - file2.lastModified() > 120000) {
                        file2.delete();
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    public static File getOutputDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        // Both directories sit under cacheDir/p4m_snaps. mkdirs runs on every call and its result
        // is not checked, so the File is returned even if creation failed.
        File file = new File(new File(context.getCacheDir(), "p4m_snaps"), "out");
        file.mkdirs();
        return file;
    }

    public static File getViewDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        File file = new File(new File(context.getCacheDir(), "p4m_snaps"), "view");
        file.mkdirs();
        return file;
    }

    public static void clearUntracked(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        try {
            File[] fileArrListFiles = getViewDir(context).listFiles();
            if (fileArrListFiles != null) {
                for (File file : fileArrListFiles) {
                    // Unlike pruneOld, there is no age check, so an untracked view file is deleted
                    // however new it is.
                    if (!trackedPaths.contains(file.getAbsolutePath())) {
                        file.delete();
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Only builds the path snap_<random UUID>.<str> in the output directory; the file is neither
     * created nor tracked. The snap_ prefix is what lets pruneOld's cutoff rule apply to it.
     */
    public static File newSnapFile(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        File outputDir = getOutputDir(context);
        StringBuilder sb = new StringBuilder("snap_");
        sb.append(UUID.randomUUID());
        sb.append('.');
        sb.append(str);
        return new File(outputDir, sb.toString());
    }

    // Second names its callers use (first-commit names)
    public static final ConcurrentHashMap.KeySetView trackedFiles = trackedPaths;
    public static final ConcurrentHashMap.KeySetView keys = trackedPaths;
}
