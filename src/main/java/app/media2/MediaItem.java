package app.media2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.media.MediaHelper;
import app.context.MediaKey;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class MediaItem {
    public static final MediaHelper DEFAULT_FILTER = new MediaHelper(23, 0);
    /** MediaHelper's name for {@link #DEFAULT_FILTER}. */
    public static final MediaHelper DEFAULT = DEFAULT_FILTER;
    /**
     * Accepts only the 8-4-4-4-12 hex grouping, in either case, with nothing before or after it.
     */
    public static final Regex UUID_PATTERN = new Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");
    /**
     * The type must be image or video. The subtype must be 1 to 40 characters of lowercase
     * letters, digits, dot, plus or hyphen. Uppercase is rejected.
     */
    public static final Regex MIME_PATTERN = new Regex("^(image|video)/[a-z0-9.+-]{1,40}$");
    public final String name;
    public final MediaKey source;
    public final String type;
    public final String mime;
    public final Integer durationMs;
    public final long sizeBytes;
    public final boolean muted;
    /** The snap viewer's name for muted: the snap opens only once (view_once). */
    public final boolean flagged;

    public MediaItem(String name, MediaKey source, String type, String mime, Integer durationMs, long sizeBytes, boolean muted) {
        Intrinsics.checkNotNullParameter(mime, "mime");
        this.name = name;
        this.source = source;
        this.type = type;
        this.mime = mime;
        this.durationMs = durationMs;
        this.sizeBytes = sizeBytes;
        this.muted = muted;
        this.flagged = muted;
    }

    /**
     * True only for the type "video".
     */
    public final boolean isVideo() {
        return Intrinsics.areEqual(this.type, "video");
    }

    // The names the chats call for snaps (GroupChatCallback2; ChatActionHandler likewise).

    /**
     * Whether the snap opens only once: the last constructor argument, which parsePhotoToken fills
     * from the token's view_once.
     */
    public final boolean getViewOnce() {
        return this.muted;
    }

    /** A snap token ("PSNAP1.") parsed: MediaHelper.parsePhotoToken; null when it is none. */
    public static MediaItem parse(String token) {
        return DEFAULT_FILTER.parsePhotoToken(token);
    }

    /** Whether the content is a snap token itself (MediaHelper.isSnapToken), not sealed text. */
    public static boolean isToken(String content) {
        return MediaHelper.isSnapToken(content);
    }

    /**
     * The dialog of one's own snap still sending (MediaHelper.showStatusDialog): onDiscarded runs
     * once its send was removed.
     */
    public static void showSnapDialog(Context context, String tempId, Function0 onDiscarded) {
        MediaHelper.showStatusDialog(context, tempId, onDiscarded::invoke);
    }

    /**
     * The send dialog of a captured snap (MediaHelper.buildStartSnapDialog): onSend gets whether
     * it is deleted after opening.
     */
    public static AlertDialog showDraftDialog(Context context, MediaDraft draft, String chatName, boolean alternateTip, Function1 onSend) {
        return MediaHelper.buildStartSnapDialog(context, draft, chatName, alternateTip, onSend::invoke);
    }

    // Second names its callers use (first-commit names)
    public static boolean isPhotoToken(String content) {
        return isToken(content);
    }

    public final boolean isMuted() {
        return muted;
    }

    public static final Regex ID_PATTERN = UUID_PATTERN;
}
