package app.chip;

import com.google.android.material.chip.ChipDrawable;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * kind 0 draws the outline for a Chip, and any other kind for a CircleImageView. The one-argument
 * constructor uses kind 1.
 */
public final class ChipOutlineProvider extends ViewOutlineProvider {
    public int kind;
    public final View view;

    public ChipOutlineProvider(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    public ChipOutlineProvider(CircleImageView circleImageView) {
        this(circleImageView, 1);
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int i = this.kind;
        View ownerView = this.view;
        switch (i) {
            case 0:
                ChipDrawable chipDrawable = ((Chip) ownerView).chipDrawable;
                if (chipDrawable != null) {
                    chipDrawable.getOutline(outline);
                    return;
                } else {
                    // Without a drawable, an alpha of 0 makes the outline cast no shadow.
                    outline.setAlpha(0.0f);
                    return;
                }
            default:
                CircleImageView circleImageView = (CircleImageView) ownerView;
                if (circleImageView.x) {
                    BACKGROUND.getOutline(view, outline);
                    return;
                }
                // The float bounds are rounded outward to whole pixels. A radius of half the width
                // gives a circle, e.g. 48 px wide gives radius 24.
                Rect rect = new Rect();
                circleImageView.f.roundOut(rect);
                outline.setRoundRect(rect, rect.width() / 2.0f);
                return;
        }
    }
}
