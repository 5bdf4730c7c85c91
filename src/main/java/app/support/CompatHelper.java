/*
 * Static helpers for fragment, crash-report and media-file work that share no state, so each
 * method can be called on its own and in any order. One builds a view-model lazy holder, and one
 * opens a story viewer dialog once per child fragment manager. The crash-report method turns the
 * newest platform record of how the process last ended into a capped text report with a timestamp
 * and a user-triggered flag. The two media methods read a video's rotation and how far its
 * earliest selected sample sits before zero.
 */
package app.support;

import app.story.StoryViewerFragment;

import app.view.ImageLoadingState;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.media2.StoreProviderLambda;
import app.media2.DefaultExtrasLambda;
import app.media2.DefaultFactoryLambda;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import app.ui.support.AnchorNames;
import app.crash.TimedFlag;

import kotlin.reflect.KClass;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;


import androidx.lifecycle.ViewModelLazy;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class CompatHelper {






    /**
     * Checks only that the fragment is non-null and does not otherwise use it. Passes the factory
     * producer third and the defaults fourth to ViewModelLazy, so the lazy holder receives them in
     * a different order from this method's parameters.
     */
    public static final ViewModelLazy createViewModel(Fragment fragment, KClass owner, StoreProviderLambda storeProviderLambda, DefaultExtrasLambda defaults, DefaultFactoryLambda factoryProducer) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        return new ViewModelLazy(owner, storeProviderLambda, factoryProducer, defaults);
    }



    /**
     * Does nothing unless the parent is attached and markId is positive, so a markId of 0 or below
     * never opens a viewer.
     */
    public static void showStoryViewer(int markId, int modeOrdinal, Fragment parent, String ownerId) {
        if (parent.isAdded() && (markId > 0)) {
            FragmentManager fm = parent.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fm, "getChildFragmentManager(...)");
            // Committing a dialog after the fragment manager has saved its state would throw, so
            // the method returns quietly instead.
            if (fm.isStateSaved()) {
                return;
            }

            // The fixed tag acts as a single-instance guard, so a second call while a viewer is
            // showing does nothing.
            if (fm.findFragmentByTag("p5_story_viewer") != null) {
                return;
            }
            try {
                StoryViewerFragment viewer = new StoryViewerFragment();
                // Bundle keys are filled as written here: "p5Mode" gets ownerId, "p5Owner" gets
                // markId and "p5Story" gets modeOrdinal. Anything that reads these arguments must
                // use the same pairing.
                viewer.setArguments(
                        androidx.core.os.BundleKt.bundleOf(new Pair[]{
                                new Pair("p5Mode", ownerId),
                                new Pair("p5Owner", markId),
                                new Pair("p5Story", modeOrdinal)
                        })
                );
                viewer.show(fm, "p5_story_viewer");
            }
            catch (Exception ignored) {
            }
        }
    }






    /**
     * Returns null when the API level is below 30, when there is no ActivityManager, when the exit
     * list is empty, or when the newest exit is not later than the stored "last_exit_ts". This
     * method only reads that stored value and never writes it.
     */
    public static TimedFlag buildExitReport(Context ctx) {
        List<ApplicationExitInfo> list2;
        String summary2;

        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }
        ActivityManager manager = ctx.getSystemService(ActivityManager.class);
        if (manager == null) {
            return null;
        }
        list2 = ImageLoadingState.getHistoricalProcessExitReasons(manager, ctx.getPackageName());
        Intrinsics.checkNotNullExpressionValue(list2, "getHistoricalProcessExitReasons(...)");
        // Only the first entry of the list is examined, and it is treated as the newest exit.
        ApplicationExitInfo newest = (ApplicationExitInfo) CollectionsKt.firstOrNull(list2);
        if (newest == null) {
            return null;
        }
        long ts = newest.getTimestamp();
        long lastTs = ctx.getSharedPreferences("crash_log", 0).getLong("last_exit_ts", 0L);
        // An equal timestamp also counts as already seen, so the same exit never yields two
        // reports.
        if (ts <= lastTs) {
            return null;
        }
        // Reason code 16 sets the user-triggered flag whether or not a summary is produced below.
        boolean userTriggered = newest.getReason() == 16;

        int reason = newest.getReason();
        // Only reason codes 3, 5, 6, 7 and 9 get a summary. Code 3 gets one only when importance
        // is 200 or lower, which the text describes as the app being on screen. Every other case
        // leaves the summary null.
        if (reason == 3) {
            if (newest.getImportance() <= 200) {
                summary2 = "Android closed PlugIn while it was on screen because the phone ran out of memory.";
            } else {
                summary2 = null;
            }
        } else if (reason == 5) {
            summary2 = "PlugIn crashed in native code (a part of Android the app’s own crash recorder can’t see).";
        } else if (reason == 6) {
            summary2 = "PlugIn stopped responding (it froze), so Android closed it.";
        } else if (reason == 7) {
            summary2 = "PlugIn failed while it was starting up.";
        } else if (reason == 9) {
            summary2 = "Android closed PlugIn for using too much of the phone (battery or processor).";
        } else {
            summary2 = null;
        }
        // Without a summary the result still carries the timestamp and flag, but its report text
        // is null.
        if (summary2 == null) {
            return new TimedFlag(null, userTriggered, ts);
        }
        StringBuilder report = new StringBuilder("PlugIn report — how the last run ended (Android’s record)\nTime: ");
        String timestamp;
        try {
            // The time is formatted in UTC with a fixed US locale, so the report text does not
            // change with the device's zone or language.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UTC'", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            timestamp = formatter.format(new Date(newest.getTimestamp()));
            Intrinsics.checkNotNull(timestamp);
        }
        catch (Throwable ignored) {
            timestamp = "unknown time";
        }
        AnchorNames.appendSections(report, timestamp, "\nWhat happened: ", summary2, "\nAndroid’s note: ");

        String description;
        try {
            String desc = newest.getDescription();
            // A null description shows as a dash, and a long one is cut to its first 500
            // characters.
            description = desc != null ? StringsKt.take(desc, 500) : "—";
        }
        catch (Throwable ignored) {
            description = "?";
        }
        report.append(description);
        report.append("\nReason code: ");
        String reasonText;
        try {
            reasonText = String.valueOf(newest.getReason());
            if (reasonText == null) {
                reasonText = "?";
            }
        }
        catch (Throwable ignored) {
            reasonText = "?";
        }
        report.append(reasonText);
        report.append(" · status ");
        String statusText;
        try {
            statusText = String.valueOf(newest.getStatus());
            if (statusText == null) {
                statusText = "?";
            }
        }
        catch (Throwable ignored) {
            statusText = "?";
        }
        report.append(statusText);
        report.append(" · importance ");
        String importanceText;
        try {
            importanceText = String.valueOf(newest.getImportance());
            if (importanceText == null) {
                importanceText = "?";
            }
        }
        catch (Throwable ignored) {
            importanceText = "?";
        }
        report.append(importanceText);
        report.append("\nMemory then: PSS ");
        String pssText;
        try {
            // Divides by 1024 to match the "MB" label. For example, a value of 262144 prints as
            // 256, and any remainder is dropped.
            pssText = String.valueOf(newest.getPss() / 1024);
            if (pssText == null) {
                pssText = "?";
            }
        }
        catch (Throwable ignored) {
            pssText = "?";
        }
        report.append(pssText);
        report.append(" MB · RSS ");
        String rssText;
        try {
            rssText = String.valueOf(newest.getRss() / 1024);
            if (rssText == null) {
                rssText = "?";
            }
        }
        catch (Throwable ignored) {
            rssText = "?";
        }
        report.append(rssText);
        report.append(" MB\nApp now: ");
        report.append("1.0.100");
        report.append(" (");
        report.append("100");
        report.append(")");
        boolean devBuild = Intrinsics.areEqual("false", "true");
        report.append(devBuild ? " debug" : "");
        report.append("\nAndroid: ");
        String release;
        try {
            release = Build.VERSION.RELEASE;
            if (release == null) {
                release = "?";
            }
        }
        catch (Throwable ignored) {
            release = "?";
        }
        report.append(release);
        report.append(" (API ");
        String sdk;
        try {
            sdk = String.valueOf(Build.VERSION.SDK_INT);
            if (sdk == null) {
                sdk = "?";
            }
        }
        catch (Throwable ignored) {
            sdk = "?";
        }
        report.append(sdk);
        report.append(")\nDevice: ");
        String manufacturer;
        try {
            manufacturer = Build.MANUFACTURER;
            if (manufacturer == null) {
                manufacturer = "?";
            }
        }
        catch (Throwable ignored) {
            manufacturer = "?";
        }
        report.append(manufacturer);
        report.append(' ');
        String model;
        try {
            model = Build.MODEL;
            if (model == null) {
                model = "?";
            }
        }
        catch (Throwable ignored) {
            model = "?";
        }
        report.append(model);
        report.append('\n');
        // A stack trace is attached only for reason code 6, the case the summary describes as the
        // app freezing.
        if (newest.getReason() == 6) {
            String traceText;
            try {
                InputStream stream = newest.getTraceInputStream();
                if (stream != null) {
                    String text;
                    Throwable streamError = null;
                    try {
                        InputStreamReader reader = new InputStreamReader(stream, Charsets.UTF_8);
                        Throwable caught = null;
                        try {
                            StringBuilder builder = new StringBuilder();
                            // Reads at most 40000 characters into one buffer. It loops because a
                            // single read may return fewer characters than asked, and it stops
                            // early at end of stream.
                            char[] buffer = new char[40000];
                            int total = 0;
                            while (total < 40000) {
                                int read = reader.read(buffer, total, 40000 - total);
                                if (read < 0) {
                                    break;
                                }
                                total += read;
                            }
                            builder.append(buffer, 0, total);
                            text = builder.toString();
                        }
                        catch (Throwable error) {
                            caught = error;
                            throw error;
                        }
                        finally {
                            // The reader is closed first and the stream second, and each close
                            // passes along any error already thrown. A read or close failure is
                            // caught in the outer block and simply leaves out the trace.
                            kotlin.io.CloseableKt.closeFinally(reader, caught);
                        }
                    }
                    catch (Throwable error) {
                        streamError = error;
                        throw error;
                    }
                    finally {
                        kotlin.io.CloseableKt.closeFinally(stream, streamError);
                    }
                    traceText = text;
                } else {
                    traceText = null;
                }
            }
            catch (Throwable ignored) {
                traceText = null;
            }
            // A blank or missing trace adds nothing, so no empty trailing section appears.
            if (traceText != null && !StringsKt.isBlank(traceText)) {
                report.append('\n');
                report.append(traceText);
            }
        }
        String reportString = report.toString();
        Intrinsics.checkNotNullExpressionValue(reportString, "toString(...)");
        // The finished report is capped at 60000 characters, which leaves room for the
        // 40000-character trace plus the header fields.
        return new TimedFlag(StringsKt.take(reportString, 60000), userTriggered, ts);
    }


    /**
     * Prefers the format's "rotation-degrees" value and falls back to the file's metadata rotation
     * only when the format has none or reading it fails. An unreadable file or a non-numeric value
     * gives 0.
     */
    public static int getVideoRotation(MediaFormat videoFormat, File videoFile) {
        Integer formatRotation = null;

        try {
            if (videoFormat.containsKey("rotation-degrees")) {
                formatRotation = videoFormat.getInteger("rotation-degrees");
            }
        } catch (Exception ignored) {
        }

        int rotation;
        if (formatRotation != null) {
            rotation = formatRotation;
        } else {
            rotation = 0;
            // The retriever is released in the finally block even when reading fails, and any
            // error from release itself is ignored.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(videoFile.getAbsolutePath());
                String exifRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (exifRotation != null) {
                    Integer parsed = StringsKt.toIntOrNull(exifRotation);
                    if (parsed != null) {
                        rotation = parsed;
                    }
                }
            } catch (Exception ignored) {
            }
            finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        // Normalize to [0, 360)
        int normalized = rotation % 360;
        // The result always lies in 0 to 359. For example, -90 % 360 is -90, which becomes 270,
        // and 450 becomes 90.
        return normalized >= 0 ? normalized : normalized + 360;
    }

    /**
     * Selects every listed track and scans at most 400 samples in read order, tracking the most
     * negative sample time seen. An empty index list selects nothing, so the scan stops at once
     * and the result is 0.
     */
    public static long getFirstSampleTime(File file, List<? extends Number> trackIndices) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        // Starting at 0 means non-negative times never change the minimum, so a file whose samples
        // are all at or after zero returns 0.
        long earliest = 0;
        try {
            extractor.setDataSource(file.getAbsolutePath());
            for (Number idx : trackIndices) {
                extractor.selectTrack(idx.intValue());
            }
            for (int i = 0; i < 400; i++) {
                // A negative track index means no further sample is available from the selected
                // tracks.
                if (extractor.getSampleTrackIndex() < 0) {
                    break;
                }
                long sampleTime = extractor.getSampleTime();
                if (sampleTime < earliest) {
                    earliest = sampleTime;
                }
                if (!extractor.advance()) {
                    break;
                }
            }
        } finally {
            try {
                extractor.release();
            } catch (Throwable ignored) {
            }
        }
        // Negating the minimum gives a non-negative offset. For example, samples at -33000, 0 and
        // 33000 microseconds yield 33000.
        return -earliest;
    }



}
