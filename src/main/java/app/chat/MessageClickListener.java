/*
 * Click listener that passes its bound message to a caller-supplied action. Both values of kind
 * take the same path, so kind does not change behaviour, and the action's return value is ignored.
 */
package app.chat;

import android.view.View;

import com.plugin.data.MessageDto;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class MessageClickListener implements View.OnClickListener {
    public final int kind;
    public final Function1 action;
    public final MessageDto message;

    public MessageClickListener(Function1 action, MessageDto message, int kind) {
        this.kind = kind;
        this.action = action;
        this.message = message;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Function1 action = this.action;
        MessageDto msg = this.message;
        switch (kind) {
            case 0:
                // A null message makes checkNotNullParameter throw before the action runs.
                Intrinsics.checkNotNullParameter(msg, "$msg");
                action.invoke(msg);
                return;
            default:
                Intrinsics.checkNotNullParameter(msg, "$msg");
                action.invoke(msg);
                return;
        }
    }
}
