/*
 * Turns picked photos and videos into send-ready drafts in the snap cache, parses the token and
 * JSON formats that carry media keys, and builds the dialogs and time strings the send flow shows.
 * importPhoto and importVideo first copy the content Uri into a temporary file with copyCapped,
 * then check, re-encode or move it, and return either a NamedHolder with a localized error or a
 * StateHolder wrapping a MediaDraft. The voice parser and each instance parser check the media id,
 * then validate the embedded key record through parseMediaKey before building their result. The
 * instance field mode chooses the behaviour of getInstance and isKnownMediaId, and the media id
 * check used by parsePhotoToken, parseStoryPayload and decryptStory goes through isKnownMediaId.
 * The static helpers read shared state held elsewhere: the running ChatBubbleService.instance, the
 * lazily created StartSnapManager.prefs and the SnapSender.eventsState map.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.media2.SnapClickListener;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.plugin.bubble.ChatBubbleService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

import kotlin.text.StringsKt;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import app.context.CryptoPipelines;
import app.context.CryptoUtils;
import app.context.KeyState;
import app.context.MediaKey;
import app.context.StoryCrypto;

import kotlin.io.FilesKt;

import app.media2.AudioMedia;
import app.media2.DialogActionListener;
import app.media2.DialogClickHandler;
import app.media2.DiscardDialogListener;
import app.media2.DraftDismissListener;
import app.media2.MediaItem;
import app.media2.NamedHolder;
import app.media2.RemoveDialogListener;
import app.media2.SnapCacheKt;
import app.media2.MediaDraft;
import app.media2.StateHolder;
import app.media2.MediaResult;
import app.media2.StoryPayloadEncoder;
import app.media2.UploadState;
import app.media2.SnapSender;

import app.prefs.StartSnapManager;

import kotlin.jvm.internal.Ref;

import app.ui.dialog.InsetDialogBuilder;


import app.views.ViewHelperKt;


import com.google.crypto.tink.subtle.EngineWrapper;
import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

/**
 * Mostly static helpers; the instance members exist for the EngineWrapper factory and for the id
 * check the instance parsers go through.
 */
public final class MediaHelper implements EngineWrapper {
    /* Selects which of the instance behaviours (engine factory, media id check) this object provides. */
    public int mode;

    public MediaHelper() {
        // Mode 0 gives the Signature factory and the default media id check.
        this(0);
    }

    public MediaHelper(int mode) {
        this.mode = mode;
    }

    public MediaHelper(int mode, int variant) {
        // modes 13..29 are taken as given, anything else falls back to 12
        this(mode >= 13 && mode <= 29 ? mode : 12);
    }

    public static final MediaResult importPhoto(Context context, File file, Uri uri) throws FileNotFoundException {
        try {
            // The cap is 64 MiB (67,108,864 bytes); copyCapped does nothing if the file already
            // has content, so a leftover file is reused as is.
            copyCapped(67108864L, context, uri, file);
            // copyCapped swallows its own errors, so an absent or empty file is the only sign here
            // that the copy failed.
            if (!file.exists() || file.length() == 0) {
                file.delete();
                String string = context.getString(2131886936);
                return new NamedHolder(string);
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels, so
                // huge images can be sized before any real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    int i = 1;
                    // Doubles the sample size while halving again would still leave the long side
                    // at 1920 or more. For 4000x3000: 4000/2 = 2000 ≥ 1920 gives i = 2, and 4000/4
                    // = 1000 stops the loop, so the decode is about 2000x1500.
                    while (Math.max(options.outWidth, options.outHeight) / (i * 2) >= 1920) {
                        i *= 2;
                    }
                    BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                    sampleOptions.inSampleSize = i;
                    Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), sampleOptions);
                    if (decoded == null) {
                        String string2 = context.getString(2131886934);
                        return new NamedHolder(string2);
                    }
                    // Each helper returns its input unchanged when it has nothing to do, so the
                    // old bitmap is recycled only when a new instance came back.
                    Bitmap rotated = applyExifRotation(decoded, file);
                    if (rotated != decoded) {
                        decoded.recycle();
                    }
                    // The sampled image is then shrunk exactly to a 1920 long side; 2000x1500
                    // becomes 1920x1440.
                    Bitmap scaled = scaleBitmap(1920, rotated);
                    if (scaled != rotated) {
                        rotated.recycle();
                    }
                    File snapFile = SnapCacheKt.newSnapFile(context, "jpg");
                    boolean compressed;
                    try (FileOutputStream fileOutputStream = new FileOutputStream(snapFile)) {
                        // JPEG at quality 85; the stream is closed by try-with-resources before
                        // snapFile.length() is read below.
                        compressed = scaled.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
                    }
                    // The 720-pixel thumbnail becomes the draft's preview; if scaled already fits,
                    // preview and scaled are the same bitmap and it is kept, not recycled.
                    Bitmap preview = scaleBitmap(720, scaled);
                    if (preview != scaled) {
                        scaled.recycle();
                    }
                    // Success needs both a true result from compress and a non-empty file.
                    if (compressed && snapFile.length() != 0) {
                        return new StateHolder(new MediaDraft(snapFile, false, "image/jpeg", null, snapFile.length(), preview));
                    }
                    snapFile.delete();
                    preview.recycle();
                    String string3 = context.getString(2131886934);
                    return new NamedHolder(string3);
                }
                // Reached when the bounds decode found no usable width or height.
                String string4 = context.getString(2131886934);
                return new NamedHolder(string4);
            } finally {
                // Runs on every path after the emptiness check, success included, so the temporary
                // copy is always removed and only the cache JPEG survives.
                file.delete();
            }
        } catch (IOException e) {
            // IOException from the output stream is rethrown unchecked instead of being turned
            // into an error result.
            throw sneakyThrow(e);
        }
    }

    public static final MediaResult importVideo(Context context, File file, Uri uri) {
        // 190 MiB is 199,229,440 bytes; copying at most one byte more lets the size check below
        // detect a longer source.
        copyCapped(199229441L, context, uri, file);
        if (!file.exists() || file.length() == 0) {
            file.delete();
            String string = context.getString(2131886937);
            return new NamedHolder(string);
        }
        // Exactly 199,229,441 bytes means the source was cut off, so the video is rejected with
        // the 190 MiB limit in the message.
        if (file.length() > 199229440) {
            file.delete();
            String string = context.getString(2131886979, Integer.valueOf(190));
            return new NamedHolder(string);
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Long durationMs = null;
        String mimeType;
        Bitmap frameAtTime;
        try {
            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
            // Android metadata keys 9 and 12 are the duration in milliseconds and the MIME type.
            String durationText = mediaMetadataRetriever.extractMetadata(9);
            durationMs = durationText != null ? StringsKt.toLongOrNull(durationText) : null;
            mimeType = mediaMetadataRetriever.extractMetadata(12);
            frameAtTime = null;
            try {
                // Takes the sync frame closest to time 0 as a thumbnail; a failure here leaves the
                // frame null but keeps the metadata already read.
                frameAtTime = mediaMetadataRetriever.getFrameAtTime(0L, 2);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // If setDataSource fails, durationMs is still null, which sends the video to the
            // duration error below.
            mimeType = null;
            frameAtTime = null;
        } finally {
            try {
                // Released in finally so the native retriever is freed on every path; errors from
                // release are ignored.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }
        // A missing, unparsable or non-positive duration is rejected, and the extracted frame is
        // recycled before returning.
        if (durationMs == null || durationMs <= 0) {
            file.delete();
            if (frameAtTime != null) {
                frameAtTime.recycle();
            }
            String string2 = context.getString(2131886935);
            return new NamedHolder(string2);
        }
        // The cap leaves one second of slack over 120 s; 125,400 ms is rejected and reported as
        // formatSeconds(125) = "2:05".
        if (durationMs > 121000) {
            file.delete();
            if (frameAtTime != null) {
                frameAtTime.recycle();
            }
            String string = context.getString(2131886980, formatSeconds((int) (durationMs / 1000)));
            return new NamedHolder(string);
        }
        String lowerCase;
        // Keeps the reported type only if, after lowercasing, it starts with "video/" and is at
        // most 46 characters; otherwise "video/mp4" is used.
        if (mimeType != null) {
            lowerCase = mimeType.toLowerCase(Locale.ROOT);
            if (!lowerCase.startsWith("video/") || lowerCase.length() > 46) {
                lowerCase = null;
            }
            if (lowerCase == null) {
                lowerCase = "video/mp4";
            }
        } else {
            lowerCase = "video/mp4";
        }
        // Only 3gpp and webm get their own extension; every other accepted video type is stored
        // with "mp4".
        String extension = "video/3gpp".equals(lowerCase) ? "3gp" : "video/webm".equals(lowerCase) ? "webm" : "mp4";
        File snapFile = SnapCacheKt.newSnapFile(context, extension);
        // Moves the file when possible; otherwise copies it without overwriting, ignores a copy
        // failure and deletes the source either way.
        if (!file.renameTo(snapFile)) {
            try {
                FilesKt.copyTo(file, snapFile, false, 8192);
            } catch (Exception e) {
            }
            file.delete();
        }
        // A failed copy shows up here as a missing or empty cache file.
        if (!snapFile.exists() || snapFile.length() == 0) {
            snapFile.delete();
            if (frameAtTime != null) {
                frameAtTime.recycle();
            }
            String string3 = context.getString(2131886935);
            return new NamedHolder(string3);
        }
        try {
            snapFile.setLastModified(System.currentTimeMillis());
        } catch (Exception e) {
        }
        Bitmap preview = null;
        if (frameAtTime != null) {
            // The 720-pixel preview replaces the frame, which is recycled only when a new bitmap
            // was made.
            preview = scaleBitmap(720, frameAtTime);
            if (preview != frameAtTime) {
                frameAtTime.recycle();
            }
        }
        // Rounds to the nearest second and clamps to 1..120: 300 ms gives 1, 120,600 ms gives 121
        // then 120.
        Integer durationSeconds = Math.min(Math.max((int) ((durationMs + 500) / 1000), 1), 120);
        return new StateHolder(new MediaDraft(snapFile, true, lowerCase, durationSeconds, snapFile.length(), preview));
    }

    public static void copyCapped(long maxBytes, Context context, Uri uri, File file) {
        long copied = 0;
        // Nothing is copied when the target already has content or there is no Uri.
        if (file.exists() && file.length() > 0 || uri == null) {
            return;
        }
        // Every exception is swallowed, and a partly written file may remain; callers judge the
        // outcome only by the file's existence and length.
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // ContentResolver.openInputStream can return null, which is treated like a failed
            // copy.
            if (inputStream == null) {
                return;
            }
            try (InputStream input = inputStream; FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[65536];
                while (true) {
                    int read = input.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    copied += read;
                    // Worked example with maxBytes 100: reads of 64 and 64 give copied = 128, so
                    // the second write keeps 64 - 28 = 36 bytes and the file ends at exactly 100.
                    if (copied > maxBytes) {
                        // keep exactly maxBytes, so callers can tell that the source was larger
                        fileOutputStream.write(buffer, 0, (int) (read - (copied - maxBytes)));
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
        }
    }

    public static Bitmap applyExifRotation(Bitmap bitmap, File file) {
        int orientation = 1;
        try {
            // An unreadable file or absent tag counts as orientation 1, meaning no change.
            orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt("Orientation", 1);
        } catch (Exception e) {
        }
        Matrix matrix = new Matrix();
        // The cases follow the EXIF orientation values: 2 and 4 mirror, 3, 6 and 8 rotate by 180,
        // 90 and 270 degrees, and 5 and 7 rotate then mirror.
        switch (orientation) {
            case 2:
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 3:
                matrix.postRotate(180.0f);
                break;
            case 4:
                matrix.postScale(1.0f, -1.0f);
                break;
            case 5:
                matrix.postRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 6:
                matrix.postRotate(90.0f);
                break;
            case 7:
                matrix.postRotate(270.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 8:
                matrix.postRotate(270.0f);
                break;
            default:
                // Orientation 1 and any value outside 2..8 return the same instance, which callers
                // rely on to skip recycling.
                return bitmap;
        }
        try {
            // If creating the transformed copy fails, the original bitmap is returned unchanged.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /* Trims the caption, drops control characters, allows at most three line breaks and 200 chars. */
    public static String sanitizeCaption(String caption) {
        if (caption == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String trimmed = StringsKt.trim((CharSequence) caption).toString();
        int index = 0;
        int newlines = 0;
        while (index < trimmed.length()) {
            // Walks by code point so a surrogate pair is kept or dropped as a whole.
            int codePoint = trimmed.codePointAt(index);
            index += Character.charCount(codePoint);
            if (codePoint == 10) {
                // The fourth and later line breaks become spaces: "a\n\n\n\nb" yields "a\n\n\n b".
                if (++newlines >= 4) {
                    codePoint = 32;
                }
            } else if (codePoint != 9) {
                // Tabs are turned into spaces above; any other ISO control character is dropped.
                if (Character.isISOControl(codePoint)) {
                    continue;
                }
            } else {
                codePoint = 32;
            }
            // The 200 limit counts UTF-16 chars; the loop stops at the first code point that would
            // not fit rather than skipping it.
            if (Character.charCount(codePoint) + builder.length() > 200) {
                break;
            }
            builder.appendCodePoint(codePoint);
        }
        // Trimming again removes spaces left by replaced breaks or tabs at either end; an
        // all-whitespace result becomes null.
        String result = StringsKt.trim((CharSequence) builder.toString()).toString();
        return result.length() > 0 ? result : null;
    }

    public static AlertDialog buildStartSnapDialog(Context context, MediaDraft draft, String chatName, boolean alternateTip, Function1 callback) {
        // Paddings are given in dp and multiplied by the screen density, so 20 dp is 40 px at
        // density 2.
        float f = context.getResources().getDisplayMetrics().density;
        LinearLayout linearLayoutCreateLayout = new LinearLayout(context);
        linearLayoutCreateLayout.setOrientation(1);
        int i2 = (int) (20 * f);
        int i = (int) (8 * f);
        linearLayoutCreateLayout.setPadding(i2, i, i2, 0);
        if (draft.thumbnail != null) {
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(draft.thumbnail);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The preview is limited to 38% of the screen height and keeps its aspect ratio.
            imageView.setMaxHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.38));
            imageView.setContentDescription(context.getString(draft.video ? 2131886959 : 2131886951));
            linearLayoutCreateLayout.addView(imageView, new LinearLayout.LayoutParams(-1, -2));
        }
        String string;
        if (draft.video) {
            Object[] objArr = new Object[1];
            Integer num = draft.duration;
            // A video draft without a duration is shown as "0:00".
            objArr[0] = formatSeconds(num != null ? num.intValue() : 0);
            string = context.getString(2131886946, objArr);
        } else {
            string = context.getString(2131886941);
        }
        TextView textViewCreateTextView = ViewHelperKt.createTextView(context, string, true, 15.0f);
        int bottomPadding = (int) (4 * f);
        textViewCreateTextView.setPadding(0, (int) (10 * f), 0, bottomPadding);
        linearLayoutCreateLayout.addView(textViewCreateTextView);
        String string2 = context.getString(alternateTip ? 2131886943 : 2131886942);
        linearLayoutCreateLayout.addView(ViewHelperKt.createTextView(context, string2, false, 13.0f));
        SwitchMaterial switchMaterial = new SwitchMaterial(context, null);
        boolean deleteAfterOpening;
        try {
            // The shared preferences are created once from the application context and stored in
            // StartSnapManager.prefs for later calls.
            SharedPreferences sharedPreferences = StartSnapManager.prefs;
            if (sharedPreferences == null) {
                try {
                    sharedPreferences = StartSnapManager.prefs = context.getApplicationContext().getSharedPreferences("p4m_snap_prefs", 0);
                } catch (Exception e) {
                    sharedPreferences = null;
                }
            }
            if (sharedPreferences != null) {
                // The switch starts on when the preference is absent, cannot be read or its lookup
                // throws.
                deleteAfterOpening = sharedPreferences.getBoolean("delete_after_opening", true);
            } else {
                deleteAfterOpening = true;
            }
        } catch (Exception e) {
            deleteAfterOpening = true;
        }
        switchMaterial.setChecked(deleteAfterOpening);
        switchMaterial.setContentDescription(context.getString(2131886940));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setPadding(0, (int) (12 * f), 0, 0);
        String string3 = context.getString(2131886940);
        linearLayout.addView(ViewHelperKt.createTextView(context, string3, true, 15.0f), new LinearLayout.LayoutParams(0, -2, 1.0f));
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMarginStart(i);
        linearLayout.addView(switchMaterial, layoutParams);
        // Clicking anywhere on the row is routed to the switch through SnapClickListener.
        linearLayout.setOnClickListener(new SnapClickListener(4, switchMaterial));
        linearLayoutCreateLayout.addView(linearLayout, new LinearLayout.LayoutParams(-1, -2));
        String string4 = context.getString(2131886939);
        TextView textViewCreateTextView2 = ViewHelperKt.createTextView(context, string4, false, 13.0f);
        textViewCreateTextView2.setPadding(0, (int) (2 * f), 0, bottomPadding);
        linearLayoutCreateLayout.addView(textViewCreateTextView2);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(linearLayoutCreateLayout);
        // The same BooleanRef instance goes to the positive-button listener and the dismiss
        // listener, so a value one sets is seen by the other.
        Ref.BooleanRef holdState = new Ref.BooleanRef();
        InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
        insetDialogBuilder.withTitle(context.getString(2131886945, chatName));
        insetDialogBuilder.withCustomView(scrollView);
        insetDialogBuilder.withPositiveButtonRes(2131886944, new DialogActionListener(holdState, callback, switchMaterial, 0));
        // The negative button has no listener and only closes the dialog, which still runs the
        // dismiss listener.
        insetDialogBuilder.withNegativeButtonRes(2131886938, null);
        insetDialogBuilder.withOnDismissListener(new DraftDismissListener(holdState, draft));
        // Returns the dialog already shown.
        return insetDialogBuilder.show();
    }

    /**
     * Stops the chat bubble service if it is running. BubbleManager calls this on the main thread
     * when the bubble is turned off.
     */
    public static void stopBubbleService() {
        ChatBubbleService service = ChatBubbleService.instance;
        // Nothing happens when no service instance is registered.
        if (service != null) {
            service.stopSelf();
        }
    }

    public static void resetChatBubble() {
        ChatBubbleService service = ChatBubbleService.instance;
        // A reset is requested only when the service exists and its state is non-zero.
        if (service != null && service.state != 0) {
            service.reset();
        }
    }

    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes are not capped and seconds are padded to two digits: 125 gives "2:05", and
        // negative input gives "0:00".
        return seconds / 60 + ":" + StringsKt.padStart(String.valueOf(seconds % 60), 2, '0');
    }

    public static String formatMillis(long ms) {
        // Truncates to whole seconds: 65,999 ms gives "1:05".
        long seconds = Math.max(ms, 0L) / 1000;
        long secondsPerMinute = 60;
        return seconds / secondsPerMinute + ":" + StringsKt.padStart(String.valueOf(seconds % secondsPerMinute), 2, '0');
    }

    /* Rounds to whole seconds, at least one second for a positive duration. */
    public static String formatMillisRounded(long ms) {
        if (ms <= 0L) {
            return formatMillis(0L);
        }
        // 1 ms becomes "0:01" and 59,500 ms rounds to 60 s, giving "1:00".
        return formatMillis(Math.max((ms + 500L) / 1000L, 1L) * 1000L);
    }

    public static KeyState parseKeyState(JSONObject object) {
        String current;
        // A JSON null for "cur" stays null, not the string "null".
        if (object.isNull("cur")) {
            current = null;
        } else {
            current = object.optString("cur");
        }
        boolean missing = object.optBoolean("missing", false);
        // The "missing" flag is split on whether "cur" is present: without a current value it sets
        // the sixth argument, with one it is folded into the "gone" argument.
        return new KeyState(current, parseKeyMap(object.optJSONObject("keys")), object.optLong("fetched", 0L),
                !object.isNull("verified") ? object.optString("verified") : null, object.optBoolean("changed", false),
                missing && current == null, object.optBoolean("gone", false) || missing && current != null,
                parseKeyMap(object.optJSONObject("unconf")));
    }

    public static MediaKey parseMediaKey(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            // Accepts only version 1, that exact algorithm name and a segment size of 1 MiB
            // (1,048,576 bytes).
            if (object.optInt("v") == 1 && "plugin-media-v1".equals(object.optString("alg"))
                    && object.optInt("seg") == 1048576) {
                byte[] keyBytes = CryptoUtils.fromBase64Url(object.getString("key"));
                if (keyBytes == null) {
                    return null;
                }
                byte[] noncePrefix = CryptoUtils.fromBase64Url(object.getString("np"));
                if (noncePrefix == null) {
                    return null;
                }
                long size = object.getLong("size");
                long cipherSize = object.getLong("csize");
                // The key must be 32 bytes and the nonce prefix 8 bytes.
                if (keyBytes.length == 32 && noncePrefix.length == 8 && size >= 0L) {
                    // Segments are the ceiling of size over 1 MiB, and an empty payload still has
                    // one: size 2,500,000 gives 3 segments and requires csize 2,500,048, while
                    // size 0 requires csize 16.
                    long segments = 1L;
                    if (size > 0L) {
                        long segmentSize = 1048576;
                        segments = (size + segmentSize - 1L) / segmentSize;
                    }
                    // every segment carries a 16-byte tag
                    if (cipherSize == segments * 16L + size) {
                        return new MediaKey(keyBytes, noncePrefix, size, cipherSize, object.optString("sha256", ""));
                    }
                }
            }
        } catch (Exception e) {
        }
        // Missing fields, bad Base64URL, wrong lengths and any exception all end as null.
        return null;
    }

    public static boolean isSnapToken(String token) {
        // Only the "PSNAP1." prefix is checked; the payload is left to parsePhotoToken.
        return token != null && token.startsWith("PSNAP1.");
    }

    public static boolean isVoiceToken(String token) {
        return token != null && token.startsWith("PVOICE1.");
    }

    public static LinkedHashMap<String, byte[]> parseKeyMap(JSONObject object) {
        LinkedHashMap<String, byte[]> map = new LinkedHashMap<>();
        if (object == null) {
            return map;
        }
        // The LinkedHashMap keeps the order in which the JSON object yields its keys.
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            // Entries whose value does not decode as Base64 are skipped, not reported.
            byte[] value = CryptoUtils.fromBase64(object.optString(name));
            if (value != null) {
                map.put(name, value);
            }
        }
        return map;
    }

    public static AudioMedia parseVoiceToken(String str) {
        if (str == null || !str.startsWith("PVOICE1.")) {
            return null;
        }
        try {
            // Strips the 8-character "PVOICE1." prefix; the rest is trimmed and decoded as
            // Base64URL JSON.
            String payload = str.substring(8);
            byte[] base64UrlData = CryptoUtils.fromBase64Url(StringsKt.trim((CharSequence) payload).toString());
            if (base64UrlData == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(new String(base64UrlData, StandardCharsets.UTF_8));
            // A missing "v" reads as -1, so only explicit version 1 passes.
            if (jsonObject.optInt("v", -1) != 1) {
                return null;
            }
            String mediaId = jsonObject.optString("media_id").toLowerCase(Locale.ROOT);
            // The id check always uses MediaItem.DEFAULT, independent of this object's mode.
            if (!MediaItem.DEFAULT.isKnownMediaId(mediaId)) {
                return null;
            }
            MediaKey mediaKey = parseMediaKey(jsonObject.optJSONObject("key"));
            if (mediaKey == null) {
                return null;
            }
            String mime = jsonObject.optString("mime").toLowerCase(Locale.ROOT);
            if (!AudioMedia.MIME_PATTERN.matches(mime)) {
                mime = null;
            }
            if (mime == null) {
                mime = "audio/mp4";
            }
            // An absent or null duration counts as 0; a non-numeric one reads as -1, and anything
            // outside 0..3,600,000 ms rejects the token.
            long durationMs = (!jsonObject.has("duration_ms") || jsonObject.isNull("duration_ms")) ? 0L : jsonObject.optLong("duration_ms", -1L);
            if (durationMs < 0 || durationMs > 3600000) {
                return null;
            }
            // "bytes" defaults to the plaintext size from the key record; a negative value rejects
            // the token.
            long bytes = jsonObject.optLong("bytes", mediaKey.size);
            if (bytes < 0) {
                return null;
            }
            return new AudioMedia(mediaId, mediaKey, mime, durationMs, bytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap scaleBitmap(int maxPx, Bitmap bitmap) {
        int iMax = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Returns the same instance when the long side already fits, which callers compare against
        // to decide recycling.
        if (iMax <= maxPx) {
            return bitmap;
        }
        // One factor for both sides keeps the aspect ratio: 4000x3000 at 1920 gives 0.48, so
        // 1920x1440; each side is at least 1 px.
        float f = (float) maxPx / iMax;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * f)), Math.max(1, (int) (bitmap.getHeight() * f)), true);
    }

    public static void showStatusDialog(Context context, String eventId, Function0 cb) {
        // Looks the event up in the current value of SnapSender.eventsState; an unknown event only
        // shows a short toast.
        UploadState uploadStatus = (UploadState) ((Map) SnapSender.eventsState.getValue()).get(eventId);
        if (uploadStatus == null) {
            Toast.makeText(context, 2131886977, 0).show();
            return;
        }
        // Ordinals 0 and 1 offer a remove dialog, 2 shows a toast, 3 shows the failure dialog, and
        // any other state shows nothing.
        switch (uploadStatus.state.ordinal()) {
            case 0:
            case 1:
                InsetDialogBuilder pendingDialog = new InsetDialogBuilder(context);
                pendingDialog.withTitleRes(2131886933);
                pendingDialog.withMessageRes(2131886931);
                pendingDialog.withPositiveButtonRes(2131886932, new RemoveDialogListener(eventId, cb, context, 0));
                pendingDialog.withNegativeButtonRes(2131886930, null);
                pendingDialog.show();
                return;
            case 2:
                Toast.makeText(context, 2131886911, 0).show();
                return;
            case 3:
                InsetDialogBuilder failedDialog = new InsetDialogBuilder(context);
                failedDialog.withTitleRes(2131886948);
                String error = uploadStatus.error;
                // A failure without a stored message gets a generic localized text.
                if (error == null) {
                    error = context.getString(2131886967);
                }
                failedDialog.withMessage(error);
                failedDialog.withPositiveButtonRes(2131886965, new DialogClickHandler(0, context, eventId));
                failedDialog.withNegativeButtonRes(2131886947, new DiscardDialogListener(0, eventId, cb));
                failedDialog.withNeutralButtonRes(2131886938, null);
                failedDialog.show();
                return;
            default:
                return;
        }
    }

    public final Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Modes 5 to 10 give Cipher, KeyAgreement, KeyFactory, KeyPairGenerator, Mac and
        // MessageDigest; every other mode gives Signature. A null provider uses the default
        // lookup.
        switch (mode) {
            case 5:
                return provider == null ? Cipher.getInstance(algorithm) : Cipher.getInstance(algorithm, provider);
            case 6:
                return provider == null ? KeyAgreement.getInstance(algorithm) : KeyAgreement.getInstance(algorithm, provider);
            case 7:
                return provider == null ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
            case 8:
                return provider == null ? KeyPairGenerator.getInstance(algorithm) : KeyPairGenerator.getInstance(algorithm, provider);
            case 9:
                return provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
            case 10:
                return provider == null ? MessageDigest.getInstance(algorithm) : MessageDigest.getInstance(algorithm, provider);
            default:
                return provider == null ? Signature.getInstance(algorithm) : Signature.getInstance(algorithm, provider);
        }
    }

    public final boolean isKnownMediaId(String mediaId) {
        switch (mode) {
            case 23:
                // Mode 23 checks the id against ID_PATTERN and rejects null; any other mode defers
                // to MediaItem.DEFAULT.
                return mediaId != null && MediaItem.ID_PATTERN.matches(mediaId);
            default:
                return MediaItem.DEFAULT.isKnownMediaId(mediaId);
        }
    }

    /* Opens a "PST1.<nonce>.<ciphertext>" token with the 32-byte story key. */
    public final StoryPayloadEncoder decryptStory(byte[] storyKey, String mediaId, int keyIndex, String token) {
        // The id is lowercased first, and the same form is used for the check, the decrypt input
        // and the final comparison.
        String normalizedId = mediaId.toLowerCase(Locale.ROOT);
        if (!isKnownMediaId(normalizedId)) {
            return null;
        }
        byte[] plain;
        if (token != null && storyKey.length == 32) {
            // After trimming, the token must split on '.' into exactly three parts, the first
            // being "PST1".
            List<String> parts = StringsKt.split(StringsKt.trim((CharSequence) token).toString(), new char[]{'.'}, false, 0);
            if (parts.size() == 3 && "PST1".equals(parts.get(0))) {
                byte[] nonce = CryptoUtils.fromBase64Url(parts.get(1));
                if (nonce != null) {
                    byte[] cipherText = CryptoUtils.fromBase64Url(parts.get(2));
                    // The nonce must be 12 bytes and the ciphertext at least 16 bytes; any failed
                    // step leaves plain null.
                    if (cipherText != null && nonce.length == 12 && cipherText.length >= 16) {
                        // The fourth argument is the UTF-8 form of the cache key built from
                        // keyIndex and the normalized id, so the same two values must be given
                        // when opening.
                        plain = CryptoPipelines.decrypt("aes", storyKey, nonce, CryptoUtils.utf8Bytes(StoryCrypto.INSTANCE.buildStoryCacheKey(keyIndex, normalizedId)), cipherText);
                    } else {
                        plain = null;
                    }
                } else {
                    plain = null;
                }
            } else {
                plain = null;
            }
        } else {
            plain = null;
        }
        if (plain == null) {
            return null;
        }
        StoryPayloadEncoder story;
        try {
            story = parseStoryPayload(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            story = null;
        } finally {
            // The decrypted bytes are zeroed in finally, whether parsing succeeded or threw.
            Arrays.fill(plain, 0, plain.length, (byte) 0);
        }
        // The payload is accepted only if its own media_id matches the id asked for.
        return story != null && normalizedId.equals(story.mediaId) ? story : null;
    }

    public final MediaItem parsePhotoToken(String str) {
        if (str == null || !str.startsWith("PSNAP1.")) {
            return null;
        }
        try {
            // Strips the 7-character "PSNAP1." prefix; unlike the voice format, no "v" field is
            // checked.
            String payload = str.substring(7);
            byte[] base64UrlData = CryptoUtils.fromBase64Url(StringsKt.trim((CharSequence) payload).toString());
            if (base64UrlData == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(new String(base64UrlData, StandardCharsets.UTF_8));
            String mediaId = jsonObject.optString("media_id").toLowerCase(Locale.ROOT);
            if (!isKnownMediaId(mediaId)) {
                return null;
            }
            MediaKey mediaKey = parseMediaKey(jsonObject.optJSONObject("key"));
            if (mediaKey == null) {
                return null;
            }
            String kind = jsonObject.optString("kind");
            // Only "photo" and "video" are accepted as kinds.
            if (!"photo".equals(kind) && !"video".equals(kind)) {
                return null;
            }
            String mime = jsonObject.optString("mime").toLowerCase(Locale.ROOT);
            if (!MediaItem.MIME_PATTERN.matches(mime)) {
                mime = null;
            }
            // An unmatched MIME falls back by kind: "video/mp4" for video, otherwise "image/jpeg".
            String resolvedMime = mime == null ? "video".equals(kind) ? "video/mp4" : "image/jpeg" : mime;
            Integer duration = null;
            // Any kind may carry a duration; a negative or unreadable value leaves it null.
            if (jsonObject.has("duration_s") && !jsonObject.isNull("duration_s")) {
                int seconds = jsonObject.optInt("duration_s", -1);
                if (seconds >= 0) {
                    duration = seconds;
                }
            }
            // View-once is true unless "view_once" is present and not true.
            boolean viewOnce = !jsonObject.has("view_once") || jsonObject.isNull("view_once")
                    || jsonObject.optBoolean("view_once", true);
            // "bytes" defaults to the plaintext size from the key record.
            return new MediaItem(mediaId, mediaKey, kind, resolvedMime, duration, jsonObject.optLong("bytes", mediaKey.size), viewOnce);
        } catch (Exception e) {
            return null;
        }
    }

    public final StoryPayloadEncoder parseStoryPayload(String payload) {
        if (StringsKt.isBlank(payload)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(payload);
            // A missing "v" reads as 0, so only explicit version 1 passes.
            if (jsonObject.optInt("v", 0) != 1) {
                return null;
            }
            String mediaId = jsonObject.optString("media_id").toLowerCase(Locale.ROOT);
            if (!isKnownMediaId(mediaId)) {
                return null;
            }
            MediaKey mediaKey = parseMediaKey(jsonObject.optJSONObject("key"));
            if (mediaKey == null) {
                return null;
            }
            String kind = jsonObject.optString("kind");
            if (!"photo".equals(kind) && !"video".equals(kind)) {
                return null;
            }
            String mime = jsonObject.optString("mime").toLowerCase(Locale.ROOT);
            if (!StoryPayloadEncoder.MIME_PATTERN.matches(mime)) {
                mime = null;
            }
            String resolvedMime = mime == null ? "video".equals(kind) ? "video/mp4" : "image/jpeg" : mime;
            Integer duration = null;
            // Unlike the photo token, a duration is read only for videos.
            if ("video".equals(kind) && jsonObject.has("duration_s") && !jsonObject.isNull("duration_s")) {
                int seconds = jsonObject.optInt("duration_s", -1);
                if (seconds >= 0) {
                    duration = seconds;
                }
            }
            // The caption goes through sanitizeCaption, so it may come back null even when
            // present.
            String caption = jsonObject.has("caption") && !jsonObject.isNull("caption") ? sanitizeCaption(jsonObject.optString("caption")) : null;
            return new StoryPayloadEncoder(mediaId, mediaKey, kind, resolvedMime, duration, jsonObject.optLong("bytes", mediaKey.size), caption);
        } catch (Exception e) {
            return null;
        }
    }

    /* Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so a checked exception escapes without a
        // throws clause; the RuntimeException return type lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }

    /** MessageAdapter's name for {@link #isSnapToken}. */
    public static boolean isPhotoToken(String token) {
        return isSnapToken(token);
    }

    /** The story post path's name for sanitizeCaption: the caption as it is sent, or null. */
    public static String encodeText(String caption) {
        return sanitizeCaption(caption);
    }

    /** The direct chat's name for buildStartSnapDialog (the captured draft, ready to send). */
    public static AlertDialog buildDraftDialog(Context context, MediaDraft draft, String chatName, boolean alternateTip, Function1 callback) {
        return buildStartSnapDialog(context, draft, chatName, alternateTip, callback);
    }

    // Second names its callers use (first-commit names), session 3 tasksAL

    public static boolean isMediaUrl(String token) {
        // Same test as isSnapToken: true only for a non-null string starting with "PSNAP1.".
        return isSnapToken(token);
    }
}
