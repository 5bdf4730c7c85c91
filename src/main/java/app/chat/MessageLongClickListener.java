/*
 * Long-click listener that forwards its message to the adapter's onTextClick callback. All three
 * branches of the switch run the same steps, so kind does not change behaviour.
 */
package app.chat;

import android.view.View;

import com.plugin.data.MessageDto;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class MessageLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final MessageAdapter adapter;
    public final MessageDto message;

    public MessageLongClickListener(MessageAdapter messageAdapter, MessageDto messageDto, int kind) {
        this.kind = kind;
        this.adapter = messageAdapter;
        this.message = messageDto;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                MessageAdapter owner = this.adapter;
                MessageDto msg = this.message;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(msg, "$msg");
                // onTextClick is read at long-click time, not at construction, so a callback set
                // or cleared later on the adapter takes effect.
                Function1 function1 = owner.onTextClick;
                if (function1 != null) {
                    function1.invoke(msg);
                    // Returning true consumes the long press. The false returned when no callback
                    // is set lets the view fall back to its default handling.
                    return true;
                }
                return false;
            case 1:
                int dateType = DateSeparatorViewHolder.TYPE_DATE;
                MessageAdapter owner2 = this.adapter;
                MessageDto msg2 = this.message;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                Intrinsics.checkNotNullParameter(msg2, "$msg");
                Function1 function12 = owner2.onTextClick;
                if (function12 != null) {
                    function12.invoke(msg2);
                    return true;
                }
                return false;
            default:
                int messageType = MessageViewHolder.TYPE_MESSAGE;
                MessageAdapter owner3 = this.adapter;
                MessageDto msg3 = this.message;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                Intrinsics.checkNotNullParameter(msg3, "$msg");
                Function1 function13 = owner3.onTextClick;
                if (function13 != null) {
                    function13.invoke(msg3);
                    return true;
                }
                return false;
        }
    }
}
