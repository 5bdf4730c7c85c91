/*
 * Wraps a window's content so that a window delegate sees key events before the normal view
 * dispatch. A touch that begins outside the layout closes the delegate's first panel. Background
 * resources are resolved through AppCompatResources using the layout's own context.
 */
package app.ui.support;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;
import androidx.appcompat.content.res.AppCompatResources;

import app.ui.theme.ThemedContext;

public final class DecorContentLayout extends ContentFrameLayout {
    public final WindowDelegate delegate;

    public DecorContentLayout(WindowDelegate windowDelegate, ThemedContext context) {
        super(context, null);
        this.delegate = windowDelegate;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The delegate gets the first chance at the key, and the view hierarchy only sees it when
        // the delegate returns false.
        return this.delegate.dispatchKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // A touch that starts outside the bounds closes the panel.
        if (motionEvent.getAction() == 0) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // Each edge has 5 pixels of slack, so near-edge touches still count as inside; in a
            // 100x100 view a touch at x = -5 is kept, while one at x = 106 closes panel 0 and
            // consumes the gesture.
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                WindowDelegate windowDelegate = this.delegate;
                windowDelegate.closePanel(windowDelegate.getPanelState(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final void setBackgroundResource(int resId) {
        setBackgroundDrawable(AppCompatResources.getDrawable(getContext(), resId));
    }
}
