package app.tasks;

import android.content.Context;

import com.plugin.R;
import com.plugin.data.ConversationDto;
import com.plugin.data.GroupDto;
import com.plugin.ui.MainActivity;
import com.plugin.ui.fragments.MessagesFragment;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One callback class whose behavior is picked by variant. Variants 0 and 1 take a Boolean.
 * Variants 6 and 12 open a chat. Variants 2–5 and 7–11 take a JSONObject. The default variant maps
 * a user id to its stored state.
 */
public final class MessagesFragmentCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final MessagesFragment fragment;

    public MessagesFragmentCallback(MessagesFragment fragment, int i) {
        super(1);
        this.variant = i;
        this.fragment = fragment;
    }

    /**
     * Typed handler for JSON events. Variants 2–5, 7 and 8 only retrigger the search debouncer.
     * Variant 9 sets user state from "state". Variant 10 sets it to true, and 11 or any other
     * variant sets it to false.
     */
    public final void invoke(JSONObject jSONObject) {
        int userId; MessagesFragment messagesFragment;
        int defaultInt;
        switch (this.variant) {
            case 2:
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                this.fragment.searchDebouncer.trigger();
                break;
            case 3:
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                this.fragment.searchDebouncer.trigger();
                break;
            case 4:
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                this.fragment.searchDebouncer.trigger();
                break;
            case 5:
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                this.fragment.searchDebouncer.trigger();
                break;
            case 7:
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                this.fragment.searchDebouncer.trigger();
                break;
            case 8:
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                this.fragment.searchDebouncer.trigger();
                break;
            case 9:
                Intrinsics.checkNotNullParameter(jSONObject, "j");
                String optString2 = jSONObject.optString("userId");
                Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                Number userIdInt = kotlin.text.StringsKt.toIntOrNull(optString2);
                // If userId does not parse, the event is dropped and no state changes.
                if (userIdInt == null) {
                    break;
                } else {
                    userId = userIdInt.intValue();
                    messagesFragment = this.fragment;
                    defaultInt = MessagesFragment.DEFAULT_INT;
                    messagesFragment.getViewModel().recordState(userId, Intrinsics.areEqual(jSONObject.optString("state"), "active"));
                    return;
                }
            case 10:
                Intrinsics.checkNotNullParameter(jSONObject, "j");
                String optString3 = jSONObject.optString("userId");
                Intrinsics.checkNotNullExpressionValue(optString3, "optString(...)");
                Number userIdInt3 = kotlin.text.StringsKt.toIntOrNull(optString3);
                if (userIdInt3 == null) {
                    break;
                } else {
                    userId = userIdInt3.intValue();
                    messagesFragment = this.fragment;
                    defaultInt = MessagesFragment.DEFAULT_INT;
                    messagesFragment.getViewModel().setUserState(userId, true);
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(jSONObject, "j");
                String optString4 = jSONObject.optString("userId");
                Intrinsics.checkNotNullExpressionValue(optString4, "optString(...)");
                Number userIdInt4 = kotlin.text.StringsKt.toIntOrNull(optString4);
                if (userIdInt4 == null) {
                    break;
                } else {
                    userId = userIdInt4.intValue();
                    messagesFragment = this.fragment;
                    defaultInt = MessagesFragment.DEFAULT_INT;
                    messagesFragment.getViewModel().setUserState(userId, false);
                    return;
                }
        }
    }

    @Override
    public final Object invoke(Object value) {
        int defaultInt;
        MessagesFragment messagesFragment;
        switch (this.variant) {
            case 0:
                boolean targetState = ((Boolean) value).booleanValue();
                // Variants 0 and 1 pass the same id for false and differ only on true.
                int onSuccess = targetState ? 2131886505 : 2131886497;
                defaultInt = MessagesFragment.DEFAULT_INT;
                messagesFragment = this.fragment;
                Context k = messagesFragment.getContext();
                // When k() returns null, no toast is shown, but the callback still
                // returns the unit value.
                if (k != null) {
                    android.widget.Toast.makeText(k, onSuccess, 0).show();
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                boolean targetState2 = ((Boolean) value).booleanValue();
                int onSuccess2 = targetState2 ? 2131886504 : 2131886497;
                defaultInt = MessagesFragment.DEFAULT_INT;
                messagesFragment = this.fragment;
                Context k2 = messagesFragment.getContext();
                if (k2 != null) {
                    android.widget.Toast.makeText(k2, onSuccess2, 0).show();
                }
                return kotlin.Unit.INSTANCE;
            // These variants only forward to the typed JSON handler.
            case 2:
                invoke((JSONObject) value);
                return kotlin.Unit.INSTANCE;
            case 3:
                invoke((JSONObject) value);
                return kotlin.Unit.INSTANCE;
            case 4:
                invoke((JSONObject) value);
                return kotlin.Unit.INSTANCE;
            case 5:
                invoke((JSONObject) value);
                return kotlin.Unit.INSTANCE;
            case 6:
                ConversationDto conv = (ConversationDto) value;
                Intrinsics.checkNotNullParameter(conv, "conv");
                defaultInt = MessagesFragment.DEFAULT_INT;
                this.fragment.beforeOpenChat();
                androidx.fragment.app.FragmentActivity host = this.fragment.getActivity();
                // Only a MainActivity host opens the direct message. With any other host, or none,
                // beforeOpenChat has still run.
                MainActivity ma = (MainActivity) (host instanceof MainActivity ? host : null);
                if (ma != null) {
                    ma.openDirectMessage(conv.getContactId(), conv.getContactUsername());
                }
                return kotlin.Unit.INSTANCE;
            case 7:
                invoke((JSONObject) value);
                return kotlin.Unit.INSTANCE;
            case 8:
                invoke((JSONObject) value);
                return kotlin.Unit.INSTANCE;
            case 9:
                invoke((JSONObject) value);
                return kotlin.Unit.INSTANCE;
            case 10:
                invoke((JSONObject) value);
                return kotlin.Unit.INSTANCE;
            case 11:
                invoke((JSONObject) value);
                return kotlin.Unit.INSTANCE;
            case 12:
                GroupDto group = (GroupDto) value;
                Intrinsics.checkNotNullParameter(group, "group");
                defaultInt = MessagesFragment.DEFAULT_INT;
                this.fragment.beforeOpenChat();
                androidx.fragment.app.Fragment launchWith = this.fragment;
                Integer groupId = group.getId();
                String str = group.getName();
                // A null group name is passed as "" so the groupName argument is never null.
                if (str == null) {
                    str = "";
                }
                app.chat.nav.FragmentNav.navigate(launchWith, R.id.mainFragment, R.id.groupChatFragment, androidx.core.os.BundleKt.bundleOf(new kotlin.Pair("groupId", groupId), new kotlin.Pair("groupName", str)));
                return kotlin.Unit.INSTANCE;
            default:
                // Returns field e of the pair stored for this user id, or null when userStates has
                // no entry.
                int i = ((Number) value).intValue();
                defaultInt = MessagesFragment.DEFAULT_INT;
                kotlin.Pair pair = (kotlin.Pair) this.fragment.getViewModel().seenById.get(i);
                if (pair != null) {
                    value = pair.getFirst();
                } else {
                    value = null;
                }
                return value;
        }
    }
}
