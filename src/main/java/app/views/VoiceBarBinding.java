package app.views;

import android.view.View;
import android.widget.TextView;

import com.plugin.R;

/**
 * Views of the voice bar shown while a voice note records: the blinking dot, the timer, the
 * slide-to-cancel hint and the auto-stop warning.
 */
public final class VoiceBarBinding {
    public final View root;
    public final View dotView;
    public final TextView timerView;
    public final TextView slideView;
    public final TextView warningView;

    public VoiceBarBinding(View root, View dotView, TextView timerView, TextView slideView, TextView warningView) {
        this.root = root;
        this.dotView = dotView;
        this.timerView = timerView;
        this.slideView = slideView;
        this.warningView = warningView;
    }

    public static VoiceBarBinding bind(View root) {
        return new VoiceBarBinding(root, root.findViewById(R.id.voice_bar_dot), root.findViewById(R.id.voice_bar_timer),
                root.findViewById(R.id.voice_bar_slide), root.findViewById(R.id.voice_bar_warning));
    }
}
