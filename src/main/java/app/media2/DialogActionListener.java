/*
 * Handles the button press or list choice of many app dialogs through one
 * DialogInterface.OnClickListener, choosing the action from the kind code fixed at construction.
 * Each case casts first, second and third to the objects its dialog captured, such as fragments,
 * input fields, DTOs and lists, and most cases null-check them with Kotlin's Intrinsics. The case
 * then reads the input and either updates the local stores and the fragment's views directly, or
 * launches a coroutine on a view-model or lifecycle scope. Cases 8, 9 and 10 use the which
 * argument as a list index, and case 6 passes it on. The caller must pass the three objects in the
 * order and with the types the chosen kind expects, or the cast fails with a ClassCastException.
 */
package app.media2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.plugin.data.AdminUserSearchResult;
import com.plugin.data.ConversationDto;
import com.plugin.data.DmLocalStore;
import com.plugin.data.GroupDto;
import com.plugin.data.GroupMemberDto;
import com.plugin.data.MessageDto;
import com.plugin.data.NotificationPrefs;
import com.plugin.data.PassphraseStore;
import com.plugin.data.SocketManager;
import com.plugin.data.TokenManager;
import com.plugin.data.UserDto;
import com.plugin.ui.fragments.AdminFragment;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.ChatSettingsFragment;
import com.plugin.ui.fragments.GroupChatFragment;
import com.plugin.ui.fragments.GroupChatSettingsFragment;
import com.plugin.ui.fragments.MessagesFragment;
import com.plugin.ui.fragments.NotificationSettingsFragment;
import com.plugin.ui.fragments.ProfileFragment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.binding.NotificationSettingsBinding;
import kotlin.collections.CollectionsKt;
import app.image.TonePlayer;
import app.chat.MixedListAdapter;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import app.tasks.AdminActionCallback;
import app.tasks.AdminDemoteCoroutine;
import app.tasks.AdminViewModel;
import app.tasks.ChatViewModel;
import app.tasks.EditMessageJobKt;
import app.tasks.GroupMemberMenuListener;
import app.tasks.MainViewModel;
import app.tasks.MessageEditor;
import app.tasks.ChatViewModel;
import app.tasks.ProfileUpdateCallback;
import app.tasks.UpdateGroupReminderJobKt;
import app.tasks.UpdateGroupTimerCoroutineKt;
import app.tasks.SaveProfileTask;
import app.ui.dialog.InsetDialogBuilder;
import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import app.tasks.GroupChatViewModel;
import kotlinx.coroutines.CoroutineStart;

/**
 * All four fields are final and set only in the constructor, so one instance can serve repeated
 * clicks of the same dialog; every effect goes into the captured objects or the app's singleton
 * stores.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    /**
     * Meaning depends on kind: a BooleanRef in case 0, an input EditText in cases 1, 2, 3, 5 and
     * the default, a list in 4, 8 and 10, a fragment in 6 and 9, and a ConversationDto in 7.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    // Selects which dialog action this listener performs.
    public final int kind;

    /**
     * Stores the arguments as given, with no cast or check, so a mismatched argument only shows up
     * when onClick runs.
     */
    public DialogActionListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                Ref.BooleanRef holdState = (Ref.BooleanRef) first;
                Function1 function1 = (Function1) second;
                SwitchMaterial switchMaterial = (SwitchMaterial) third;
                Intrinsics.checkNotNullParameter((Object) holdState, "$sent");
                Intrinsics.checkNotNullParameter((Object) function1, "$onSend");
                Intrinsics.checkNotNullParameter((Object) switchMaterial, "$sw");
                // The flag is set before the send callback runs, so a dismiss listener holding the
                // same BooleanRef, such as DraftDismissListener, treats the draft as sent and
                // keeps its file.
                holdState.element = true;
                // Passes the switch state at the moment of the click to the send callback and
                // ignores what the callback returns.
                function1.invoke(switchMaterial.isChecked());
                return;
            }
            case 1: {
                EditText editText = (EditText) first;
                AdminFragment adminFragment = (AdminFragment) second;
                AdminUserSearchResult adminUserSearchResult = (AdminUserSearchResult) third;
                Intrinsics.checkNotNullParameter((Object) editText, "$input");
                Intrinsics.checkNotNullParameter((Object) adminFragment, "this$0");
                Intrinsics.checkNotNullParameter((Object) adminUserSearchResult, "$u");
                String obj = editText.getText().toString();
                // Blank means empty or whitespace only; in that case only a warning status is
                // shown and no request is launched.
                if (StringsKt.isBlank(obj)) {
                    adminFragment.showStatus("\u26a0 Password required", true, null);
                } else {
                    AdminViewModel adminViewModel = adminFragment.getViewModel();
                    int userId = adminUserSearchResult.getId();
                    AdminActionCallback adminActionCallback = new AdminActionCallback(adminFragment, 0);
                    // Runs the demote call on the AdminViewModel's own scope with the user id and
                    // the password exactly as typed, without trimming, together with an
                    // AdminActionCallback of kind 0 bound to the fragment.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(adminViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdminDemoteCoroutine(adminViewModel, userId, obj, adminActionCallback, null));
                }
                return;
            }
            case 2: {
                EditText editText2 = (EditText) first;
                ChatFragment chatFragment = (ChatFragment) second;
                CheckBox checkBox = (CheckBox) third;
                Intrinsics.checkNotNullParameter((Object) editText2, "$input");
                Intrinsics.checkNotNullParameter((Object) chatFragment, "this$0");
                Intrinsics.checkNotNullParameter((Object) checkBox, "$cb");
                Editable text = editText2.getText();
                // A null Editable becomes an empty string, so the length check below rejects it.
                String obj2 = text != null ? text.toString() : null;
                if (obj2 == null) {
                    obj2 = "";
                }
                // Length is counted in UTF-16 chars of the untrimmed text: "abc" (3) only shows
                // the toast, while "abcd" (4) goes on.
                if (obj2.length() < 4) {
                    ChatFragment.showToast(chatFragment, "Use at least 4 characters");
                } else {
                    // This code can only switch the shared mode on; when the box is unchecked,
                    // PassphraseStore keeps its previous value.
                    if (checkBox.isChecked()) {
                        PassphraseStore.INSTANCE.setShared(true);
                    }
                    // The passphrase is stored under the contact id first, then the messages are
                    // reloaded, and lockOutgoing is set before updateLockButton runs so that the
                    // redraw sees the new state.
                    PassphraseStore.INSTANCE.remember(chatFragment.getContactId(), obj2);
                    chatFragment.getViewModel().reloadMessages();
                    chatFragment.lockOutgoing = true;
                    chatFragment.updateLockButton();
                    ChatFragment.showToast(chatFragment, "Messages to " + chatFragment.getContactName() + " are now protected \ud83d\udd12");
                }
                return;
            }
            case 3: {
                EditText editText3 = (EditText) first;
                MessageDto messageDto = (MessageDto) second;
                ChatFragment chatFragment2 = (ChatFragment) third;
                Intrinsics.checkNotNullParameter((Object) editText3, "$input");
                Intrinsics.checkNotNullParameter((Object) messageDto, "$msg");
                Intrinsics.checkNotNullParameter((Object) chatFragment2, "this$0");
                // Trims the edit and skips it when it is empty or equal to the current content, so
                // an edit of "  hi " against content "hi" sends nothing.
                String obj3 = StringsKt.trim(editText3.getText().toString()).toString();
                if (obj3.length() > 0 && !Intrinsics.areEqual(obj3, messageDto.getContent())) {
                    ChatViewModel viewModel = chatFragment2.getViewModel();
                    long id = messageDto.getId();
                    // The edit runs on the ChatViewModel's scope with the message id and the
                    // trimmed text.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> EditMessageJobKt.runEditMessageJob(viewModel, id, obj3, cont));
                }
                return;
            }
            case 4: {
                List list = (List) first;
                ChatSettingsFragment chatSettingsFragment = (ChatSettingsFragment) second;
                String str = (String) third;
                // Sends the list to explodeMessages in chunks of at most 5000 items: 12,000 items
                // make three calls of 5000, 5000 and 2000, and an empty list makes none.
                Iterator it = CollectionsKt.chunked(list, 5000).iterator();
                while (it.hasNext()) {
                    SocketManager.INSTANCE.explodeMessages(chatSettingsFragment.getChatId(), (List) it.next());
                }
                // The explode requests go out before the passphrase changes. In shared mode the
                // new passphrase goes through rotateDm, and otherwise it is simply remembered
                // under the chat id.
                if (PassphraseStore.INSTANCE.getShared()) {
                    PassphraseStore.INSTANCE.rotateDm(chatSettingsFragment.getChatId(), str);
                } else {
                    PassphraseStore.INSTANCE.remember(chatSettingsFragment.getChatId(), str);
                }
                chatSettingsFragment.updatePassphraseStatus();
                chatSettingsFragment.showToast("Rotated \ud83d\udd11 \u2014 old messages exploding \ud83d\udca5");
                return;
            }
            case 5: {
                EditText editText4 = (EditText) first;
                MessageDto messageDto2 = (MessageDto) second;
                GroupChatFragment groupChatFragment = (GroupChatFragment) third;
                Intrinsics.checkNotNullParameter((Object) editText4, "$input");
                Intrinsics.checkNotNullParameter((Object) messageDto2, "$msg");
                Intrinsics.checkNotNullParameter((Object) groupChatFragment, "this$0");
                String obj4 = StringsKt.trim(editText4.getText().toString()).toString();
                // Same rule as the direct-chat edit: only trimmed, non-empty, changed text is
                // sent.
                if (obj4.length() > 0 && !Intrinsics.areEqual(obj4, messageDto2.getContent())) {
                    GroupChatViewModel groupViewModel = groupChatFragment.getViewModel();
                    long id2 = messageDto2.getId();
                    // MessageEditor runs the edit on the GroupChatViewModel's scope.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(groupViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MessageEditor(groupViewModel, id2, obj4, null));
                }
                return;
            }
            case 6: {
                GroupChatSettingsFragment groupChatSettingsFragment = (GroupChatSettingsFragment) first;
                int[] iArr = (int[]) second;
                String[] strArr = (String[]) third;
                Intrinsics.checkNotNullParameter((Object) groupChatSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter((Object) iArr, "$hours");
                Intrinsics.checkNotNullParameter((Object) strArr, "$opts");
                // When the fragment has no lifecycle scope, the choice is dropped without
                // feedback.
                LifecycleCoroutineScope scope = groupChatSettingsFragment.lifecycleScopeOrNull();
                if (scope != null) {
                    // The whole hours and label arrays go to the timer coroutine together with the
                    // tapped position i.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> UpdateGroupTimerCoroutineKt.updateGroupTimerCoroutine(groupChatSettingsFragment, iArr, i, strArr, cont));
                    return;
                }
                return;
            }
            case 7: {
                ConversationDto conversationDto = (ConversationDto) first;
                EditText editText5 = (EditText) second;
                MessagesFragment messagesFragment = (MessagesFragment) third;
                Intrinsics.checkNotNullParameter((Object) conversationDto, "$conv");
                Intrinsics.checkNotNullParameter((Object) editText5, "$input");
                Intrinsics.checkNotNullParameter((Object) messagesFragment, "this$0");
                DmLocalStore dmLocalStore = DmLocalStore.INSTANCE;
                int contactId = conversationDto.getContactId();
                Editable text2 = editText5.getText();
                // A null Editable passes null as the custom name, not an empty string.
                dmLocalStore.setCustomName(contactId, text2 != null ? text2.toString() : null);
                // The name is saved first; the list refresh runs only while the view binding
                // exists.
                if (messagesFragment.binding != null) {
                    MixedListAdapter conversationsAdapter = messagesFragment.convsAdapter;
                    if (conversationsAdapter == null) {
                        // Reached when convsAdapter was never assigned; it throws
                        // UninitializedPropertyAccessException.
                        Intrinsics.throwUninitializedPropertyAccessException("convsAdapter");
                        throw null;
                    }
                    // The adapter is notified first so the new name appears, and then the
                    // conversation list is reloaded.
                    conversationsAdapter.notifyDataSetChanged();
                    MessagesFragment.reloadConversations(messagesFragment, false, false, 3);
                    return;
                }
                return;
            }
            case 8: {
                List list2 = (List) first;
                MessagesFragment messagesFragment2 = (MessagesFragment) second;
                GroupDto groupDto = (GroupDto) third;
                Intrinsics.checkNotNullParameter((Object) list2, "$members");
                Intrinsics.checkNotNullParameter((Object) messagesFragment2, "this$0");
                Intrinsics.checkNotNullParameter((Object) groupDto, "$group");
                // getOrNull turns an out-of-range position into a no-op instead of an exception.
                GroupMemberDto groupMemberDto = (GroupMemberDto) CollectionsKt.getOrNull(list2, i);
                if (groupMemberDto != null) {
                    TokenManager tokenManager = TokenManager.INSTANCE;
                    // Tapping your own entry shows a short toast and opens no menu.
                    if (groupMemberDto.getId() == tokenManager.getUserId()) {
                        Toast.makeText(messagesFragment2.getContext(), "That's you", 0).show();
                        return;
                    }
                    Context context = messagesFragment2.getContext();
                    if (context != null) {
                        // z is true for any role other than "admin", null included. It picks the
                        // promote or demote label for the first item and is handed to
                        // GroupMemberMenuListener.
                        boolean z = !Intrinsics.areEqual(groupMemberDto.getRole(), "admin");
                        InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                        String username = groupMemberDto.getUsername();
                        insetDialogBuilder.withTitle("@" + username);
                        // Item positions 0, 1 and 2 mean role change, nickname and removal, in
                        // that order, for the menu listener.
                        insetDialogBuilder.withItems((CharSequence[]) new String[]{z ? "\u2b06\ufe0f  Make admin" : "\u2b07\ufe0f  Make member", "\u270f\ufe0f  Set nickname", "\ud83d\udeab  Remove from group"}, new GroupMemberMenuListener(messagesFragment2, groupDto, groupMemberDto, z));
                        insetDialogBuilder.show();
                        return;
                    }
                    return;
                }
                return;
            }
            case 9: {
                MessagesFragment messagesFragment3 = (MessagesFragment) first;
                GroupDto groupDto2 = (GroupDto) second;
                String str2 = (String) third;
                Intrinsics.checkNotNullParameter((Object) messagesFragment3, "this$0");
                Intrinsics.checkNotNullParameter((Object) groupDto2, "$group");
                Intrinsics.checkNotNullParameter((Object) str2, "$text");
                // The tapped position indexes intervalOptions; a position outside the list throws
                // IndexOutOfBoundsException before anything is launched.
                int intValue = ((Number) messagesFragment3.intervalOptions.get(i)).intValue();
                LifecycleCoroutineScope scope = messagesFragment3.viewLifecycleOwnerOrNull();
                if (scope != null) {
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> UpdateGroupReminderJobKt.runUpdateGroupReminderJob(groupDto2, str2, intValue, messagesFragment3, cont));
                }
                // The dialog is dismissed even when no scope was available and nothing was
                // launched.
                dialogInterface.dismiss();
                return;
            }
            case 10: {
                List list3 = (List) first;
                NotificationSettingsFragment notificationSettingsFragment = (NotificationSettingsFragment) second;
                String[] strArr2 = (String[]) third;
                Intrinsics.checkNotNullParameter((Object) list3, "$keys");
                Intrinsics.checkNotNullParameter((Object) notificationSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter((Object) strArr2, "$labels");
                // keys and labels are parallel arrays: position i gives the stored tone key from
                // keys and the text shown from labels.
                NotificationPrefs.INSTANCE.setDoorbellTone((String) list3.get(i));
                NotificationSettingsBinding fragmentNotificationSettingsBinding = notificationSettingsFragment.binding;
                // The preference is already saved, so a missing binding only skips the label
                // update.
                TextView textView = fragmentNotificationSettingsBinding != null ? fragmentNotificationSettingsBinding.doorbellToneValue : null;
                if (textView != null) {
                    textView.setText(strArr2[i]);
                }
                Context context2 = notificationSettingsFragment.getContext();
                if (context2 != null) {
                    NotificationPrefs notificationPrefs = NotificationPrefs.INSTANCE;
                    // Plays a preview of the chosen tone at the saved doorbell volume when a
                    // Context is available.
                    TonePlayer.playTone(notificationPrefs.getDoorbellVolume(), context2, (String) list3.get(i));
                }
                dialogInterface.dismiss();
                return;
            }
            default: {
                // Every kind other than 0 through 10 runs this profile display-name branch.
                EditText editText6 = (EditText) first;
                UserDto userDto = (UserDto) second;
                ProfileFragment profileFragment = (ProfileFragment) third;
                Intrinsics.checkNotNullParameter((Object) editText6, "$input");
                Intrinsics.checkNotNullParameter((Object) profileFragment, "this$0");
                Editable text3 = editText6.getText();
                String rawName = text3 != null ? text3.toString() : null;
                String obj5 = rawName != null ? StringsKt.trim(rawName).toString() : null;
                if (obj5 == null) {
                    obj5 = "";
                }
                // userDto is not null-checked; a null user counts as having an empty display name.
                String displayName = userDto != null ? userDto.getDisplayName() : null;
                // Compares the trimmed new and old names: " Ann " against "Ann" does nothing,
                // while clearing the field saves "" when the old name was not empty.
                if (!Intrinsics.areEqual(obj5, displayName != null ? StringsKt.trim(displayName).toString() : "")) {
                    MainViewModel viewModel2 = profileFragment.getViewModel();
                    // Sends a map with a single entry, the key "display_name" and the trimmed
                    // text.
                    Map updates = MapsKt.mapOf(new kotlin.Pair<>("display_name", obj5));
                    ProfileUpdateCallback profileUpdateCallback = new ProfileUpdateCallback(profileFragment, 0);
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveProfileTask(viewModel2, updates, profileUpdateCallback, null));
                    return;
                }
                return;
            }
        }
    }
}
