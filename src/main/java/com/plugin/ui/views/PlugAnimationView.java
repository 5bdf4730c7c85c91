/*
 * Plays a short plug-in or unplug effect: two plug outlines slide relative to the centre, a ring
 * burst with three fainter echoes expands, particles fade, and a label appears at the end.
 * playAnimation resets the drawing state and starts four ValueAnimators together in one
 * AnimatorSet, each reporting through a PlugAnimatorUpdateListener tagged 0 to 3. onDraw renders
 * from progress, ringRadius, ringAlpha, alpha and particles, with positions taken from
 * onSizeChanged. showUnplugged switches colours, label and plug direction, and playAnimation does
 * not undo it.
 */
package com.plugin.ui.views;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

import effects.PlugAnimatorUpdateListener;
import effects.PlugParticle;



import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;


import java.util.ArrayList;
import java.util.List;

public final class PlugAnimationView extends View {

    public static final int ZERO = 0;
    public final Paint linePaint;
    public final Paint ringPaint;
    public final Paint particlePaint;
    public final Paint textPaint;
    public final ArrayList<PlugParticle> particles = new ArrayList<>(64);
    public final AnimatorSet animatorSet;
    /**
     * Set on detach and cleared on attach and by playAnimation; onDraw draws nothing while it is
     * true.
     */
    public boolean detached;
    public boolean playing;
    public float alpha = 1f;
    public float progress;
    public float ringRadius;
    public float ringAlpha;
    public boolean unplugged;
    public float centerX;
    public float centerY;
    public float targetX;
    public Function0 completeListener;
    /**
     * RGB of the ring, combined with a computed alpha in onDraw; showUnplugged replaces all three.
     */
    public int ringRed = 132;
    public int ringGreen = 197;
    public int ringBlue = 132;
    public String label = "PLUGGED IN!";
    public List<Integer> colors = CollectionsKt.listOf(new Integer[]{-6556261, -3604608, -3968, -1});

    public PlugAnimationView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        Paint linePaint = new Paint(1);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6f);
        linePaint.setColor(-8075900); // green accent
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint = linePaint;

        Paint ringPaint = new Paint(1);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4f);
        this.ringPaint = ringPaint;

        Paint particlePaint = new Paint(1);
        particlePaint.setStyle(Paint.Style.FILL);
        this.particlePaint = particlePaint;

        Paint textPaint = new Paint(1);
        textPaint.setColor(-8075900);
        textPaint.setTextSize(56f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", 1));
        this.textPaint = textPaint;

        this.animatorSet = new AnimatorSet();
    }

    /**
     * Draws a 48 by 64 outline centred on (x, y), with two prongs reaching 20 above its top at
     * x-12 and x+12, and a cable 24 below it that turns 32 sideways: left when forward, right
     * otherwise. The alpha argument overwrites linePaint's alpha on each call.
     */
    public final void drawPlug(Canvas canvas, float x, float y, boolean forward, int alpha) {
        Paint linePaint = this.linePaint;
        linePaint.setAlpha(alpha);

        float dir = forward ? 1f : -1f;
        float plugW = 48f;
        float plugH = 64f;
        float prongLen = 40f;

        float left = x - plugW / 2f;
        float right = x + plugW / 2f;
        float top = y - plugH / 2f;
        float bottom = y + plugH / 2f;
        canvas.drawRect(left, top, right, bottom, linePaint);

        // Prongs
        float prongY = y - plugH / 2f - 20f;
        canvas.drawLine(x - 12f, top, x - 12f, prongY, linePaint);
        canvas.drawLine(x + 12f, top, x + 12f, prongY, linePaint);

        // Cable
        float cableY = y + plugH / 2f + 24f;
        canvas.drawLine(x, bottom, x, cableY, linePaint);
        canvas.drawLine(x, cableY, x - dir * prongLen * 0.8f, cableY, linePaint);
    }

    /**
     * Once called, unplugged stays true for every later playAnimation, which resets neither it nor
     * the colours.
     */
    public final void showUnplugged() {
        this.unplugged = true;
        this.ringRed = 245;
        this.ringGreen = 115;
        this.ringBlue = 106;
        this.linePaint.setColor(-691350); // red
        this.textPaint.setColor(-691350);
        this.colors = CollectionsKt.listOf(new Integer[]{-30080, -44462, -18611, -1});
        this.label = "UNPLUGGED";
    }

    public final void playAnimation() {
        this.playing = false;
        this.detached = false;
        this.particles.clear();
        this.ringRadius = 0f;
        this.ringAlpha = 0f;
        this.alpha = 1f;
        this.progress = 0f;

        // Timeline on one set: plug 0-600 ms, ring 400-900, particles 400-1800 and fade 1200-1800,
        // so a whole run lasts 1800 ms.
        ValueAnimator plugAnim = ValueAnimator.ofFloat(0f, 1f);
        plugAnim.setDuration(600);
        plugAnim.setInterpolator(new DecelerateInterpolator());
        plugAnim.addUpdateListener(new PlugAnimatorUpdateListener(this, 0));

        ValueAnimator ringAnim = ValueAnimator.ofFloat(0f, 1f);
        ringAnim.setDuration(500);
        ringAnim.setStartDelay(400);
        ringAnim.setInterpolator(new DecelerateInterpolator());
        ringAnim.addUpdateListener(new PlugAnimatorUpdateListener(this, 1));

        ValueAnimator fadeAnim = ValueAnimator.ofFloat(1f, 0f);
        fadeAnim.setDuration(600);
        fadeAnim.setStartDelay(1200);
        fadeAnim.addUpdateListener(new PlugAnimatorUpdateListener(this, 2));

        ValueAnimator particleAnim = ValueAnimator.ofFloat(0f, 1f);
        particleAnim.setDuration(1400);
        particleAnim.setStartDelay(400);
        particleAnim.addUpdateListener(new PlugAnimatorUpdateListener(this, 3));

        AnimatorSet set = this.animatorSet;
        set.addListener(new effects.PlugAnimationEndListener(this));
        set.playTogether(plugAnim, ringAnim, fadeAnim, particleAnim);
        set.start();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        this.animatorSet.cancel();
        this.particles.clear();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.detached || this.alpha <= 0f) {
            return;
        }
        canvas.save();
        int baseAlpha = (int) (this.alpha * 255f);

        // Ring burst
        if (this.ringRadius > 0) {
            // ringInt scales ringAlpha by the base alpha: alpha 1 and ringAlpha 0.8 give 204.
            int ringInt = RangesKt.coerceIn((int) (baseAlpha * this.ringAlpha), 0, 255);
            this.ringPaint.setColor(Color.argb(ringInt, this.ringRed, this.ringGreen, this.ringBlue));
            canvas.drawCircle(this.centerX, this.centerY, this.ringRadius, this.ringPaint);

            // Outer rings
            for (int i = 1; i < 4; i++) {
                // The three echoes sit 10, 20 and 30 px outside the ring, each 50 less opaque and
                // floored at 0: from 204 they get 154, 104 and 54.
                this.ringPaint.setColor(Color.argb(Math.max(0, ringInt - i * 50), this.ringRed, this.ringGreen, this.ringBlue));
                canvas.drawCircle(this.centerX, this.centerY, this.ringRadius + i * 10f, this.ringPaint);
            }
        }

        // Draw plugs
        float plugProgress = this.unplugged ? this.progress : (1f - this.progress);
        // At full plugProgress the plugs sit 0.9 of the way to targetX: on a 1000 px wide view
        // that is 0.35 × 1000 × 0.9 = 315 px either side. When plugging in, they start apart and
        // meet at the centre as progress goes from 0 to 1; unplugged reverses this.
        float spread = (this.targetX - this.centerX) * plugProgress * 0.9f;
        drawPlug(canvas, this.centerX - spread, this.centerY, true, baseAlpha);
        drawPlug(canvas, this.centerX + spread, this.centerY, false, baseAlpha);

        // Particles
        for (PlugParticle particle : (List<PlugParticle>) CollectionsKt.toList(this.particles)) {
            // Fade and size follow remaining life: life/maxLife 0.5 at full alpha gives alpha 127
            // and radius 5. A snapshot of the list is iterated.
            int pAlpha = RangesKt.coerceIn((int) (particle.life / particle.maxLife * baseAlpha), 0, 255);
            Paint nGreen = this.particlePaint;
            nGreen.setColor((pAlpha << 24) | (particle.color & 16777215));
            canvas.drawCircle(particle.x, particle.y, (particle.life / particle.maxLife) * 6f + 2f, this.particlePaint);
        }

        // Text
        if (this.progress >= 0.99f) {
            // Text shows only once progress reaches 0.99; the ramp then gives 0.8 of full alpha at
            // 0.99 and full alpha from 1.0, scaled by alpha.
            int textAlpha = (int) (Math.min(1f, (this.progress - 0.95f) / 0.05f) * this.alpha * 255f);
            this.textPaint.setAlpha(textAlpha);
            canvas.drawText(this.label, this.centerX, this.centerY - 100f, this.textPaint);
        }
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = w / 2f;
        this.centerY = h / 2f;
        // The plugs travel toward targetX, 35% of the width right of centre: a 1080 by 1920 view
        // gives centre (540, 960) and targetX 918.
        this.targetX = this.centerX + w * 0.35f;
    }

    public final void setOnCompleteListener(Function0 listener) {
        this.completeListener = listener;
    }

    /** The map's name for playAnimation. */
    public final void play() {
        playAnimation();
    }
}
