/*
 * Holds the shared display helpers for the story screens: avatar loading with a generated letter
 * fallback, display names, relative "time ago" labels, and text for upload error codes. The upload
 * status dialog reads the state map held by StoryUploader. For one kind of upload phase it tidies
 * finished or orphaned entries instead of showing anything. For the others it shows either a
 * progress dialog or an error dialog, whose message comes from errorMessage.
 */
package app.story;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import kotlin.collections.MapsKt;
import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function0;
import app.image.AvatarGenerator;
import androidx.fragment.app.FragmentActivity;
import kotlin.ranges.RangesKt;
import app.media2.DialogClickHandler;
import app.media2.ErrorCode;
import app.media2.StoryUpload;
import app.media2.StoryUploadTask;
import app.media2.StoryUploader;
import app.media2.TaskState;
import app.media2.UserProfile;
import kotlin.text.StringsKt;
import app.ui.dialog.InsetDialogBuilder;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ChatViewHelper {
    // Loads the avatar from its server path; the generated letter drawable is used as placeholder and on failure.
    public static void loadAvatar(CircleImageView iv, String str, String str2) {
        List list = AvatarGenerator.CIRCLE_COLORS;
        Context context = iv.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The generated drawable is made up front, so the same image serves as placeholder, error
        // image and fallback.
        BitmapDrawable createAvatarDrawable = AvatarGenerator.createAvatarDrawable(context, str2);
        try {
            // A null or blank path passes a null model to Glide, which then shows the fallback
            // drawable rather than attempting a load.
            Glide.with(iv).load((str == null || StringsKt.isBlank(str)) ? null : "https://media.example".concat(str)).placeholder(createAvatarDrawable).error(createAvatarDrawable).fallback(createAvatarDrawable).circleCrop().into(iv);
        } catch (Exception unused) {
            // If the Glide call itself throws, the letter drawable is set directly, so the view is
            // never left without an image.
            iv.setImageDrawable(createAvatarDrawable);
        }
    }

    public static String errorMessage(Context ctx, ErrorCode errorCode, String errorMessage) {
        String trimmed = null;
        String detail;
        String message;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // A null code maps to -1. Any other code is converted through the SwitchMaps table by its
        // ordinal, and each mapped value selects one string resource.
        switch (errorCode == null ? -1 : SwitchMaps.ERROR_CODE[errorCode.ordinal()]) {
            case -1:
            case 15:
                // The free-text detail is trimmed and cut to its first 200 characters; a message
                // that is empty after trimming gives no detail. For example, "  timeout  " becomes
                // "timeout" and is shown on a second line under the generic message.
                if (errorMessage != null) {
                    String obj = StringsKt.trim(errorMessage).toString();
                    if (!(obj == null) && obj.length() > 0) {
                        trimmed = obj;
                    }
                    detail = trimmed != null ? StringsKt.take(trimmed, 200) : null;
                } else {
                    detail = null;
                }
                if (detail != null) {
                    return ctx.getString(2131887253) + "\n" + ctx.getString(2131887254, detail);
                }
                message = ctx.getString(2131887253);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 1:
                message = ctx.getString(2131887245);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 2:
                message = ctx.getString(2131887250);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 3:
                message = ctx.getString(2131887244);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 4:
                message = ctx.getString(2131887258);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 5:
                message = ctx.getString(2131887257);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 6:
                message = ctx.getString(2131887251);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 7:
                message = ctx.getString(2131887247);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 8:
                message = ctx.getString(2131887252);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 9:
                message = ctx.getString(2131887248);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 10:
                message = ctx.getString(2131887246);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 11:
                message = ctx.getString(2131887256);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 12:
                message = ctx.getString(2131887249);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 13:
                message = ctx.getString(2131887259);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            case 14:
                message = ctx.getString(2131887255);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                return message;
            default:
                // A mapped value outside the listed cases, including 0, ends in
                // NoWhenBranchMatchedException rather than a fallback message.
                throw new NoWhenBranchMatchedException();
        }
    }

    public static String displayName(UserProfile p) {
        Intrinsics.checkNotNullParameter(p, "p");
        String str = p.displayName;
        // A blank display name counts as missing. For example, a display name of "  " with
        // username "ann" gives "@ann".
        if (!(!StringsKt.isBlank(str))) {
            str = null;
        }
        return str == null ? "@" + p.username : str;
    }

    public static void showStatusDialog(FragmentActivity ctx, String draftId, Function0 actionFunction) {
        Intrinsics.checkNotNullParameter(draftId, "id");
        StoryUploader storyUploader = StoryUploader.INSTANCE;
        // The current snapshot of the upload state map is looked up by draft id. With no entry,
        // nothing is shown.
        StoryUpload storyUpload = (StoryUpload) ((Map) StoryUploader.stateWriter.getValue()).get(draftId);
        if (storyUpload == null) {
            return;
        }
        int ordinal = storyUpload.phase.ordinal();
        // In this phase no dialog is shown. Instead, the entry is cleaned up according to the
        // matching upload task: removed when there is no task, removed along with the task when it
        // is DONE, cancelled when it is FAILED, and left alone otherwise.
        if (ordinal == 3) {
            ConcurrentHashMap activeUploads = StoryUploader.activeUploads;
            StoryUploadTask storyUploadTask = (StoryUploadTask) activeUploads.get(draftId);
            if (storyUploadTask == null) {
                MutableStateFlow states = StoryUploader.stateWriter;
                Object value;
                // Compare-and-set loop: a new map without the draft is built from the value just
                // read, and the loop retries if another writer changed the flow in between, so
                // concurrent updates are not lost.
                do {
                    value = states.getValue();
                } while (!states.compareAndSet(value, MapsKt.minus((Map) value, draftId)));
                return;
            } else if (storyUploadTask.state == TaskState.DONE) {
                activeUploads.remove(draftId);
                MutableStateFlow states = StoryUploader.stateWriter;
                Object value;
                do {
                    value = states.getValue();
                } while (!states.compareAndSet(value, MapsKt.minus((Map) value, draftId)));
                return;
            } else if (storyUploadTask.state == TaskState.FAILED) {
                StoryUploader.cancelUpload(draftId);
                return;
            } else {
                return;
            }
        }
        int mode = 1;
        if (ordinal != 4) {
            InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(ctx);
            // The progress percent is clamped to 0..100 before formatting. For example, 130 shows
            // as 100 and -5 shows as 0.
            insetDialogBuilder.withMessage(ctx.getString(2131887291, Integer.valueOf(RangesKt.coerceIn(storyUpload.overallPercent, 0, 100))));
            insetDialogBuilder.withTitleRes(2131887290);
            insetDialogBuilder.withNegativeButtonRes(2131887287, null);
            insetDialogBuilder.withPositiveButtonRes(2131887293, new ItemDeleteClickListener(draftId, mode));
            insetDialogBuilder.show();
            return;
        }
        InsetDialogBuilder insetDialogBuilder2 = new InsetDialogBuilder(ctx);
        insetDialogBuilder2.withIconRes(2131887286);
        insetDialogBuilder2.withMessage(errorMessage(ctx, storyUpload.error, storyUpload.errorMessage));
        insetDialogBuilder2.withPositiveButtonRes(2131887284, new ItemDeleteClickListener(draftId, 0));
        // The neutral button runs the caller's action when one is given. Otherwise it falls back
        // to a different label with no listener.
        if (actionFunction != null) {
            insetDialogBuilder2.withNeutralButtonRes(2131887288, new DialogActionClickListener(0, actionFunction));
        } else {
            insetDialogBuilder2.withNeutralButtonRes(2131887289, null);
        }
        // A KEY_CONFLICT error gets its own negative button label and handler mode (2). Every
        // other error uses mode 3.
        if (storyUpload.error == ErrorCode.KEY_CONFLICT) {
            insetDialogBuilder2.withNegativeButtonRes(2131887294, new DialogClickHandler(2, ctx, draftId));
        } else {
            insetDialogBuilder2.withNegativeButtonRes(2131887292, new DialogClickHandler(3, ctx, draftId));
        }
        insetDialogBuilder2.show();
    }

    public static String timeAgo(Context ctx, long timestampMs) {
        String string;
        long currentTimeMillis = System.currentTimeMillis();
        // A zero or negative timestamp counts as unknown and gives an empty label.
        if (timestampMs <= 0) {
            return "";
        }
        // The elapsed time is clamped at zero, so a timestamp in the future reads as "just now".
        // Integer division sets the unit: 150,000ms is 2 minutes, and 7,500,000ms is 125 minutes,
        // shown as 2 hours.
        int minutes = (int) (RangesKt.coerceAtLeast(currentTimeMillis - timestampMs, 0L) / 60000);
        if (minutes < 1) {
            string = ctx.getString(2131887282);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        } else if (minutes < 60) {
            string = ctx.getString(2131887281, Integer.valueOf(minutes));
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        } else {
            string = ctx.getString(2131887280, Integer.valueOf(minutes / 60));
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        }
        return string;
    }

    /** The close-friends save's name for errorMessage. */
    public static String describeError(Context ctx, ErrorCode errorCode, String errorMessage) {
        return errorMessage(ctx, errorCode, errorMessage);
    }
}
