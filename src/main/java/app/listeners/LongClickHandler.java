/*
 * Handles long presses for five targets, chosen by kind, with target cast to match. Kind 0 passes
 * a voice message to its holder's long-click callback. Kinds 1 and 2 hand the pressed view to the
 * one-to-one or group chat typing controller. Kind 3 and the default open the avatar reposition
 * dialog for the current user's avatar or an alias editor's avatar. The returned boolean tells
 * Android whether the press was consumed; false lets the view fall back to its own long-press
 * handling.
 */
package app.listeners;

import android.view.View;

import com.plugin.data.MessageDto;
import com.plugin.data.UserDto;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.GroupChatFragment;
import com.plugin.ui.fragments.ProfileFragment;

import app.backup.AliasEditor;
import app.backup.SettingsResultAction;
import app.tasks.ProfileUpdateCallback;

import app.tasks.AvatarRepositionDialog;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        Object parameter = this.target;
        boolean result = false;
        String avatarUrl;
        switch (kind) {
            case 0:
                boolean handled;
                // handled ends up true whenever the callback is set, even when message is null and
                // nothing was invoked, and false only when no callback exists.
                checkCallback: {
                    VoiceMessageHolder voiceHolder = (VoiceMessageHolder) parameter;
                    Intrinsics.checkNotNullParameter(voiceHolder, "this$0");
                    MessageDto message = voiceHolder.message;
                    if (message != null) {
                        Function1 deleter2 = (Function1) voiceHolder.callbacks.onMessageLongClick;
                        if (deleter2 != null) {
                            deleter2.invoke(message);
                        }
                    }

                    Function1 deleter = (Function1) voiceHolder.callbacks.onMessageLongClick;
                    if (deleter != null) {
                        handled = true;
                        break checkCallback;
                    }

                    handled = false;
                }

                result = handled;
                return result;
            case 1:
                ChatFragment chatFragment = (ChatFragment) parameter;
                int defaultState = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(chatFragment, "this$0");
                Intrinsics.checkNotNull(view);
                boolean lockOutgoing = chatFragment.lockOutgoing;
                // The third argument is false for the one-to-one chat; the group chat passes true.
                chatFragment.typingController.handleLongClick(view, lockOutgoing, false);
                // Always consumes the press, whatever the typing controller did.
                return true;
            case 2:
                GroupChatFragment groupChatFragment = (GroupChatFragment) parameter;
                int groupState = GroupChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(groupChatFragment, "this$0");
                Intrinsics.checkNotNull(view);
                // Group chats get the lock flag from a method, where the one-to-one chat reads a
                // field.
                boolean groupLockOutgoing = groupChatFragment.shouldLockOutgoing();
                groupChatFragment.typingController.handleLongClick(view, groupLockOutgoing, true);
                return true;
            case 3:
                ProfileFragment profileFragment = (ProfileFragment) parameter;
                int zeroValue = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                UserDto selfUser = (UserDto) profileFragment.getViewModel().currentUser.getValue();
                if (selfUser != null) {
                    avatarUrl = selfUser.getAvatarUrl();
                } else {
                    avatarUrl = null;
                }

                String url = avatarUrl;
                // Opens the dialog only for a non-null, non-blank path and only while the
                // fragment's binding exists; otherwise the press is not consumed.
                if (url != null && !StringsKt.isBlank(url) && profileFragment.binding != null) {
                    // The stored value is treated as a path and prefixed with the backend base
                    // URL, so "/a.png" becomes that base followed by "/a.png".
                    url = "https://www.backend.example" + url;
                    ProfileUpdateCallback callback = new ProfileUpdateCallback(profileFragment, 1);
                    AvatarRepositionDialog.show(profileFragment, url, callback);
                    return true;
                }

                return false;
            default:
                AliasEditor aliasEditor = (AliasEditor) parameter;
                Intrinsics.checkNotNullParameter(aliasEditor, "this$0");
                // Unlike kind 3, this path is not checked for blank text; only null is rejected
                // below.
                String path = aliasEditor.avatarUrl;
                // Needs both a path and a fragment view before opening anything.
                if (path != null && aliasEditor.fragment.getView() != null) {
                    // The case-sensitive check keeps any value starting with "http" as it is;
                    // every other value, such as "/u/7.jpg", gets the backend base prepended.
                    if (!StringsKt.startsWith(path, "http", false)) {
                        path = "https://www.backend.example" + path;
                    }

                    // The dialog's result goes to a SettingsResultAction of kind 0 built on this
                    // editor.
                    AvatarRepositionDialog.show(aliasEditor.fragment, path, new SettingsResultAction(aliasEditor, 0));
                    return true;
                }

                return false;
        }
    }
}
