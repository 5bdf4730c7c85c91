package app.tasks;

import android.os.BaseBundle;
import android.text.Editable;

import app.binding.CardItemBinding;

import com.plugin.data.MessageDto;
import com.plugin.ui.fragments.ChatFragment;

import java.util.List;
import kotlin.Unit;

/**
 * Kind decides what invoke returns: 0 the contact id, 1 the title text, 4 a boolean, and every
 * other kind runs runAction and returns unit.
 */
public final class ChatFragmentAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ChatFragment fragment;

    public ChatFragmentAction(ChatFragment fragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    public final void runAction() {
        ChatFragment fragment = this.fragment;
        switch (this.kind) {
            case 2: {
                int flag = ChatFragment.FLAG;
                fragment.refreshComposer();
                return;
            }
            case 3: {
                int flag = ChatFragment.FLAG;
                fragment.getViewModel().reload();
                return;
            }
            default:
                // Nothing is redrawn when binding or adapter is null.
                if (fragment.binding != null) {
                    androidx.recyclerview.widget.ListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        List messages = adapter.getCurrentList();
                        int size = messages.size();
                        // redraw every snap row
                        for (int i = 0; i < size; i++) {
                            MessageDto m = (MessageDto) messages.get(i);
                            if ("snap".equals(m.getMessageType())) {
                                // Each snap row is notified alone at its index with count 1, so i
                                // must equal the row's position in the adapter list.
                                adapter.notifyItemRangeChanged(i, 1, "p41c_snap_row");
                            }
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int fallback = -1;
        ChatFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                BaseBundle arguments = fragment.getArguments();
                // Missing arguments give -1. A bundle lacking "contactId" gives 0, since getInt
                // defaults to 0.
                return arguments != null ? arguments.getInt("contactId") : fallback;
            }
            case 1: {
                BaseBundle arguments = fragment.getArguments();
                if (arguments != null) {
                    String username = arguments.getString("contactUsername");
                    if (username != null) {
                        return username;
                    }
                }
                // Falls back to "Chat" when the arguments or the username are missing.
                return "Chat";
            }
            case 2:
                runAction();
                return unit;
            case 3:
                runAction();
                return unit;
            case 4: {
                CardItemBinding binding = fragment.binding;
                boolean hidden;
                if (binding != null) {
                    Editable text = binding.messageInput.getText();
                    // True only when the input is empty and the selected index is not -1. With no
                    // binding, the result is false.
                    if ((text == null || kotlin.text.StringsKt.isBlank(text)) && fragment.getSelectedIndex() != -1) {
                        hidden = true;
                    } else {
                        hidden = false;
                    }
                } else {
                    hidden = false;
                }
                return hidden;
            }
            default:
                runAction();
                return unit;
        }
    }
}
