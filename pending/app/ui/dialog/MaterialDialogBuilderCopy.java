/*
 * Builds AppCompat alert dialogs with a Material look. The constructor wraps the caller's context
 * in the Material theme overlay, reads four content insets and a background colour from the dialog
 * style, and prepares a MaterialShapeDrawable with the theme's corner radius. create() then
 * installs that drawable, inset by the same amounts, as the window background and attaches an
 * outside-touch listener sized by those insets. The with* methods fill the builder's AlertParams
 * P, either directly or through the parent setters, and take effect only when they run before
 * create(). The inset rectangle and the drawable are computed once per builder and reused by every
 * create() call.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import androidx.core.view.ViewCompat;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.google.android.material.R;
import app.story.DialogActionClickListener;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import java.util.WeakHashMap;

import androidx.appcompat.view.ContextThemeWrapper;

// MaterialAlertDialogBuilder (Material; the background tint at index 4 of R.styleable.MaterialAlertDialog,
// backgroundTint, is in Material after 1.4.0, whose MaterialAlertDialog styleable has the four insets only).
// this.P is AlertDialog.Builder's AlertController.AlertParams. Its members left under first-build names (no
// first-commit line budget): context mContext, items mItems, itemsListener mOnClickListener, titleText mTitle,
// positiveText mPositiveButtonText, neutralText mNeutralButtonText, neutralListener mNeutralButtonListener,
// negativeText mNegativeButtonText, checkedItem mCheckedItem, singleChoice mIsSingleChoice, iconText mMessage
// (withIconRes is setMessage(int));
// the "@Override // app.ui.support.AlertDialogBuilder" comments mean AlertDialog.Builder.
public final class MaterialDialogBuilderCopy extends AlertDialog.Builder {
    /**
     * Absolute left, top, right and bottom insets in pixels. Start and end are already mapped to
     * sides for the layout direction seen at construction.
     */
    public final Rect contentInset;
    /**
     * One drawable per builder: each create() installs this same instance, so dialogs built from
     * one builder share it and its elevation.
     */
    public final MaterialShapeDrawable background;

    /**
     * super() must be the first statement, so the themed context and the overlay id come from
     * static helpers. As a result the overlay attribute is resolved twice, once inside
     * themedContext and once for the theme argument.
     */
    public MaterialDialogBuilderCopy(Context context) {
        // The context and the overlay id both come from resolving the same overlay attribute on
        // the caller's context.
        super(themedContext(context), overlayThemeId(context));
        // AlertDialog.Builder keeps, in P, its own theme wrapper of the context passed to super,
        // so the attributes below are read under the theme the dialog itself will use.
        Context themedContext = this.P.mContext;
        // These two values are the same default style attribute and resource that themedContext
        // uses.
        int defStyleAttr = 2130968622;
        int defStyleRes = 2131951923;
        // Kept for the dialogCornerRadius lookup further down.
        Resources.Theme theme = themedContext.getTheme();
        int[] attrs = R.styleable.MaterialAlertDialog;
        int[] defaultValues = new int[0];
        // Both checks throw when the theme fails Material's requirements, so an incompatible theme
        // fails here at construction rather than when the dialog is shown.
        ThemeEnforcement.checkCompatibleTheme(themedContext, null, defStyleAttr, defStyleRes);
        ThemeEnforcement.checkTextAppearance(themedContext, null, attrs, defStyleAttr, defStyleRes, defaultValues);
        // With no AttributeSet, values come only from the style named by the default attribute in
        // the theme, or else from the default style resource.
        TypedArray ta = themedContext.obtainStyledAttributes(null, attrs, defStyleAttr, defStyleRes);
        // Each inset falls back to a dimension resource when the style leaves its index unset.
        // Indices 2, 3, 1 and 0 feed start, top, end and bottom.
        int paddingStart = ta.getDimensionPixelSize(2, themedContext.getResources().getDimensionPixelSize(2131165772));
        int paddingTop = ta.getDimensionPixelSize(3, themedContext.getResources().getDimensionPixelSize(2131165773));
        int paddingEnd = ta.getDimensionPixelSize(1, themedContext.getResources().getDimensionPixelSize(2131165771));
        int paddingBottom = ta.getDimensionPixelSize(0, themedContext.getResources().getDimensionPixelSize(2131165770));
        ta.recycle();
        // Start and end insets trade places in right-to-left layouts.
        if (themedContext.getResources().getConfiguration().getLayoutDirection() == 1) {
            // With RTL the start inset becomes the right edge. For example, start 24 and end 16
            // give left 16 and right 24.
            contentInset = new Rect(paddingEnd, paddingTop, paddingStart, paddingBottom);
        } else {
            // Left-to-right maps start to left: start 24 and end 16 give left 24 and right 16.
            contentInset = new Rect(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
        // The fallback colour is resolved before anything checks whether the style sets one.
        // MaterialColors.getColor throws, naming this class, when the theme cannot resolve the
        // attribute.
        int defaultColor = MaterialColors.getColor(themedContext, 2130968876, MaterialDialogBuilderCopy.class.getCanonicalName());
        // The attributes are read a second time because the first array has already been recycled.
        TypedArray colorAttrs = themedContext.obtainStyledAttributes(null, attrs, defStyleAttr, defStyleRes);
        // defaultColor is only used when index 4 is unset.
        int color = colorAttrs.getColor(4, defaultColor);
        colorAttrs.recycle();
        // Built from the same style, so the corner shape and other appearance values start from
        // the dialog style before any override below.
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(themedContext, null, defStyleAttr, defStyleRes);
        // Lets the elevation that create() sets tint the fill wherever the theme turns the
        // elevation overlay on.
        materialShapeDrawable.initializeElevationOverlay(themedContext);
        // A single colour for every state.
        materialShapeDrawable.setFillColor(ColorStateList.valueOf(color));
        // android.R.attr.dialogCornerRadius only exists from API 28, so older versions keep the
        // default shape.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue tv = new TypedValue();
            // resolveData true follows references to the final value. An attribute the theme
            // doesn't set makes resolveAttribute return false and leaves tv at its default type,
            // which the check below rejects.
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, tv, true);
            Resources resources = this.P.mContext.getResources();
            // getDimension converts whatever data tv holds, so this value is only used after the
            // type check. For example, 28dp at a density of 2.0 gives 56 pixels.
            float cornerRadius = tv.getDimension(resources.getDisplayMetrics());
            // Type 5 is TypedValue.TYPE_DIMENSION. A radius of any other type, or a negative one,
            // leaves the shape's own corners in place.
            if (tv.type == 5 && cornerRadius >= 0.0f) {
                // toBuilder starts from the style's model, so corner treatments and edges are kept
                // and only the four sizes change.
                ShapeAppearanceModel.Builder builder = materialShapeDrawable.drawableState.shapeAppearanceModel.toBuilder();
                AbsoluteCornerSize fixedCornerSize = new AbsoluteCornerSize(cornerRadius);
                builder.topLeftCornerSize = fixedCornerSize;
                builder.topRightCornerSize = new AbsoluteCornerSize(cornerRadius);
                builder.bottomRightCornerSize = new AbsoluteCornerSize(cornerRadius);
                builder.bottomLeftCornerSize = new AbsoluteCornerSize(cornerRadius);
                // The drawable only changes once the finished model is set here; edits to the
                // builder alone don't reach it.
                materialShapeDrawable.setShapeAppearanceModel(builder.build());
            }
        }
        // Assigned after every branch, so background is set whether or not the radius was applied.
        this.background = materialShapeDrawable;
    }

    /**
     * MaterialAttributes.resolve returns null when the caller's theme lacks the attribute;
     * otherwise data carries the referenced theme id.
     */
    private static int overlayThemeId(Context context) {
        TypedValue value = MaterialAttributes.resolve(context, 2130969337);
        // 0 means the attribute did not resolve, and themedContext then skips the overlay wrapper.
        return value == null ? 0 : value.data;
    }

    /**
     * MaterialThemeOverlay.wrap applies the overlay named by the dialog style. It gives back the
     * context unchanged when the style names none or when that overlay is already applied.
     */
    private static Context themedContext(Context context) {
        int overlayTheme = overlayThemeId(context);
        Context wrapped = MaterialThemeOverlay.wrap(context, null, 2130968622, 2131951923);
        // The context is wrapped a second time only when an overlay theme was found.
        return overlayTheme != 0 ? new ContextThemeWrapper(wrapped, overlayTheme) : wrapped;
    }

    /**
     * The parent's create() runs first, so every with* setting is already applied to the dialog
     * before the window is styled.
     */
    @Override // app.ui.support.AlertDialogBuilder
    public final AlertDialog create() {
        // The window exists only after super.create(), so the background and the touch listener
        // are set afterwards.
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        // Asking for the decor view creates it if needed, so its elevation can be read before the
        // dialog is shown.
        View decorView = window.getDecorView();
        MaterialShapeDrawable materialShapeDrawable = this.background;
        if (materialShapeDrawable instanceof MaterialShapeDrawable) {
            // The shape takes its elevation from the decor view.
            materialShapeDrawable.setElevation(ViewCompat.getElevation(decorView));
        }
        // The same contentInset pads the shape and feeds OutsideTouchListener, so the drawn area
        // and the touch hit test stay aligned.
        InsetDrawable insetDrawable = new InsetDrawable(materialShapeDrawable, this.contentInset.left, this.contentInset.top, this.contentInset.right, this.contentInset.bottom);
        window.setBackgroundDrawable(insetDrawable);
        // Replaces any touch listener already set on the decor view.
        decorView.setOnTouchListener(new OutsideTouchListener(dialog, this.contentInset));
        return dialog;
    }

    @Override // app.ui.support.AlertDialogBuilder
    public final AlertDialog.Builder setMessage(CharSequence charSequence) {
        throw null;
    }

    @Override // app.ui.support.AlertDialogBuilder
    public final AlertDialog.Builder setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    @Override // app.ui.support.AlertDialogBuilder
    public final AlertDialog.Builder setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    @Override // app.ui.support.AlertDialogBuilder
    public final AlertDialog.Builder setTitle(CharSequence charSequence) {
        throw null;
    }

    /**
     * singleChoice and checkedItem are left as they were, so a call made earlier can still apply.
     */
    public final void withItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        // Items replace any list set before, and the listener receives the tapped item's index.
        AlertController.AlertParams alertDialogParams = this.P;
        alertDialogParams.items = items;
        alertDialogParams.itemsListener = listener;
    }

    /**
     * getText keeps any styling spans from the resource, and an unknown id throws
     * Resources.NotFoundException. The same holds for every *Res method below.
     */
    public final void withTitleRes(int titleId) {
        AlertController.AlertParams alertDialogParams = this.P;
        // The text is resolved right away from the themed context.
        CharSequence titleText = alertDialogParams.context.getText(titleId);
        alertDialogParams.titleText = titleText;
    }

    public final void withMessage(String message) {
        // This goes to the parent implementation directly, because this class's setMessage
        // override throws.
        super.setMessage(message);
    }

    /**
     * The listener may be null; the parent's buttons still close the dialog after a click either
     * way.
     */
    public final void withPositiveButtonRes(int textId, final DialogInterface.OnClickListener listener) {
        AlertController.AlertParams alertDialogParams = this.P;
        CharSequence positiveText = alertDialogParams.context.getText(textId);
        alertDialogParams.positiveText = positiveText;
        this.P.mPositiveButtonListener = listener;
    }

    /**
     * Going through the parent sets the same text and listener that withPositiveButtonRes fills
     * directly.
     */
    public final void withPositiveButton(String text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
    }

    /**
     * As with the other *Res methods, the text is fixed when this is called, so a later
     * configuration change does not update it.
     */
    public final void withNeutralButtonRes(int textId, final DialogActionClickListener listener) {
        AlertController.AlertParams alertDialogParams = this.P;
        CharSequence neutralText = alertDialogParams.context.getText(textId);
        alertDialogParams.neutralText = neutralText;
        this.P.mNeutralButtonListener = listener;
    }

    /**
     * Same as withNeutralButtonRes, but with the text given directly instead of looked up.
     */
    public final void withNeutralButton(String text, final DialogInterface.OnClickListener listener) {
        AlertController.AlertParams alertDialogParams = this.P;
        alertDialogParams.neutralText = text;
        alertDialogParams.neutralListener = listener;
    }

    public final void withOnDismissListener(final DialogInterface.OnDismissListener listener) {
        // The dismiss listener runs for every way the dialog closes, a cancel included, and
        // replaces any listener set earlier.
        this.P.mOnDismissListener = listener;
    }

    public final void withNegativeButtonRes(int textId, final DialogInterface.OnClickListener listener) {
        AlertController.AlertParams alertDialogParams = this.P;
        CharSequence negativeText = alertDialogParams.context.getText(textId);
        alertDialogParams.negativeText = negativeText;
        this.P.mNegativeButtonListener = listener;
    }

    public final void withNegativeButton(String text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
    }

    /**
     * A checkedItem of -1 leaves no item checked. In single-choice mode a tap checks the item and
     * calls the listener without closing the dialog.
     */
    public final void withSingleChoiceItems(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
        AlertController.AlertParams alertDialogParams = this.P;
        alertDialogParams.items = items;
        alertDialogParams.itemsListener = listener;
        alertDialogParams.checkedItem = checkedItem;
        // This turns the list into radio-button rows, and nothing in this class sets it back to
        // false.
        alertDialogParams.singleChoice = true;
    }

    /**
     * The id is resolved to text now and stored as iconText; no drawable is loaded.
     */
    public final void withIconRes(int iconId) {
        AlertController.AlertParams alertDialogParams = this.P;
        CharSequence iconText = alertDialogParams.context.getText(iconId);
        alertDialogParams.iconText = iconText;
    }

    public final void withTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * P holds the view until create(), which adds it to the dialog. A view that already has a
     * parent makes that add throw, so each dialog needs its own view.
     */
    public final void withCustomView(View view) {
        this.P.mView = view;
    }
}
