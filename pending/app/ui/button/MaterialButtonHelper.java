/*
 * Builds and updates a button's layered background. updateBackground makes a fill shape, an
 * outline shape and a ripple mask from the current shape model. It stacks fill and outline in a
 * LayerDrawable inside an InsetDrawable, wraps that in a RippleDrawable and sets it on the button.
 * The other methods reach back into that stack through getShapeDrawable and getRippleLayer to
 * change shape or stroke without a rebuild. Both return null until updateBackground has run, so
 * before that the other methods only record values. updateInsets rebuilds unless updatesPaused is
 * set, and shifts the button padding by the inset change.
 */
package app.ui.button;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import androidx.core.view.ViewCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

public final class MaterialButtonHelper {
    public final MaterialButton button;
    public ShapeAppearanceModel shapeAppearanceModel;
    /**
     * Insets in pixels around both background layers. They take effect only when updateBackground
     * builds the InsetDrawable.
     */
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int strokeWidth;
    public int cornerRadius;
    public PorterDuff.Mode backgroundTintMode;
    public android.content.res.ColorStateList backgroundTint;
    public android.content.res.ColorStateList strokeColor;
    public android.content.res.ColorStateList rippleColor;
    public MaterialShapeDrawable rippleMask;
    public RippleDrawable rippleDrawable;
    public int rippleStrokeWidth;
    public boolean isToggled;
    public boolean useThemeRipple = false;
    /**
     * When true, updateInsets stores new insets and adjusts padding without rebuilding the
     * background.
     */
    public boolean updatesPaused = false;
    public boolean isCheckable = false;
    public boolean useDefaultLayer = true;
    /**
     * Follows the stack built in updateBackground. Ripple layer 0 is the InsetDrawable, whose
     * LayerDrawable holds the outline at index 0 and the fill at index 1. So true returns the
     * outline and false the fill, and the result is null when no background has been built yet.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean isToggled) {
        if (this.rippleDrawable == null || this.rippleDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (MaterialShapeDrawable)
                ((LayerDrawable) ((android.graphics.drawable.InsetDrawable)
                        this.rippleDrawable.getDrawable(0)).getDrawable())
                        .getDrawable(!isToggled ? 1 : 0);
    }

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * Stores the model so the next rebuild uses it, and also pushes it to the live fill, outline
     * and mask so the current background changes at once.
     */
    public final void updateShapeAppearance(ShapeAppearanceModel newModel) {
        this.shapeAppearanceModel = newModel;
        MaterialShapeDrawable drawable = getShapeDrawable(false);

        if (drawable != null) {
            drawable.setShapeAppearanceModel(newModel);
        }

        MaterialShapeDrawable activeDrawable = getShapeDrawable(true);
        if (activeDrawable != null) {
            activeDrawable.setShapeAppearanceModel(newModel);
        }

        if (getRippleLayer() != null) {
            getRippleLayer().setShapeAppearanceModel(newModel);
        }
    }

    /**
     * Padding is read before the insets change so the padding can be shifted by the difference.
     */
    public final void updateInsets(int top, int bottom) {
        MaterialButton btn = this.button;
        int start = ViewCompat.getPaddingStart(btn);
        int paddingTop = btn.getPaddingTop();
        int end = ViewCompat.getPaddingEnd(btn);
        int paddingBottom = btn.getPaddingBottom();
        int prevTop = this.insetTop;
        int prevBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;

        // While paused, the new insets are kept and only take effect on the next updateBackground.
        if (!this.updatesPaused) {
            updateBackground();
        }

        // Top and bottom padding move by the inset change, so content stays inside the background.
        // Example: padding top 10, old insetTop 4, new 6 gives padding 12.
        ViewCompat.setPaddingRelative(
                btn,
                start,
                (paddingTop + this.insetTop) - prevTop,
                end,
                ((paddingBottom + this.insetBottom) - prevBottom));
    }

    public final void updateBackground() {
        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
        MaterialButton btn = this.button;
        android.content.Context ctx = btn.getContext();
        shapeDrawable.initializeElevationOverlay(ctx);
        DrawableCompat.setTintList(shapeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            DrawableCompat.setTintMode(shapeDrawable, mode);
        }
        float cornerRadiusF = this.cornerRadius;
        ColorStateList stroke = this.strokeColor;
        // The stroke width is taken from the cornerRadius field and written straight into
        // drawableState, so invalidateSelf follows to redraw.
        shapeDrawable.drawableState.strokeWidth = cornerRadiusF;
        shapeDrawable.invalidateSelf();
        shapeDrawable.setStrokeColor(stroke);

        MaterialShapeDrawable outlineDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
        // Tint 0 leaves the outline with a transparent fill, so only its stroke can show.
        outlineDrawable.setTint(0);
        float rippleCornerRadius = this.cornerRadius;
        // The outline stroke gets a theme colour looked up by attribute id only when
        // useThemeRipple is set; otherwise it is 0, which is transparent.
        int autoTintColor =
                this.useThemeRipple ? com.google.android.material.color.MaterialColors.getColor(btn, 2130968876) : 0;
        outlineDrawable.drawableState.strokeWidth = rippleCornerRadius;
        outlineDrawable.invalidateSelf();
        outlineDrawable.setStrokeColor(ColorStateList.valueOf(autoTintColor));

        MaterialShapeDrawable rippleMaskDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
        this.rippleMask = rippleMaskDrawable;
        // Tinted -1, which is opaque white, so the ripple is confined to the full shape of the
        // mask.
        DrawableCompat.setTint(rippleMaskDrawable, -1);

        ColorStateList safeRippleColor = com.google.android.material.ripple.RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);

        // The order is what getShapeDrawable relies on: outline at index 0 and fill at index 1,
        // with the fill drawn on top.
        Drawable[] layers = {outlineDrawable, shapeDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        int l = this.insetLeft;
        int t = this.insetTop;
        int r = this.insetRight;
        int b = this.insetBottom;
        // Insets apply here around both layers, so changing them needs a rebuild, which
        // updateInsets performs.
        InsetDrawable inset = new InsetDrawable(layerDrawable, l, t, r, b);

        MaterialShapeDrawable maskDrawable = this.rippleMask;
        this.rippleDrawable = new RippleDrawable(safeRippleColor, inset, maskDrawable);
        btn.setInternalBackground(this.rippleDrawable);

        // The fill gets its elevation from rippleStrokeWidth. It also takes the button's current
        // drawable state so state-based colours match immediately.
        MaterialShapeDrawable activeDrawable = getShapeDrawable(false);

        if (activeDrawable != null) {
            activeDrawable.setElevation(this.rippleStrokeWidth);
            activeDrawable.setState(btn.getDrawableState());
        }
    }

    /**
     * Reapplies stroke width and colour to the existing layers without a rebuild. The outline is
     * only updated when the fill exists.
     */
    public final void updateTint() {
        MaterialShapeDrawable drawable = getShapeDrawable(false);
        MaterialShapeDrawable activeDrawable = getShapeDrawable(true);

        if (drawable != null) {
            float cornerRadiusF = this.cornerRadius;
            ColorStateList stroke = this.strokeColor;

            drawable.drawableState.strokeWidth = cornerRadiusF;
            drawable.invalidateSelf();
            drawable.setStrokeColor(stroke);

            if (activeDrawable != null) {
                float rCorner = this.cornerRadius;
                int rippleColorInt =
                        (this.useThemeRipple ? com.google.android.material.color.MaterialColors.getColor(this.button, 2130968876) : 0);
                activeDrawable.drawableState.strokeWidth = rCorner;
                activeDrawable.invalidateSelf();
                activeDrawable.setStrokeColor(ColorStateList.valueOf(rippleColorInt));
            }
        }
    }

    /**
     * With the layers added by updateBackground, the ripple holds the content at index 0 and the
     * mask at index 1, so the mask is returned. Index 2 is used if a third layer exists, and null
     * is returned when there is no second layer.
     */
    public final Shapeable getRippleLayer() {
        if (this.rippleDrawable == null || this.rippleDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (this.rippleDrawable.getNumberOfLayers() > 2) {
            return (Shapeable) this.rippleDrawable.getDrawable(2);
        }
        return (Shapeable) this.rippleDrawable.getDrawable(1);
    }
}
