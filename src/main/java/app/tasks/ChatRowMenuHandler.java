/*
 * Builds the long-press popup menus and handles swipe gestures for rows on the messages screen,
 * with the behavior chosen by the kind value given at construction. Kinds 0 and 1 receive a
 * conversation or a group plus the pressed view, and show a popup of MenuEntry items whose click
 * callbacks act on that item through the fragment. Kind 2 and every other kind receive a row
 * position and a restore callback and go through dispatchRestore. Kind 2 reads the conversation
 * adapter and any other kind reads the group adapter. All state is in the two final fields, so one
 * instance can serve repeated calls.
 */
package app.tasks;

import android.view.View;

import app.chat.nav.MuteConversationAction;
import app.chat.ui.ConversationRow;
import app.chat.ui.GroupRow;
import app.chat.ui.MenuEntry;
import app.chat.ui.PopupMenuHelper;

import com.plugin.data.ConversationDto;
import com.plugin.data.DmLocalStore;
import com.plugin.data.GroupDto;
import com.plugin.data.PinnedChats;
import com.plugin.data.TokenManager;
import com.plugin.ui.fragments.MessagesFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Function2 adapter whose two arguments mean different things per kind: (ConversationDto, View)
 * for 0, (GroupDto, View) for 1, and (Number position, Function0 restore) for the rest.
 */
public final class ChatRowMenuHandler extends Lambda implements Function2 {
    /**
     * Selects the branch in both invoke and dispatchRestore; 0 is the DM menu, 1 the group menu, 2
     * the DM swipe, and any other value the group swipe.
     */
    public final int kind;
    /**
     * Supplies the adapters, string resources, dialogs and pin entries used by every branch.
     */
    public final MessagesFragment fragment;

    /**
     * The value 2 passed to super is the Lambda arity, matching the two-argument invoke.
     */
    public ChatRowMenuHandler(MessagesFragment messagesFragment, int i) {
        super(2);
        this.kind = i;
        this.fragment = messagesFragment;
    }

    // Swipe on a row: asks for confirmation, or restores the row when nothing sits at that position.
    public final void dispatchRestore(int i, Function0 restore) {
        // Looks up the row at the swiped position in the adapter's current list. Only a row
        // carrying a DTO opens a dialog, and the restore callback is handed to that dialog, so the
        // row is restored either right here or later by the dialog.
        int kind = this.kind;
        MessagesFragment fragment = this.fragment;
        GroupDto groupDto = null;
        ConversationDto conversationDto = null;
        switch (kind) {
            case 2: {
                androidx.recyclerview.widget.ListAdapter messageAdapter = fragment.convsAdapter;
                List currentList = messageAdapter.getCurrentList();
                // getOrNull returns null for an out-of-range position instead of throwing, e.g.
                // position 5 in a three-row list, which leads to an immediate restore.
                ConversationRow conversationRow = (ConversationRow) kotlin.collections.CollectionsKt.getOrNull(currentList, i);
                if (conversationRow != null) {
                    conversationDto = conversationRow.conversation;
                }
                if (conversationDto == null) {
                    restore.invoke();
                } else {
                    fragment.showDmConfirmDialog(conversationDto, restore);
                }
                return;
            }
            default: {
                androidx.recyclerview.widget.ListAdapter messageAdapter = fragment.groupsAdapter;
                List currentList = messageAdapter.getCurrentList();
                GroupRow groupRow = (GroupRow) kotlin.collections.CollectionsKt.getOrNull(currentList, i);
                if (groupRow != null) {
                    groupDto = groupRow.group;
                }
                if (groupDto == null) {
                    restore.invoke();
                } else {
                    fragment.showGroupRemoveDialog(groupDto, restore);
                }
                return;
            }
        }
    }

    /**
     * Dispatches on kind. Each branch casts its arguments to the types listed for that kind, so a
     * caller that passes other types gets a ClassCastException. Every branch returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        MessagesFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                ConversationDto conv = (ConversationDto) obj;
                View view = (View) obj2;
                int i = MessagesFragment.requestId;
                // A fragment that is no longer added has no valid context for getString or the
                // popup, so the press is ignored.
                if (fragment.isAdded()) {
                    DmLocalStore dmLocalStore = DmLocalStore.INSTANCE;
                    boolean zIsMuted = dmLocalStore.isMuted(conv.getContactId());
                    // Title fallback order: stored custom name, then a non-blank contact name,
                    // then the username. For example, a null custom name and a contact name of "
                    // " give the username.
                    String strCustomName = dmLocalStore.customName(conv.getContactId());
                    if (strCustomName == null) {
                        strCustomName = conv.getContactName();
                        if (strCustomName == null || kotlin.text.StringsKt.isBlank(strCustomName)) {
                            strCustomName = null;
                        }
                        if (strCustomName == null) {
                            strCustomName = conv.getContactUsername();
                        }
                    }
                    // Fixed at four slots, but createPinItem may return null for slot 0, and that
                    // slot is dropped before display.
                    MenuEntry[] menuEntryArr = new MenuEntry[4];
                    menuEntryArr[0] = fragment.createPinItem(PinnedChats.Kind.DM, conv.getContactId());
                    String strO2 = fragment.getString(2131886603);
                    String strO3 = fragment.getString(2131886604);
                    ConversationActionCallback clickCallback = new ConversationActionCallback(fragment, conv, 0);
                    menuEntryArr[1] = new MenuEntry("\u270f\ufe0f", strO2, strO3, false, clickCallback);
                    // Icon and label both follow the current mute state, so a muted chat shows the
                    // unmute choice, and MuteConversationAction receives the same flag to know
                    // which way to toggle.
                    String str = zIsMuted ? "\ud83d\udd14" : "\ud83d\udd07";
                    String strO = fragment.getString(zIsMuted ? 2131886611 : 2131886594);
                    String strO4 = fragment.getString(2131886595);
                    MuteConversationAction clickCallback2 = new MuteConversationAction(conv, zIsMuted, fragment);
                    menuEntryArr[2] = new MenuEntry(str, strO, strO4, false, clickCallback2);
                    String strO5 = fragment.getString(2131886502);
                    String strO6 = fragment.getString(2131886495);
                    ConversationActionCallback clickCallback3 = new ConversationActionCallback(fragment, conv, 1);
                    // The fourth MenuEntry argument is true only for this last entry; the other
                    // three pass false.
                    menuEntryArr[3] = new MenuEntry("\ud83d\uddd1\ufe0f", strO5, strO6, true, clickCallback3);
                    // filterNotNull turns the array into a list without the null pin slot, so the
                    // menu has three or four entries.
                    PopupMenuHelper.showPopupMenuDefaults(view, kotlin.collections.ArraysKt.filterNotNull(menuEntryArr), strCustomName, false, 40);
                }
                return unit;
            }
            case 1: {
                GroupDto group = (GroupDto) obj;
                View view2 = (View) obj2;
                int i = MessagesFragment.requestId;
                if (fragment.isAdded()) {
                    // The group menu depends on two independent flags: whether the role string
                    // equals "admin" and whether the current user id matches the group creator.
                    boolean modForward = Intrinsics.areEqual(group.getRole(), "admin");
                    int userId = TokenManager.INSTANCE.getUserId();
                    boolean z = group.getCreatedBy() == userId;
                    String name = group.getName();
                    // A missing group name gives an empty popup title rather than null.
                    String str2 = name == null ? "" : name;
                    // Entries are appended in display order. For example, an admin who is not the
                    // creator, with a pin entry, gets pin, callbacks 0, 1, 2, the setting action,
                    // callback 3, then callback 5: seven entries. A non-admin creator without a
                    // pin gets 0, 1, the setting action and 4.
                    kotlin.collections.builders.ListBuilder items = new kotlin.collections.builders.ListBuilder();
                    MenuEntry pinItem = fragment.createPinItem(PinnedChats.Kind.GROUP, group.getId());
                    if (pinItem != null) {
                        items.add(pinItem);
                    }
                    String strO7 = fragment.getString(2131886530);
                    String strO8 = fragment.getString(2131886531);
                    GroupActionCallback clickCallback4 = new GroupActionCallback(fragment, group, 0);
                    items.add(new MenuEntry("\u2699\ufe0f", strO7, strO8, false, clickCallback4));
                    String strO9 = fragment.getString(2131886502);
                    String strO10 = fragment.getString(2131886500);
                    GroupActionCallback clickCallback5 = new GroupActionCallback(fragment, group, 1);
                    items.add(new MenuEntry("\ud83e\uddf9", strO9, strO10, false, clickCallback5));
                    if (modForward) {
                        String strO11 = fragment.getString(2131886605);
                        String strO12 = fragment.getString(2131886606);
                        GroupActionCallback clickCallback6 = new GroupActionCallback(fragment, group, 2);
                        items.add(new MenuEntry("\u270f\ufe0f", strO11, strO12, false, clickCallback6));
                    }
                    String strO13 = fragment.getString(2131886612);
                    // The admin flag picks the subtitle and is also passed to GroupSettingAction,
                    // so the label and the action stay consistent.
                    String strO14 = fragment.getString(modForward ? 2131886614 : 2131886613);
                    GroupSettingAction clickCallback7 = new GroupSettingAction(fragment, group, modForward, 2);
                    items.add(new MenuEntry("\ud83d\udc65", strO13, strO14, false, clickCallback7));
                    if (modForward) {
                        String strO15 = fragment.getString(2131886584);
                        String strO16 = fragment.getString(2131886585);
                        GroupActionCallback clickCallback8 = new GroupActionCallback(fragment, group, 3);
                        items.add(new MenuEntry("\ud83d\udee0\ufe0f", strO15, strO16, false, clickCallback8));
                    }
                    // Exactly one of these two entries is added, always last and always with the
                    // true flag: callback 4 for the creator and callback 5 for everyone else.
                    if (z) {
                        String strO17 = fragment.getString(2131886523);
                        String strO18 = fragment.getString(2131886524);
                        GroupActionCallback clickCallback9 = new GroupActionCallback(fragment, group, 4);
                        items.add(new MenuEntry("\ud83d\uddd1\ufe0f", strO17, strO18, true, clickCallback9));
                    } else {
                        String strO19 = fragment.getString(2131886549);
                        String strO20 = fragment.getString(2131886551);
                        GroupActionCallback clickCallback10 = new GroupActionCallback(fragment, group, 5);
                        items.add(new MenuEntry("\ud83d\udeaa", strO19, strO20, true, clickCallback10));
                    }
                    PopupMenuHelper.showPopupMenuDefaults(view2, kotlin.collections.CollectionsKt.build(items), str2, false, 40);
                }
                return unit;
            }
            // Positions arrive boxed as Number, so intValue unboxes any numeric type.
            // dispatchRestore re-reads kind to choose the adapter.
            case 2:
                dispatchRestore(((Number) obj).intValue(), (Function0) obj2);
                return unit;
            default:
                dispatchRestore(((Number) obj).intValue(), (Function0) obj2);
                return unit;
        }
    }
}
