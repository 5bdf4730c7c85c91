/*
 * Draws a route as a polyline through points, revealed up to a fraction given by phase, with a
 * wide translucent glow under a flickering core line and spark particles drawn as dots. onDraw
 * reads the public fields running, points, phase, alpha and sparks, and draws nothing until
 * running is true and at least two points are set. While running, the view consumes every touch.
 * Detaching tears down a live animator and hides the view in every case.
 */
package com.plugin.ui.views;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;



import effects.Particle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;


import java.util.ArrayList;
import java.util.List;

public final class LightningRouteView extends View {

    public static final int ZERO = 0;
    public boolean running;
    public final Paint linePaint;
    public final Paint glowPaint;
    public final Paint dotPaint;
    public List<PointF> points = CollectionsKt.emptyList();
    public Function0 listener;
    public final ArrayList<Particle> sparks = new ArrayList<>(48);
    public final List<Integer> colors;
    public ValueAnimator animator;
    public boolean hasStarted;
    public float phase;
    /**
     * Fade factor for drawing, separate from the View's own alpha: onDraw scales every paint by
     * this field, while getFadeAlpha reads the View property.
     */
    public float alpha = 1f;

    public LightningRouteView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        Paint linePaint = new Paint(1);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5f);
        linePaint.setColor(-8395777);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint = linePaint;

        Paint glowPaint = new Paint(1);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(16f);
        glowPaint.setColor(-12604929);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        this.glowPaint = glowPaint;

        Paint dotPaint = new Paint(1);
        dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint = dotPaint;

        this.colors = CollectionsKt.listOf(new Integer[]{-6297089, -4204289, -1});
    }

    @Override
    public final void onDetachedFromWindow() {
        ValueAnimator animator = this.animator;
        if (animator != null) {
            this.animator = null;
            this.listener = null;
            // Update listeners are removed before cancel so the animator calls no more updates on
            // this view; this teardown runs only when an animator exists.
            animator.removeAllUpdateListeners();
            animator.cancel();
            this.running = false;
            setClickable(false);
            this.sparks.clear();
        }
        setVisibility(8);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!this.running || this.points.size() < 2) {
            return;
        }
        int baseAlpha = RangesKt.coerceIn((int) (this.alpha * 255f), 0, 255);
        // The revealed part ends at phase times the last index, clamped to 1 through the last
        // index. With 5 points and phase 0.6, (int) 2.4 gives 2, so segments 0-1 and 1-2 are
        // drawn; phase 0 still draws the first segment.
        int endIdx = RangesKt.coerceIn((int) (this.phase * (this.points.size() - 1)), 1, this.points.size() - 1);
        Path path = new Path();
        path.moveTo((this.points.get(0)).x, (this.points.get(0)).y);
        int integerAscii = 1;
        if (1 <= endIdx) {
            while (true) {
                path.lineTo((this.points.get(integerAscii)).x, (this.points.get(integerAscii)).y);
                if (integerAscii == endIdx) {
                    break;
                } else {
                    integerAscii++;
                }
            }
        }
        // Glow at 45% of the base alpha, 114 when fully opaque, drawn before the core so the core
        // sits on top.
        this.glowPaint.setAlpha(RangesKt.coerceIn((int) (0.45f * baseAlpha), 0, 255));
        canvas.drawPath(path, this.glowPaint);
        Paint linePaint = this.linePaint;
        // The core line flickers with a random brightness each frame
        linePaint.setAlpha(RangesKt.coerceIn((int) (((kotlin.random.Random.Default.nextFloat() * 0.3f) + 0.7f) * baseAlpha), 0, 255));
        canvas.drawPath(path, this.linePaint);
        // Iterating a copy lets sparks change without disturbing this loop.
        for (Particle item : (List<Particle>) CollectionsKt.toList(this.sparks)) {
            // Alpha follows life clamped to 0..1, while the radius uses raw life: life 0.5 at full
            // opacity gives alpha 127 and radius 4.
            int facadeCount = RangesKt.coerceIn((int) (RangesKt.coerceIn(item.life, 0f, 1f) * baseAlpha), 0, 255);
            Paint jungleColor = this.dotPaint;
            // Each dot takes a random palette colour every frame; the shift puts the computed
            // alpha into the top byte over the palette's RGB.
            jungleColor.setColor((facadeCount << 24) | (((Number) this.colors.get(kotlin.random.Random.Default.nextInt(this.colors.size()))).intValue() & 16777215));
            canvas.drawCircle(item.x, item.y, (item.life * 5f) + 1.5f, this.dotPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning running consumes touches while the effect plays and lets them pass through
        // otherwise.
        return this.running;
    }

    /** hasStarted under the name AnimationUpdateDispatcher reads (first-commit name). */
    public final boolean getHasTriggered() {
        return hasStarted;
    }

    /** The view's alpha under the name AnimationUpdateDispatcher writes (first-commit name). */
    public final float getFadeAlpha() {
        return getAlpha();
    }

    public final void setFadeAlpha(float alpha) {
        setAlpha(alpha);
    }
}
