/*
 * Two-argument callback that accepts an item and its view, does nothing and returns Unit.
 * CONVERSATION_HANDLER expects a ConversationDto and GROUP_HANDLER a GroupDto, chosen by kind.
 * Both instances are shared because the handler holds no state beyond kind.
 */
package app.chat;

import android.view.View;

import com.plugin.data.ConversationDto;
import com.plugin.data.GroupDto;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpClickHandler extends Lambda implements Function2 {
    public static final NoOpClickHandler CONVERSATION_HANDLER = new NoOpClickHandler(0);
    public static final NoOpClickHandler GROUP_HANDLER = new NoOpClickHandler(1);
    public final int kind;

    public NoOpClickHandler(int kind) {
        super(2);
        this.kind = kind;
    }

    @Override // T2.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Arguments are cast before they are checked. An item of the wrong type therefore
                // throws ClassCastException, and a null item or view makes checkNotNullParameter
                // throw.
                ConversationDto conversationDto = (ConversationDto) obj;
                View view = (View) obj2;
                Intrinsics.checkNotNullParameter(conversationDto, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                return unit;
            default:
                GroupDto groupDto = (GroupDto) obj;
                View view2 = (View) obj2;
                Intrinsics.checkNotNullParameter(groupDto, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view2, "<anonymous parameter 1>");
                return unit;
        }
    }
}
