package effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.plugin.ui.views.PlugAnimationView;

/**
 * The end of PlugAnimationView's animator set: reports completion once per run (playing is reset
 * by playAnimation) through the listener set with setOnCompleteListener, unless the view has been
 * detached.
 */
public final class PlugAnimationEndListener extends AnimatorListenerAdapter {
    public final PlugAnimationView view;

    public PlugAnimationEndListener(PlugAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PlugAnimationView v = this.view;
        if (v.playing || v.detached) {
            return;
        }
        v.playing = true;
        if (v.completeListener != null) {
            v.completeListener.invoke();
        }
    }
}
