package effects;

import android.animation.ValueAnimator;

import com.plugin.ui.views.PlugAnimationView;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The four animators of PlugAnimationView.playAnimation: kind 0 moves the plugs (progress), 1
 * grows and fades the ring (and sets off the particle burst on its first frame), 2 fades the
 * whole drawing (alpha), 3 moves the particles and drops the spent ones.
 */
public final class PlugAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private static final int BURST = 48;

    public final PlugAnimationView view;
    public final int kind;
    private final Random random = new Random();

    public PlugAnimatorUpdateListener(PlugAnimationView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PlugAnimationView v = this.view;
        float value = (Float) animation.getAnimatedValue();
        switch (this.kind) {
            case 0:
                v.progress = value;
                break;
            case 1:
                if (v.ringRadius == 0f && v.particles.isEmpty()) {
                    burst(v);
                }
                // The ring reaches the plugs' starting distance as it fades out.
                v.ringRadius = value * Math.abs(v.targetX - v.centerX);
                v.ringAlpha = 1f - value;
                break;
            case 2:
                v.alpha = value;
                break;
            default:
                Iterator<PlugParticle> it = v.particles.iterator();
                while (it.hasNext()) {
                    PlugParticle p = it.next();
                    p.x += p.vx;
                    p.y += p.vy;
                    p.vy += 0.15f;
                    p.life -= 1f;
                    if (p.life <= 0f) {
                        it.remove();
                    }
                }
                break;
        }
        v.invalidate();
    }

    private void burst(PlugAnimationView v) {
        List<Integer> colors = v.colors;
        for (int i = 0; i < BURST; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = random.nextFloat() * 8f + 2f;
            PlugParticle p = new PlugParticle();
            p.x = v.centerX;
            p.y = v.centerY;
            p.vx = (float) Math.cos(angle) * speed;
            p.vy = (float) Math.sin(angle) * speed;
            p.maxLife = random.nextFloat() * 30f + 40f;
            p.life = p.maxLife;
            p.color = colors.get(i % colors.size());
            v.particles.add(p);
        }
    }
}
