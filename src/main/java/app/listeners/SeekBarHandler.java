/*
 * Listens to two kinds of seek bar, chosen by kind. Kind 0 is a voice message's playback position,
 * with a VoiceMessageHolder as target; any other kind is the doorbell volume, with a
 * NotificationSettingsFragment as target. While the user drags the voice bar, the holder's seeking
 * flag is set and the time label follows the thumb. On release the position is stored, and the
 * player seeks when this track is the loaded one and is playing or paused. For the volume bar,
 * each user change is saved, and release plays the doorbell tone at the saved volume.
 */
package app.listeners;

import kotlin.ranges.RangesKt;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.plugin.data.NotificationPrefs;
import com.plugin.ui.fragments.NotificationSettingsFragment;

import app.image.TonePlayer;
import app.media.MediaHelper;
import app.media2.AudioMedia;
import app.media2.LoadState;
import app.media2.VoicePlayer;
import kotlin.jvm.internal.Intrinsics;


public final class SeekBarHandler implements SeekBar.OnSeekBarChangeListener {
    public final int kind;

    public final Object target;

    public SeekBarHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(sb, "sb");
                // Progress set by code (fromUser false) leaves the label untouched.
                if (fromUser) {
                    VoiceMessageHolder owner = (VoiceMessageHolder) this.target;
                    AudioMedia track = owner.track;
                    if (track != null) {
                        // Progress is the position in milliseconds, shown next to the track's
                        // total duration; the two values fill the string resource's two arguments.
                        Object[] formatArgs = new Object[]{MediaHelper.formatMillis(progress), MediaHelper.formatMillisRounded(VoicePlayer.stateOf(track).duration)};
                        TextView timeView = owner.views.p9VoiceTime;
                        Intrinsics.checkNotNullExpressionValue(timeView, "p9VoiceTime");
                        String text = owner.views.getRoot().getContext().getString(2131887569, formatArgs);
                        Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
                        VoiceMessageHolder.setTextIfChanged(timeView, text);
                    }
                }
                break;
            default:
                if (fromUser) {
                    // Only changes made by the user are saved; changes set by code are not.
                    NotificationPrefs.INSTANCE.setDoorbellVolume(progress);
                }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(sb, "sb");
                ((VoiceMessageHolder) this.target).seeking = true;
                break;
            default:
        }

    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        int kind = this.kind;
        Object target = this.target;
        Context context;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(sb, "sb");
                VoiceMessageHolder owner = (VoiceMessageHolder) target;
                owner.seeking = false;
                AudioMedia track = owner.track;
                if (track != null) {
                    // Negative progress is clamped to 0.
                    long targetMs = RangesKt.coerceAtLeast(sb.getProgress(), 0L);
                    MediaPlayer player = VoicePlayer.player;
                    String currentKey = VoicePlayer.currentKey;
                    String key = track.key;
                    // Seeks the live player only when it holds this same track by key, is
                    // prepared, and is playing or paused.
                    if (Intrinsics.areEqual(key, currentKey) && VoicePlayer.prepared && player != null && (VoicePlayer.state == LoadState.PLAYING || VoicePlayer.state == LoadState.PAUSED)) {
                        try {
                            // Mode 3 is MediaPlayer.SEEK_CLOSEST; any exception from the player is
                            // swallowed, so the position below is still stored.
                            player.seekTo(targetMs, 3);
                        } catch (Exception ignored) {
                        }
                    }

                    // The position is stored by track key even when no seek happened.
                    VoicePlayer.positions.put(key, targetMs);
                    VoicePlayer.notifyListeners();
                }
                break;
            default:
                context = ((NotificationSettingsFragment) target).getContext();
                // A detached fragment has no context, so no tone plays.
                if (context != null) {
                    NotificationPrefs prefs = NotificationPrefs.INSTANCE;
                    String doorbellTone = prefs.getDoorbellTone();
                    TonePlayer.playTone(prefs.getDoorbellVolume(), context, doorbellTone);
                }
        }
    }
}
