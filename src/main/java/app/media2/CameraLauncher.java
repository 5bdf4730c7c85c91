/*
 * Starts photo or video capture from a fragment into a fixed pending file in the snap output
 * cache, and hands the outcome to a save job. The constructor registers two activity-result
 * launchers, so it must run before the fragment is created, as AndroidX requires of
 * registerForActivityResult. launchCapture picks the launcher and the file by its flag. saveResult
 * takes the same flag, rebuilds the same path, and then either deletes the file or launches
 * SaveCaptureJob. showSnapMenu builds a popup whose entries call launchCapture through
 * PendingCaptureLambda.
 */
package app.media2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import app.chat.ui.ContactFlows;
import app.chat.ui.MenuEntry;
import app.chat.ui.PopupMenuHelper;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CameraLauncher {
    public static final int $stable;
    public final Fragment fragment;
    public final Function1 listener;
    public final ActivityResultLauncher photoLauncher;
    public final ActivityResultLauncher videoLauncher;

    static {
        $stable = 0;
    }

    public CameraLauncher(Fragment fragment, Function1 listener) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
        this.listener = listener;
        // The flag false goes with the photo launcher and true with the video launcher, and their
        // callbacks get index 0 and 1.
        CaptureMediaContract captureMediaContract = new CaptureMediaContract(false);
        this.photoLauncher = fragment.registerForActivityResult(captureMediaContract, new BoolResultCallback(this, 0));
        CaptureMediaContract captureMediaContract2 = new CaptureMediaContract(true);
        this.videoLauncher = fragment.registerForActivityResult(captureMediaContract2, new BoolResultCallback(this, 1));
    }

    public final void launchCapture(boolean z) {
        Context context = this.fragment.getContext();
        // With no context, as when the fragment is not attached, the call is a silent no-op,
        // because no toast can be shown.
        if (context == null) {
            return;
        }
        try {
            ConcurrentHashMap.KeySetView set = SnapCacheKt.trackedPaths;
            // There is one fixed file name per kind, so each capture reuses the last one's path,
            // and a leftover from an earlier capture is deleted before launching.
            File file = new File(SnapCacheKt.getOutputDir(context), z ? "pending_video.mp4" : "pending_photo.jpg");
            if (file.exists()) {
                file.delete();
            }
            // The authority is the package name plus ".fileprovider" and must match a provider in
            // the manifest. getUriForFile throws IllegalArgumentException for a file outside its
            // configured paths, and the generic catch below turns that into a toast.
            Uri uriC = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            (z ? this.videoLauncher : this.photoLauncher).launch(uriC);
        } catch (ActivityNotFoundException unused) {
            // Thrown by launch when no installed app can handle the capture request; the message
            // is shown as a long toast (duration 1).
            String string = context.getString(2131886961);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            Toast.makeText(context, string, 1).show();
        } catch (Exception unused2) {
            String string2 = context.getString(2131886929);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            Toast.makeText(context, string2, 1).show();
        }
    }

    public final void saveResult(boolean z, LoadRequest request) {
        Context context = this.fragment.getContext();
        if (context == null) {
            return;
        }
        // The application context yields the same cache directory as the fragment's context, so
        // this path equals the one launchCapture built.
        Context contextApplicationContext = context.getApplicationContext();
        ConcurrentHashMap.KeySetView set = SnapCacheKt.trackedPaths;
        Intrinsics.checkNotNull(contextApplicationContext);
        File file = new File(SnapCacheKt.getOutputDir(contextApplicationContext), z ? "pending_video.mp4" : "pending_photo.jpg");
        // When request.success is false, the pending file is deleted and nothing is saved.
        if (!request.success) {
            file.delete();
            return;
        }
        // The save runs with ContactFlows.contactsFlow as its scope and default start, not in a
        // fragment scope. The job receives the file, the request and this launcher.
        BuildersKt.launch(ContactFlows.contactsFlow, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveCaptureJob(z, contextApplicationContext, file, request, this, null));
    }

    public final void showSnapMenu(View anchor, boolean canPhoto, boolean canVideo) {
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        Context context = anchor.getContext();
        Intrinsics.checkNotNull(context);
        // Reads the cached snap preferences; defaults to deleting after opening.
        boolean deleteAfterOpen;
        try {
            // The preferences object is cached in the static StartSnapManager.prefs and loaded on
            // first use. If loading fails, it stays null and the default applies.
            SharedPreferences prefs = app.prefs.StartSnapManager.prefs;
            if (prefs == null) {
                try {
                    prefs = context.getApplicationContext().getSharedPreferences("p4m_snap_prefs", 0);
                    app.prefs.StartSnapManager.prefs = prefs;
                } catch (Exception unused) {
                    prefs = null;
                }
            }
            if (prefs != null) {
                deleteAfterOpen = prefs.getBoolean("delete_after_opening", true);
            } else {
                deleteAfterOpen = true;
            }
        } catch (Exception unused2) {
            deleteAfterOpen = true;
        }
        // Picks the photo entry's subtitle from seven strings. When deleteAfterOpen is false,
        // canVideo matters only together with canPhoto, so false, false, true gives 2131886954,
        // the same as false, false, false. When it is true, each of the four flag pairs has its
        // own string, and true, false, true gives 2131886953.
        int i = !deleteAfterOpen && canPhoto && canVideo ? 2131886958
                : !deleteAfterOpen && canPhoto ? 2131886956
                : !deleteAfterOpen ? 2131886954 : canPhoto && canVideo ? 2131886957 : canPhoto ? 2131886955 : canVideo ? 2131886953 : 2131886952;
        String string = context.getString(2131886951);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = context.getString(i);
        // canPhoto and canVideo only change this subtitle. Both entries are always added, photo
        // first with index 0 and video second with index 1.
        PendingCaptureLambda photoAction = new PendingCaptureLambda(this, 0);
        MenuEntry photoEntry = new MenuEntry("\ud83d\udcf8", string, string2, false, photoAction);
        MenuEntry[] entries = new MenuEntry[2];
        entries[0] = photoEntry;
        String string3 = context.getString(2131886959);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        String string4 = context.getString(2131886960);
        PendingCaptureLambda videoAction = new PendingCaptureLambda(this, 1);
        entries[1] = new MenuEntry("\ud83c\udfa5", string3, string4, false, videoAction);
        PopupMenuHelper.showPopupMenuDefaults(anchor, CollectionsKt.listOf(entries), context.getString(deleteAfterOpen ? 2131886949 : 2131886950), true, 32);
    }

    /** The chats' long press on the camera button: showSnapMenu. */
    public final void handleLongClick(View anchor, boolean canPhoto, boolean canVideo) {
        showSnapMenu(anchor, canPhoto, canVideo);
    }

    /** The story composer's capture buttons: launchCapture (true for video, false for photo). */
    public final void setEnabled(boolean video) {
        launchCapture(video);
    }
}
