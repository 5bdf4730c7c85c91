/*
 * Draws a row of equal-width rounded segments separated by gaps, like a story progress bar.
 * Segments before the active one are fully filled, the active one is filled by its progress
 * fraction, and later ones show only the track. setProgress normalizes its inputs and requests a
 * redraw only when something changed.
 */
package com.plugin.ui.stories;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class StorySegmentsView extends View {

    /**
     * Starts at 1, and setProgress never stores less than 1, so onDraw's division by the count
     * stays valid.
     */
    public int segmentCount;
    public int activeIndex;
    public float activeProgress;
    public final float gapPx;
    public final Paint fillPaint;
    public final Paint trackPaint;
    public final RectF segmentRect;

    public StorySegmentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        segmentCount = 1;
        float fA = getResources().getDisplayMetrics().density;
        // The gap is 4 dp converted to pixels; at density 3.0 that is 12 px.
        gapPx = fA * 4.0F;

        Paint whitePaint = new Paint(1);
        whitePaint.setColor(-1);
        fillPaint = whitePaint;

        Paint translucentPaint = new Paint(1);
        translucentPaint.setColor(1509949439);
        trackPaint = translucentPaint;

        RectF rectF = new RectF();
        segmentRect = rectF;
    }

    public final void setProgress(float activeProgressValue, int totalSegments, int activeSegmentIndex) {
        // Normalizes the inputs. A count below 1 becomes 1, and the index is clamped to
        // 0..count-1, so index 5 with 3 segments becomes 2.
        if (totalSegments < 1) {
            totalSegments = 1;
        }
        int i = RangesKt.coerceIn(activeSegmentIndex, 0, totalSegments - 1);

        // NaN would pass through coerceIn, so it is mapped to 0 first; other values are clamped to
        // 0..1.
        boolean isNaN = Float.isNaN(activeProgressValue);
        float clamped;
        if (isNaN) {
            clamped = 0.0F;
        } else {
            clamped = RangesKt.coerceIn(activeProgressValue, 0.0F, 1.0F);
        }

        // Returns without invalidate when count, index and progress all match the stored values.
        if (totalSegments == segmentCount && i == activeIndex) {
            float prevProgress = activeProgress;
            if (clamped == prevProgress) {
                return;
            }
        }

        segmentCount = totalSegments;
        activeIndex = i;
        activeProgress = clamped;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);

        int total = segmentCount;
        float height = getHeight();
        if (getWidth() > 0 && !(height <= 0.0F)) {
            float width = getWidth();
            float gap = gapPx;
            // For example, width 300, 3 segments and gap 8 give 284 px available, about 94.7 px
            // per segment, and a second segment starting near 102.7.
            float availableWidth = width - (total - 1) * gap;
            float segmentWidth = RangesKt.coerceAtLeast(availableWidth / total, 1.0F);
            // Half the height as the corner radius gives each segment fully rounded ends.
            float radius = height / 2.0F;

            for (int i = 0; i < total; i++) {
                float startX = (segmentWidth + gap) * i;
                RectF segRect = segmentRect;
                segRect.set(startX, 0.0F, startX + segmentWidth, height);
                canvas.drawRoundRect(segRect, radius, radius, trackPaint);

                float fillFraction;
                if (i < activeIndex) {
                    fillFraction = 1.0F;
                } else if (i == activeIndex) {
                    fillFraction = activeProgress;
                } else {
                    fillFraction = 0.0F;
                }

                // Zero-width fills are skipped; a fill is redrawn over the track starting at the
                // same left edge.
                if (fillFraction > 0.0F) {
                    segRect.set(startX, 0.0F, fillFraction * segmentWidth + startX, height);
                    Paint fillPaint2 = fillPaint;
                    canvas.drawRoundRect(segRect, radius, radius, fillPaint2);
                }
            }
        }
    }
}
