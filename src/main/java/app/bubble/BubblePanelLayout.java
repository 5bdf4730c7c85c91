/*
 * Sends two window events to callbacks instead of to child views: the back key and touches outside
 * the window. Both are consumed even when no callback is set, while every other event takes the
 * normal FrameLayout path.
 */
package app.bubble;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;

// FrameLayout 子类:拦截返回键/外部触控,交给 ChatListPanel 设置的回调。
public final class BubblePanelLayout extends FrameLayout {
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // Fires once per press, on release, and skips presses the system cancelled; the down event
        // is still consumed, so no child ever sees the back key.
        if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            Function0 fn = onBackPressed;
            if (fn != null)
                fn.invoke();
        }
        return true;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_OUTSIDE) {
            return super.dispatchTouchEvent(ev);
        }
        Function0 fn = onOutsideTouch;
        if (fn != null)
            fn.invoke();
        return true;
    }

    public Function0 onBackPressed;

    public Function0 onOutsideTouch;

    public BubblePanelLayout(Context c) {
        super(c);
    }
}
