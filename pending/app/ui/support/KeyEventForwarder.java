/*
 * Adapts a dialog to KeyEventSink, so that any key sent to dispatchToSuper is handed to the
 * dialog's handleKeyEvent.
 */
package app.ui.support;

import android.view.KeyEvent;

import app.view.KeyEventSink;

public final class KeyEventForwarder implements KeyEventSink {
    public final KeyDispatchingDialog handler;

    public KeyEventForwarder(CompatDialog dialog) {
        this.handler = dialog;
    }

    @Override
    public final boolean dispatchToSuper(KeyEvent keyEvent) {
        return this.handler.handleKeyEvent(keyEvent);
    }
}
