/*
 * Plays one of three named tones from raw resources at a chosen volume. playTone maps the name
 * through toneResId, and playRawTone opens that resource, configures a MediaPlayer, sets a 0–100
 * volume and starts playback. toneLabel gives the display text for a name. Any name other than
 * "chime" or "bright" falls back to the classic tone in both lookups. play and tones are alternate
 * names for playTone and TONE_NAMES.
 */
package app.image;

import kotlin.ranges.RangesKt;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.util.List;

import app.media2.CompletionListener;
import app.media2.ErrorListener;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;


public abstract class TonePlayer {
    public static volatile long lastPlayedAt = 0;
    public static final List TONE_NAMES = CollectionsKt.listOf(new String[]{"classic", "chime", "bright"});

    public static void playRawTone(Context context, int i, int i2) {
        // If the resource cannot be opened, nothing is played and no error reaches the caller.
        AssetFileDescriptor assetFileDescriptorOpenRawResourceFd = null;
        try {
            assetFileDescriptorOpenRawResourceFd = context.getResources().openRawResourceFd(i);
        } catch (Exception unused) {
        }
        if (assetFileDescriptorOpenRawResourceFd == null) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            AudioAttributes.Builder contentType = builder.setUsage(10).setContentType(4);
            mediaPlayer.setAudioAttributes(contentType.build());
            mediaPlayer.setDataSource(assetFileDescriptorOpenRawResourceFd.getFileDescriptor(), assetFileDescriptorOpenRawResourceFd.getStartOffset(), assetFileDescriptorOpenRawResourceFd.getLength());
            // The percentage is clamped before scaling: 150 gives 1.0, -5 gives 0.0 and 40 gives
            // 0.4.
            float fClamp = RangesKt.coerceIn(i2, 0, 100) / 100.0f;
            mediaPlayer.setVolume(fClamp, fClamp);
            // Each listener is handed the descriptor once playback has been set up.
            mediaPlayer.setOnCompletionListener(new CompletionListener(2, assetFileDescriptorOpenRawResourceFd));
            mediaPlayer.setOnErrorListener(new ErrorListener(3, assetFileDescriptorOpenRawResourceFd));
            // prepare is synchronous and blocks the calling thread until the player is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception unused2) {
            // On any setup or playback failure, the player is released and the descriptor closed
            // here; a failure while closing is ignored.
            mediaPlayer.release();
            try {
                assetFileDescriptorOpenRawResourceFd.close();
            } catch (Exception unused3) {
            }
        }
    }

    /**
     * Note the argument order: volume percentage first, then context, then tone name.
     */
    public static void playTone(int i, Context context, String str) {
        Intrinsics.checkNotNullParameter(str, "tone");
        playRawTone(context, toneResId(str), i);
    }

    public static String toneLabel(String str) {
        Intrinsics.checkNotNullParameter(str, "tone");
        // Only "chime" and "bright" have their own labels; every other name gets the classic
        // label.
        return Intrinsics.areEqual(str, "chime") ? "Chime" : Intrinsics.areEqual(str, "bright") ? "Bright" : "Classic ding-dong";
    }

    public static int toneResId(String str) {
        Intrinsics.checkNotNullParameter(str, "tone");
        // Uses the same name mapping as toneLabel, so a name's label and sound always agree.
        return Intrinsics.areEqual(str, "chime") ? 2131820545 : Intrinsics.areEqual(str, "bright") ? 2131820544 : 2131820546;
    }

    // Second names its callers use (first-commit names), app/tasks M-Z
    public static void play(int i, Context context, String str) {
        // Same argument order as playTone: volume, context, tone name.
        playTone(i, context, str);
    }

    // Second names its callers use (first-commit names)
    public static final List tones = TONE_NAMES;
}
