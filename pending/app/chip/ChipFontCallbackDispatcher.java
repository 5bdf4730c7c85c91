package app.chip;

import com.google.android.material.chip.ChipDrawable;

import app.font.FontCallback;
import app.font.FontCallbackHolder;
import app.support.CompatHelper;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

// Kind 0 is Chip's fontCallback (TextAppearanceFontCallback.onFontRetrieved); in the comment below, H0 is
// ChipDrawable.shouldDrawText.
/**
 * kind 0 targets a Chip, and any other kind targets a FontCallbackHolder.
 */
public final class ChipFontCallbackDispatcher extends CompatHelper {
    public final int kind;
    public final Object target;

    public ChipFontCallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(int reason) {
        switch (this.kind) {
            case 0:
                return;
            default:
                FontCallbackHolder fontCallbackHolder = (FontCallbackHolder) this.target;
                fontCallbackHolder.cancelled = true;
                FontCallback fontCallback = (FontCallback) fontCallbackHolder.callbackRef.get();
                if (fontCallback != null) {
                    fontCallback.onCancelled();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onTypefaceLoaded(Typeface typeface, boolean synchronous) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                Chip chip = (Chip) obj;
                ChipDrawable chipDrawable = chip.chipDrawable;
                // The text is set again, chosen by the drawable's H0 flag, then laid out and
                // redrawn so the new typeface takes effect.
                chip.setText(chipDrawable.shouldDrawText ? chipDrawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // In the holder kind, only asynchronous loads mark it cancelled; synchronous ones
                // are ignored.
                if (synchronous) {
                    return;
                }
                FontCallbackHolder fontCallbackHolder = (FontCallbackHolder) obj;
                fontCallbackHolder.cancelled = true;
                FontCallback fontCallback = (FontCallback) fontCallbackHolder.callbackRef.get();
                if (fontCallback != null) {
                    fontCallback.onCancelled();
                    return;
                }
                return;
        }
    }
}
