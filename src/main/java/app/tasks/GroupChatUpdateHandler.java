/*
 * Reacts to group-chat events for GroupChatFragment through a one-argument function. In mode 0 the
 * argument is a JSONObject event and the username field acts as the event kind: "message_deleted"
 * removes the message and any other value refreshes it. Mode 1, mode 2 and every other mode take a
 * Boolean success flag and report an unmute, a 1h mute or a 24h mute of @username through
 * showActionResult.
 */
package app.tasks;

import com.plugin.data.MessageDto;
import com.plugin.ui.fragments.GroupChatFragment;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GroupChatUpdateHandler extends Lambda implements Function1 {
    public final int mode;
    public final GroupChatFragment fragment;
    public final String username;

    public GroupChatUpdateHandler(int mode, GroupChatFragment groupChatFragment, String username) {
        super(1);
        this.mode = mode;
        this.fragment = groupChatFragment;
        this.username = username;
    }

    public final void announce(boolean success) {
        int mode = this.mode;
        GroupChatFragment groupChatFragment = this.fragment;
        String name = this.username;
        switch (mode) {
            case 1:
                GroupChatFragment.showActionResult(groupChatFragment, "Unmuted @" + name, success);
                break;
            case 2:
                GroupChatFragment.showActionResult(groupChatFragment, "Muted @" + name + " for 1h in this group", success);
                break;
            default:
                GroupChatFragment.showActionResult(groupChatFragment, "Muted @" + name + " for 24h in this group", success);
                break;
        }
    }

    @Override // functions.UnaryFunction
    public final Object invoke(Object value) {
        Unit result = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                JSONObject jSONObject = (JSONObject) value;
                Intrinsics.checkNotNullParameter(jSONObject, "j");
                int defaultInt = GroupChatFragment.DEFAULT_INT;
                GroupChatFragment groupChatFragment = this.fragment;
                groupChatFragment.getClass();
                // An event with no groupId, or with a null one, applies to whichever group is
                // open; an event with a groupId is ignored unless it matches getGroupId().
                boolean hasGroupId = jSONObject.has("groupId") && !jSONObject.isNull("groupId");
                if (!hasGroupId || jSONObject.optInt("groupId") == groupChatFragment.getGroupId()) {
                    long messageId = jSONObject.optLong("id");
                    // An id of 0 or below, which is also optLong's result when id is missing,
                    // triggers a full reload, but only for events that carry a groupId; without
                    // one the event is dropped.
                    if (messageId <= 0) {
                        if (hasGroupId) {
                            groupChatFragment.reloadTask.run();
                            break;
                        }
                    } else if (Intrinsics.areEqual(this.username, "message_deleted")) {
                        // A deletion that names this group is applied even when the adapter lacks
                        // the message, so removeMessage can be called for an id it does not hold;
                        // without a groupId the message must be present.
                        if (hasGroupId || groupChatFragment.getAdapter().findMessage(messageId) != null) {
                            MessageDto messageDto = groupChatFragment.getAdapter().findMessage(messageId);
                            if (messageDto != null) {
                                groupChatFragment.onMessageRemoved(messageDto);
                            }
                            groupChatFragment.getAdapter().removeMessage(messageId);
                            break;
                        }
                    } else if (groupChatFragment.getAdapter().findMessage(messageId) != null) {
                        groupChatFragment.getAdapter().refreshMessage(messageId);
                        break;
                    }
                }
                break;
            case 1:
                announce(((Boolean) value).booleanValue());
                break;
            case 2:
                announce(((Boolean) value).booleanValue());
                break;
            default:
                announce(((Boolean) value).booleanValue());
                break;
        }
        return result;
    }
}
