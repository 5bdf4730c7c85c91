/*
 * Routes a text field's editor action to the screen that owns the field, with kind fixing both the
 * owner's class and the response. target is cast to that class on every call, so a kind paired
 * with the wrong owner throws a ClassCastException. The returned boolean tells the platform
 * whether the action was consumed. Most kinds return true only when they acted.
 */
package app.tasks;

import android.view.KeyEvent;
import android.widget.TextView;

import app.backup.AliasEditor;
import app.map.SearchPanel;
import app.listeners.VoiceRecordController;

import com.plugin.ui.fragments.AdminFragment;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.GroupChatFragment;
import com.plugin.ui.fragments.MessagesFragment;
import com.plugin.ui.fragments.PlugsFragment;
import com.plugin.ui.map.MapSettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final int    kind;
    public final Object target;

    public EditorActionListener(int kind, Object obj) {
        this.kind   = kind;
        this.target = obj;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean handled = false;
        int type = kind;
        Object owner = target;
        switch (type) {
            case 0:
                AdminFragment fragment = (AdminFragment) owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only action id 3, the IME search action, submits. Any other action returns false
                // and is left to the platform.
                if (i == 3) {
                    fragment.submitSearch();
                    handled = true;
                }
                return handled;
            case 1:
                ChatFragment fragment2 = (ChatFragment) owner;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                VoiceRecordController ctrl = fragment2.recorder;
                // do not send while a voice recording is being held
                if (ctrl == null || !ctrl.holding) {
                    fragment2.sendMessage();
                }
                // Chat kinds 1 and 2 always report the action as consumed, even when a held
                // recording blocks sending, so the keyboard's default action never runs.
                return true;
            case 2:
                GroupChatFragment fragment3 = (GroupChatFragment) owner;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                VoiceRecordController rec = fragment3.inputController;
                if (rec == null || !rec.holding) {
                    fragment3.sendMessage();
                }
                return true;
            case 3:
                MessagesFragment fragment4 = (MessagesFragment) owner;
                Intrinsics.checkNotNullParameter(fragment4, "this$0");
                if (i == 3) {
                    fragment4.hideKeyboard();
                    handled = true;
                }
                return handled;
            case 4:
                PlugsFragment fragment5 = (PlugsFragment) owner;
                Intrinsics.checkNotNullParameter(fragment5, "this$0");
                if (i == 3) {
                    // This kind requires the text view argument; a null one throws before the
                    // search runs.
                    Intrinsics.checkNotNull(textView);
                    PlugsFragment.onSearchAction(textView);
                    handled = true;
                }
                return handled;
            case 5:
                SearchPanel panel = (SearchPanel) owner;
                Intrinsics.checkNotNullParameter(panel, "this$0");
                // search on the IME search action or a hardware Enter key press
                if ((keyEvent == null || keyEvent.getKeyCode() != 66 || keyEvent.getAction() != 0) && i != 3) {
                    return handled;
                }
                // Traced: an Enter key-down event (code 66, action 0) searches whatever i is. i
                // equal to 3 searches even with no event. An Enter key-up with any other i returns
                // false.
                panel.search();
                handled = true;
                return handled;
            case 6:
                MapSettingsFragment fragment6 = (MapSettingsFragment) owner;
                Intrinsics.checkNotNullParameter(fragment6, "this$0");
                // Action id 6 is the IME done action. The business name is saved and focus leaves
                // the field, yet the method still returns false.
                if (i == 6) {
                    fragment6.saveBusinessName();
                    textView.clearFocus();
                }
                return handled;
            default:
                AliasEditor editor = (AliasEditor) owner;
                Intrinsics.checkNotNullParameter(editor, "this$0");
                // Only action id 6 saves the alias and reports the action as consumed; other
                // actions fall through unhandled.
                if (i != 6) {
                    return handled;
                }
                editor.save();
                handled = true;
                return handled;
        }
    }
}
