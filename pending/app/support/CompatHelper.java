package app.support;

import app.story.StoryViewerFragment;

import app.view.ImageLoadingState;
import app.view.KeyDispatcher;
import app.view.ViewAttachment;
import app.view.ViewKeyTag;
import app.view.ViewState;

import emoji.support.EmojiFontConfig;
import emoji.support.FontRequestLoader;
import emoji.support.SignatureFetcherApi28;
import emoji.support.SignatureFetcherLegacy;
import emoji.metadata.FontMetadata;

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

import app.reflect.ViewModelOwner;

import app.platform.Clock;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import app.util.Requirements;
import app.font.FontRequest;

import app.db.SupportDatabase;
import app.db.SupportQuery;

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

/**
 * Static helpers for API-level differences, plus two abstract font-load callbacks for subclasses.
 * Reflection lookups are cached in the static fields below.
 */
public abstract class CompatHelper {

    /**
     * Set once the action bar method lookup has run, whether or not it found the method.
     */
    public static boolean checkedMenuKeyMethod;
    public static Method onMenuKeyEventMethod;

    /**
     * Set once the dialog listener field lookup has run, whether or not it found the field.
     */
    public static boolean checkedOnKeyListener;
    public static Field onKeyListenerField;

    /**
     * Returns f2 below the range and f3 above it. If f2 exceeds f3, values under f2 still give f2.
     * NaN passes through unchanged, since both comparisons are false.
     */
    public static float clampFloat(float f, float f2, float f3) {
        if (f < f2) {
            return f2;
        }
        return f > f3 ? f3 : f;
    }

    /**
     * Uses the same order as clampFloat: clampInt(5, 0, 3) gives 3 and clampInt(-1, 0, 3) gives 0.
     */
    public static int clampInt(int i, int i2, int i3) {
        return i < i2 ? i2 : i > i3 ? i3 : i;
    }

    /**
     * Uses the first content provider answering the emoji font intent that belongs to a system
     * app. It returns null when there is none or its package cannot be resolved.
     */
    public static EmojiFontConfig findEmojiFontConfig(Context context) {
        // The signature fetcher depends on API 28. Both are used through the same getSignatures
        // call.
        Clock clock = Build.VERSION.SDK_INT >= 28 ? new SignatureFetcherApi28() : new SignatureFetcherLegacy();
        FontRequest fontRequest = null;
        PackageManager packageManager = context.getPackageManager();
        Requirements.requireNonNull(packageManager, "Package manager required to locate emoji font provider");
        Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        ProviderInfo providerInfo;
        while (true) {
            if (!it.hasNext()) {
                providerInfo = null;
                break;
            }
            providerInfo = it.next().providerInfo;
            if (providerInfo != null) {
                ApplicationInfo applicationInfo = providerInfo.applicationInfo;
                // only a provider from a system app is accepted
                if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                    break;
                }
            }
        }
        if (providerInfo != null) {
            try {
                String str = providerInfo.authority;
                String str2 = providerInfo.packageName;
                Signature[] signatures = clock.getSignatures(packageManager, str2);
                ArrayList arrayList = new ArrayList();
                for (Signature signature : signatures) {
                    arrayList.add(signature.toByteArray());
                }
                // All signatures go into one list, wrapped as a single certificate set.
                fontRequest = new FontRequest(str, str2, "emojicompat-emoji-font", Collections.singletonList(arrayList));
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is logged, and the method then returns null.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        if (fontRequest != null) {
            return new EmojiFontConfig(new FontRequestLoader(context, fontRequest));
        }
        return null;
    }

    /**
     * Only fragment is null-checked. factoryProducer is passed to ViewModelLazy before defaults.
     */
    public static final ViewModelLazy createViewModel(Fragment fragment, ViewModelOwner owner, StoreProviderLambda storeProviderLambda, DefaultExtrasLambda defaults, DefaultFactoryLambda factoryProducer) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        return new ViewModelLazy(owner, storeProviderLambda, factoryProducer, defaults);
    }

    /**
     * Below API 28 this routes an event to a view recorded per key code in the view's tag. It
     * returns true whenever a record exists for the key code, even if that view is gone or
     * detached. From 28 on it always returns false.
     */
    public static boolean dispatchPendingKeyEvent(View view, KeyEvent keyEvent) {
        WeakHashMap weakHashMap = ViewState.viewMap;
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }
        ArrayList arrayList = ViewKeyTag.sharedList;
        ViewKeyTag viewKeyTag = (ViewKeyTag) view.getTag(2131297258);
        if (viewKeyTag == null) {
            viewKeyTag = new ViewKeyTag();
            viewKeyTag.focusedView = null;
            viewKeyTag.pendingKeys = null;
            viewKeyTag.lastEvent = null;
            view.setTag(2131297258, viewKeyTag);
        }
        Reference reference = viewKeyTag.lastEvent;
        // The same KeyEvent instance arriving twice is ignored. It is held weakly, so the tag does
        // not keep events alive.
        if (reference != null && reference.get() == keyEvent) {
            return false;
        }
        viewKeyTag.lastEvent = new WeakReference(keyEvent);
        if (viewKeyTag.pendingKeys == null) {
            viewKeyTag.pendingKeys = new SparseArray();
        }
        SparseArray sparseArray = viewKeyTag.pendingKeys;
        int indexOfKey;
        Reference reference2;
        // For action 1 the record for the key code is taken and removed, so later events for that
        // key no longer find it. Other actions only look it up.
        if (keyEvent.getAction() == 1 && (indexOfKey = sparseArray.indexOfKey(keyEvent.getKeyCode())) >= 0) {
            reference2 = (WeakReference) sparseArray.valueAt(indexOfKey);
            sparseArray.removeAt(indexOfKey);
        } else {
            reference2 = null;
        }
        if (reference2 == null) {
            reference2 = (WeakReference) sparseArray.get(keyEvent.getKeyCode());
        }
        if (reference2 != null) {
            View view2 = (View) reference2.get();
            if (view2 != null && ViewAttachment.isAttachedToWindow(view2)) {
                ArrayList list = (ArrayList) view2.getTag(2131297259);
                if (list != null) {
                    int last = list.size() - 1;
                    if (last >= 0) {
                        AnchorNames.handleKey(list.get(last));
                        throw null;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Below API 28 this replays window key dispatch, inserting the ViewState unhandled-key step.
     * From 28 on it passes straight to superDispatchKeyEvent. A null dispatcher always gives
     * false.
     */
    public static boolean dispatchKeyEventCompat(KeyDispatcher keyDispatcher, View view, Window.Callback callback, KeyEvent keyEvent) {
        DialogInterface.OnKeyListener onKeyListener;
        if (keyDispatcher == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return keyDispatcher.superDispatchKeyEvent(keyEvent);
        }
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            // Called before any handler, even when the event is consumed afterwards.
            activity.onUserInteraction();
            Window window = activity.getWindow();
            if (window.hasFeature(8)) {
                ActionBar actionBar = activity.getActionBar();
                if (keyEvent.getKeyCode() == 82 && actionBar != null) {
                    // The reflective lookup runs once per process. The flag is set even when the
                    // method is absent, so a failed lookup is not retried.
                    if (!CompatHelper.checkedMenuKeyMethod) {
                        try {
                            CompatHelper.onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException unused) {
                        }
                        CompatHelper.checkedMenuKeyMethod = true;
                    }
                    Method method = CompatHelper.onMenuKeyEventMethod;
                    if (method != null) {
                        try {
                            Object invoke = method.invoke(actionBar, keyEvent);
                            // Only an explicit true from the action bar consumes the event. False,
                            // null or a failed invocation falls through to the window.
                            if (invoke != null && ((Boolean) invoke).booleanValue()) {
                                return true;
                            }
                        } catch (IllegalAccessException | InvocationTargetException unused2) {
                        }
                    }
                }
            }
            // The order is the window hierarchy, then unhandled-key listeners on the decor view,
            // then KeyEvent.dispatch with the activity as receiver.
            if (!window.superDispatchKeyEvent(keyEvent)) {
                View decorView = window.getDecorView();
                if (ViewState.dispatchUnhandledKeyEvent(decorView, keyEvent)) {
                    return true;
                }
                return keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
            }
            return true;
        }
        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            // The dialog's private key listener field is looked up once. If it is missing, the
            // listener step is skipped for every dialog.
            if (!CompatHelper.checkedOnKeyListener) {
                try {
                    Field declaredField = Dialog.class.getDeclaredField("mOnKeyListener");
                    CompatHelper.onKeyListenerField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException unused3) {
                }
                CompatHelper.checkedOnKeyListener = true;
            }
            Field field = CompatHelper.onKeyListenerField;
            if (field != null) {
                try {
                    onKeyListener = (DialogInterface.OnKeyListener) field.get(dialog);
                } catch (IllegalAccessException unused4) {
                    onKeyListener = null;
                }
            } else {
                onKeyListener = null;
            }
            // The dialog's own key listener sees the event before its window does.
            if (onKeyListener != null && onKeyListener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
                return true;
            }
            Window window2 = dialog.getWindow();
            if (window2.superDispatchKeyEvent(keyEvent)) {
                return true;
            }
            View decorView2 = window2.getDecorView();
            return ViewState.dispatchUnhandledKeyEvent(decorView2, keyEvent) || keyEvent.dispatch(dialog, decorView2 != null ? decorView2.getKeyDispatcherState() : null, dialog);
        }
        // For any other callback, unhandled-key listeners on the given view run first, then the
        // dispatcher's default path. A null view goes straight to the latter.
        return (view != null && ViewState.dispatchUnhandledKeyEvent(view, keyEvent)) || keyDispatcher.superDispatchKeyEvent(keyEvent);
    }

    /**
     * Shows at most one story viewer as a child of parent. It does nothing when parent is not
     * added, markId is zero or negative, state is already saved, or a viewer with this tag already
     * exists. Failures while creating or showing are swallowed.
     */
    public static void showStoryViewer(int markId, int modeOrdinal, Fragment parent, String ownerId) {
        if (parent.isAdded() && (markId > 0)) {
            FragmentManager fm = parent.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fm, "getChildFragmentManager(...)");
            if (fm.isStateSaved()) {
                return;
            }

            if (fm.findFragmentByTag("p5_story_viewer") != null) {
                return;
            }
            try {
                StoryViewerFragment viewer = new StoryViewerFragment();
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
     * An empty string deletes the record file instead of writing an empty attribute, so
     * readAppLocales then returns "". Otherwise the file is opened with mode 0, which replaces
     * earlier content.
     */
    public static void storeAppLocales(Context context, String appLocales) {
        if (appLocales.equals("")) {
            context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            return;
        }
        try {
            FileOutputStream openFileOutput = context.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", 0);
            XmlSerializer newSerializer = Xml.newSerializer();
            try {
                try {
                    newSerializer.setOutput(openFileOutput, null);
                    newSerializer.startDocument("UTF-8", Boolean.TRUE);
                    newSerializer.startTag(null, "locales");
                    newSerializer.attribute(null, "application_locales", appLocales);
                    newSerializer.endTag(null, "locales");
                    newSerializer.endDocument();
                    Log.d("AppLocalesStorageHelper", "Storing App Locales : app-locales: " + appLocales + " persisted successfully.");
                    if (openFileOutput != null) {
                        try {
                            openFileOutput.close();
                            return;
                        } catch (IOException unused) {
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Serialization failures are only logged. The caller cannot tell the write
                    // failed.
                    Log.w("AppLocalesStorageHelper", "Storing App Locales : Failed to persist app-locales: ".concat(appLocales), e);
                    if (openFileOutput != null) {
                        try {
                            openFileOutput.close();
                            return;
                        } catch (IOException unused2) {
                            return;
                        }
                    }
                    return;
                }
            } catch (Throwable th) {
                if (openFileOutput != null) {
                    try {
                        openFileOutput.close();
                    } catch (IOException unused3) {
                    }
                }
                throw th;
            }
        } catch (FileNotFoundException unused4) {
            Log.w("AppLocalesStorageHelper", "Storing App Locales : FileNotFoundException: Cannot open file androidx.appcompat.app.AppCompatDelegate.application_locales_record_file for writing ");
        }
    }

    /**
     * Runs the query with null bind arguments.
     */
    public static final Cursor queryDatabase(SupportDatabase supportDatabase, SupportQuery name) {
        Intrinsics.checkNotNullParameter(supportDatabase, "db");
        return supportDatabase.query(name, null);
    }



    /**
     * Walks an OpenType font in big-endian order: the table directory, then the "meta" table, then
     * the emoji data map inside it. Any layout it cannot follow ends in IOException, never a null
     * result.
     */
    public static FontMetadata readFontMetadata(MappedByteBuffer buffer) throws IOException {
        ByteBuffer duplicate = buffer.duplicate();
        duplicate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) duplicate).position(duplicate.position() + 4);
        // The 4-byte version field was skipped, so this is the unsigned table count. More than 100
        // is rejected outright, and zero falls through to the final IOException.
        int flag1 = duplicate.getShort() & 65535;
        if (flag1 > 100) {
            throw new IOException("Cannot read metadata.");
        }
        ((Buffer) duplicate).position(duplicate.position() + 6);
        // The 6 bytes skipped above end the header. Each pass then reads one 16-byte record (tag,
        // checksum, offset, length) and keeps only the tag and the unsigned offset.
        int i = 0;
        long j5;
        while (true) {
            if (i >= flag1) {
                // -1 marks that no meta table was found and leads to the IOException below.
                j5 = -1;
                break;
            }
            int flag2 = duplicate.getInt();
            ((Buffer) duplicate).position(duplicate.position() + 4);
            j5 = duplicate.getInt() & 4294967295L;
            ((Buffer) duplicate).position(duplicate.position() + 4);
            // table tag "meta"
            if (1835365473 == flag2) {
                break;
            }
            i++;
        }
        if (j5 != -1) {
            // j5 is an absolute offset, so the skip is measured from where the directory scan
            // stopped.
            int skip = (int) (j5 - duplicate.position());
            ((Buffer) duplicate).position(duplicate.position() + skip);
            ((Buffer) duplicate).position(duplicate.position() + 12);
            // The 12 bytes skipped are the meta header fields before the unsigned data map count.
            long flag3 = duplicate.getInt() & 4294967295L;
            for (int i2 = 0; i2 < flag3; i2++) {
                int flag4 = duplicate.getInt();
                long flag5 = duplicate.getInt() & 4294967295L;
                duplicate.getInt();
                // metadata tags "Emji" and "emji"
                if (1164798569 == flag4 || 1701669481 == flag4) {
                    ((Buffer) duplicate).position((int) (flag5 + j5));
                    // A data map offset is relative to the start of the meta table, which is why
                    // flag5 is added to j5.
                    FontMetadata metadata = new FontMetadata();
                    // The emoji block itself is little-endian. The int at the current position is
                    // read without advancing and counts from that same position.
                    duplicate.order(ByteOrder.LITTLE_ENDIAN);
                    metadata.read(duplicate.position() + duplicate.getInt(duplicate.position()), duplicate);
                    return metadata;
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Builds a report from the newest process exit record. It returns null below API 30, without
     * an ActivityManager, with no record, or when the record's timestamp is not newer than the
     * stored "last_exit_ts".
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
        // The platform lists exit records newest first, so this is the latest exit.
        ApplicationExitInfo newest = (ApplicationExitInfo) CollectionsKt.firstOrNull(list2);
        if (newest == null) {
            return null;
        }
        long ts = newest.getTimestamp();
        long lastTs = ctx.getSharedPreferences("crash_log", 0).getLong("last_exit_ts", 0L);
        if (ts <= lastTs) {
            return null;
        }
        boolean userTriggered = newest.getReason() == 16;

        int reason = newest.getReason();
        if (reason == 3) {
            // Low-memory exits get a summary only at importance 200 or below, the case the message
            // calls on screen. Others get no summary.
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
        // Reasons without a summary still return a flag carrying ts, but no report text.
        if (summary2 == null) {
            return new TimedFlag(null, userTriggered, ts);
        }
        StringBuilder report = new StringBuilder("PlugIn report — how the last run ended (Android’s record)\nTime: ");
        String timestamp;
        try {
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
            // Android's description is cut to 500 characters, and null shows as a dash.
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
            // Exit info memory is in kilobytes, so /1024 gives whole megabytes, truncated. For
            // example, 524288 kB gives 512.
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
        // Only the reason whose summary says the app stopped responding attaches a trace, and only
        // when that trace is not blank.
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
                            char[] buffer = new char[40000];
                            int total = 0;
                            // Keeps reading until 40000 characters or end of stream, since one
                            // read may return fewer characters than asked.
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
            if (traceText != null && !StringsKt.isBlank(traceText)) {
                report.append('\n');
                report.append(traceText);
            }
        }
        String reportString = report.toString();
        Intrinsics.checkNotNullExpressionValue(reportString, "toString(...)");
        // The whole report, trace included, is capped at 60000 characters.
        return new TimedFlag(StringsKt.take(reportString, 60000), userTriggered, ts);
    }

    /**
     * Returns the attribute of the first "locales" element in the record file. It returns "" when
     * the file is missing, unparsable or holds an empty value, and an empty result also deletes
     * the file.
     */
    public static String readAppLocales(Context context) {
        String appLocales;
        try {
            FileInputStream openFileInput = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            appLocales = "";
            try {
                try {
                    XmlPullParser newPullParser = Xml.newPullParser();
                    newPullParser.setInput(openFileInput, "UTF-8");
                    int depth = newPullParser.getDepth();
                    while (true) {
                        int next = newPullParser.next();
                        // Stops at end of document or at the end tag closing the starting depth.
                        // Text and end tags are skipped.
                        if (next != 1 && (next != 3 || newPullParser.getDepth() > depth)) {
                            if (next == 3 || next == 4 || !newPullParser.getName().equals("locales")) {
                                continue;
                            }
                            appLocales = newPullParser.getAttributeValue(null, "application_locales");
                        }
                        break;
                    }
                } catch (XmlPullParserException | IOException unused2) {
                    Log.w("AppLocalesStorageHelper", "Reading app Locales : Unable to parse through file :androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
                }
            } catch (Throwable th) {
                if (openFileInput != null) {
                    try {
                        openFileInput.close();
                    } catch (IOException unused) {
                    }
                }
                throw th;
            }
            if (openFileInput != null) {
                try {
                    openFileInput.close();
                } catch (IOException unused3) {
                }
            }
            if (!appLocales.isEmpty()) {
                Log.d("AppLocalesStorageHelper", "Reading app Locales : Locales read from file: androidx.appcompat.app.AppCompatDelegate.application_locales_record_file , appLocales: ".concat(appLocales));
            } else {
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            }
            return appLocales;
        } catch (FileNotFoundException unused4) {
            Log.w("AppLocalesStorageHelper", "Reading app Locales : Locales record file not found: androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            return "";
        }
    }

    /**
     * Prefers the format's rotation key, then the file's metadata, then 0 if neither yields a
     * number. The result is in [0, 360): -90 becomes 270 and 450 becomes 90.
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
                    // Release runs whether or not extraction failed, and its own errors are
                    // ignored.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        // Normalize to [0, 360)
        int normalized = rotation % 360;
        // Java's % keeps the dividend's sign, so a negative remainder needs 360 added.
        return normalized >= 0 ? normalized : normalized + 360;
    }

    /**
     * Selects the given tracks and scans at most 400 samples. It returns the magnitude of the most
     * negative sample time, or 0 if none is negative; times -33000, 0 and 33000 give 33000. An
     * empty index list selects nothing and gives 0.
     */
    public static long getFirstSampleTime(File file, List<? extends Number> trackIndices) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        long earliest = 0;
        try {
            extractor.setDataSource(file.getAbsolutePath());
            for (Number idx : trackIndices) {
                extractor.selectTrack(idx.intValue());
            }
            for (int i = 0; i < 400; i++) {
                // A negative track index means no sample is left.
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
        return -earliest;
    }

    public static boolean layoutSuppressSupported = true;

    /**
     * From API 29 suppressLayout is called directly. Below that it is tried once, and a
     * NoSuchMethodError clears layoutSuppressSupported for the rest of the process, so later calls
     * do nothing.
     */
    public static void setLayoutSuppressed(ViewGroup vg, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            vg.suppressLayout(suppress);
            return;
        }
        if (layoutSuppressSupported) {
            try {
                vg.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                layoutSuppressSupported = false;
            }
        }
    }

    public abstract void onFontLoadFailed(int reason);

    public abstract void onFontLoaded(Typeface typeface, boolean flag);
}
