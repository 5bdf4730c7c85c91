/*
 * Wraps the views of one voice-note box so a holder can reach them as fields. bind finds each
 * child by id under the given root and passes them to the constructor, which stores them and makes
 * p9VoiceTime a second name for timeText.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.plugin.R;

/**
 * The voice-note box of a chat row (layout item_voice_note, included as R.id.voice_view in
 * item_message_sent and item_message_received), which VoiceMessageHolder drives.
 */
public final class VoiceNoteBinding {
    public final LinearLayout root;
    /** The player row: play button, seek bar, speed. */
    public final LinearLayout controls;
    public final ProgressBar loading;
    public final ImageButton playButton;
    public final SeekBar seekBar;
    public final TextView speedText;
    public final TextView statusText;
    public final TextView timeText;
    /** The seek bar listener's name for timeText. */
    public final TextView p9VoiceTime;

    public VoiceNoteBinding(LinearLayout root, LinearLayout controls, ProgressBar loading, ImageButton playButton,
            SeekBar seekBar, TextView speedText, TextView statusText, TextView timeText) {
        this.root = root;
        this.controls = controls;
        this.loading = loading;
        this.playButton = playButton;
        this.seekBar = seekBar;
        this.speedText = speedText;
        this.statusText = statusText;
        this.timeText = timeText;
        // This is the same object as timeText, so text set through either name shows in the one
        // view.
        this.p9VoiceTime = timeText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The root must itself be a LinearLayout, or the cast throws ClassCastException. A child id
     * that isn't found makes findViewById return null, which is stored as a null field rather than
     * failing here.
     */
    public static VoiceNoteBinding bind(View view) {
        return new VoiceNoteBinding((LinearLayout) view,
                (LinearLayout) view.findViewById(R.id.voice_controls),
                (ProgressBar) view.findViewById(R.id.voice_loading),
                (ImageButton) view.findViewById(R.id.voice_play_button),
                (SeekBar) view.findViewById(R.id.voice_seek_bar),
                (TextView) view.findViewById(R.id.voice_speed_text),
                (TextView) view.findViewById(R.id.voice_status_text),
                (TextView) view.findViewById(R.id.voice_time_text));
    }
}
