/*
 * Runs the button action of dialogs raised from several screens, with the integer kind choosing
 * the branch in onClick. The payload and receiver fields are cast per branch to whatever that
 * branch captured, so the constructor's argument order must match that branch's casts. For
 * example, kind 4 expects the group fragment in payload and the ad in receiver, while kind 3 gets
 * them the other way round through its own constructor. Longer work is started as coroutines on
 * the fragment's lifecycle scope or on a view model's scope, and the fragment branches skip the
 * launch when getLifecycleScope returns null. Kinds 0 to 16 have their own branch, and any other
 * kind sends a caption.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;

import app.map.AudienceUtils;
import kotlin.text.StringsKt;
import app.ui.dialog.InsetDialogBuilder;
import app.update.UpdateChecker;
import app.update.UpdateManifest;
import app.coroutine.AppExtensions;
import app.backup.ChatSettingsFragment2;
import app.backup.DisableBackupTask;
import app.backup.ResultCallback;
import app.backup.BackupViewModel;
import app.chat.MixedListAdapter;

import com.plugin.data.ConversationDto;
import com.plugin.data.DmLocalStore;
import com.plugin.data.GroupAd;
import com.plugin.data.GroupAdsResponse;
import com.plugin.data.GroupMemberDto;
import com.plugin.data.MapAudience;
import com.plugin.data.PassphraseStore;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.ChatSettingsFragment;
import com.plugin.ui.fragments.GroupChatSettingsFragment;
import com.plugin.ui.fragments.MessagesFragment;
import com.plugin.ui.fragments.ProfileFragment;

import java.util.LinkedHashSet;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

/**
 * Dialog button handler shared by several screens; {@link #kind} selects the action,
 * {@link #payload} and {@link #receiver} carry the captured values.
 */
public final class FragmentDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object receiver;

    /**
     * Fixes kind 3 and stores the fragment as receiver and the values as payload, the order the
     * kind-3 branch casts them in.
     */
    public FragmentDialogClickListener(GroupChatSettingsFragment fragment, String[] values) {
        this.kind = 3;
        this.receiver = fragment;
        this.payload = values;
    }

    /**
     * The caller must pick payload and receiver types that match the casts in the branch for this
     * kind; a mismatch throws ClassCastException only when the button is tapped.
     */
    public FragmentDialogClickListener(Object payload, int kind, Object receiver) {
        this.kind = kind;
        this.payload = payload;
        this.receiver = receiver;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                String[] items = (String[]) this.payload;
                ChatFragment chatFragment = (ChatFragment) this.receiver;
                int defaultState = ChatFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(items, "$items");
                Intrinsics.checkNotNullParameter(chatFragment, "this$0");
                // Which is the tapped row, so items must be the same array the dialog was shown
                // with.
                String item = items[which];
                // String switch on the chosen menu entry.
                int hashCode = item.hashCode();
                // Each hash match is confirmed with equals, so an equal hash from another string
                // does nothing, and an unmatched item simply returns.
                if (hashCode != -1151706694) {
                    if (hashCode != -570933426) {
                        if (hashCode == -496179098 && item.equals("Remove chat photo")) {
                            try {
                                // A failed delete is wrapped into a result and dropped, so
                                // loadAvatar still runs and reloads from whatever file state
                                // remains.
                                chatFragment.getAvatarFile().delete();
                            } catch (Throwable error) {
                                kotlin.ResultKt.createFailure(error);
                            }
                            chatFragment.loadAvatar();
                            return;
                        }
                        return;
                    }
                    if (!item.equals("View profile")) {
                        return;
                    }
                    // Opens the profile screen with the contact id under "userId"; the id is
                    // passed as-is, even if null.
                    Pair[] pairs = new Pair[1];
                    Integer contactId = chatFragment.getContactId();
                    pairs[0] = new Pair("userId", contactId);
                    AppExtensions.navigate(chatFragment, 2131296518, 2131297459, androidx.core.os.BundleKt.bundleOf(pairs));
                    return;
                } else if (item.equals("Change chat photo")) {
                    // Opens the gallery picker filtered to images; the picked image is handled by
                    // the fragment's launcher callback.
                    chatFragment.galleryLauncher.launch("image/*");
                    return;
                } else {
                    return;
                }
            }
            case 1: {
                Ref.ObjectRef dialogHolder = (Ref.ObjectRef) this.payload;
                ChatSettingsFragment chatSettingsFragment = (ChatSettingsFragment) this.receiver;
                int defaultState = ChatSettingsFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(dialogHolder, "$job");
                Intrinsics.checkNotNullParameter(chatSettingsFragment, "this$0");
                // The job holder may be empty if the work was never started, so cancel is skipped
                // then, while the toast is still shown.
                Job cancellableJob = (Job) dialogHolder.element;
                if (cancellableJob != null) {
                    cancellableJob.cancel(null);
                }
                chatSettingsFragment.showToast(2131886737);
                return;
            }
            case 2: {
                GroupChatSettingsFragment groupChatSettingsFragment = (GroupChatSettingsFragment) this.payload;
                Integer num = (Integer) this.receiver;
                int defaultValue = GroupChatSettingsFragment.defaultValue;
                Intrinsics.checkNotNullParameter(groupChatSettingsFragment, "this$0");
                // The isPublic flag is set before the launch, so while it stays true, further taps
                // return without launching a second save.
                if (groupChatSettingsFragment.isPublic) {
                    return;
                }
                androidx.lifecycle.LifecycleCoroutineScope scope = groupChatSettingsFragment.getLifecycleScope();
                if (scope != null) {
                    groupChatSettingsFragment.isPublic = true;
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (launched, cont) -> FetchRetentionTaskKt.saveRetentionChoice(groupChatSettingsFragment, num, cont));
                    return;
                }
                return;
            }
            case 3: {
                GroupChatSettingsFragment groupChatSettingsFragment = (GroupChatSettingsFragment) this.receiver;
                String[] values = (String[]) this.payload;
                int defaultValue = GroupChatSettingsFragment.defaultValue;
                Intrinsics.checkNotNullParameter(groupChatSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(values, "$values");
                androidx.lifecycle.LifecycleCoroutineScope scope = groupChatSettingsFragment.getLifecycleScope();
                if (scope != null) {
                    // Which is passed to the task together with the values array, so the tapped
                    // index picks the option it applies.
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (launched, cont) -> new UpdateGroupPolicyTask(groupChatSettingsFragment, values, which).run(cont));
                }
                // The dialog is dismissed even when no scope was available and nothing was
                // launched.
                dialog.dismiss();
                return;
            }
            case 4: {
                GroupChatSettingsFragment groupChatSettingsFragment = (GroupChatSettingsFragment) this.payload;
                GroupAd groupAd = (GroupAd) this.receiver;
                int defaultValue = GroupChatSettingsFragment.defaultValue;
                Intrinsics.checkNotNullParameter(groupChatSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(groupAd, "$ad");
                androidx.lifecycle.LifecycleCoroutineScope scope = groupChatSettingsFragment.getLifecycleScope();
                if (scope != null) {
                    // Only the tapped Withdraw button reaches here; the confirmation dialog built
                    // in kind 6 is what captures this ad.
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (launched, cont) -> WithdrawGroupAdTaskKt.withdrawGroupAd(groupChatSettingsFragment, groupAd, cont));
                    return;
                }
                return;
            }
            case 5: {
                GroupChatSettingsFragment groupChatSettingsFragment = (GroupChatSettingsFragment) this.payload;
                GroupMemberDto groupMemberDto = (GroupMemberDto) this.receiver;
                int defaultValue = GroupChatSettingsFragment.defaultValue;
                Intrinsics.checkNotNullParameter(groupChatSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(groupMemberDto, "$target");
                androidx.lifecycle.LifecycleCoroutineScope scope = groupChatSettingsFragment.getLifecycleScope();
                if (scope != null) {
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (launched, cont) -> new RemoveMemberTask(groupChatSettingsFragment, groupMemberDto).run(cont));
                    return;
                }
                return;
            }
            case 6: {
                List list = (List) this.payload;
                GroupChatSettingsFragment groupChatSettingsFragment = (GroupChatSettingsFragment) this.receiver;
                // An empty list does nothing; otherwise which indexes the ad list that the dialog
                // was shown with.
                if (!list.isEmpty()) {
                    GroupAd groupAd = (GroupAd) list.get(which);
                    int defaultValue = GroupChatSettingsFragment.defaultValue;
                    Context context = groupChatSettingsFragment.getContext();
                    if (context != null) {
                        InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                        insetDialogBuilder.withTitle("Withdraw this ad?");
                        insetDialogBuilder.withMessage("\uD83D\uDCE2 " + groupAd.getContent() + "\n\nIt will stop appearing in the group chat.");
                        // Opens a second confirmation whose Withdraw button is a kind-4 listener
                        // carrying the same fragment and ad.
                        insetDialogBuilder.withNegativeButton("Withdraw", new FragmentDialogClickListener(groupChatSettingsFragment, 4, groupAd));
                        insetDialogBuilder.withPositiveButton("Cancel", null);
                        insetDialogBuilder.show();
                        return;
                    }
                    return;
                }
                return;
            }
            case 7: {
                GroupAdsResponse groupAdsResponse = (GroupAdsResponse) this.payload;
                GroupChatSettingsFragment groupChatSettingsFragment = (GroupChatSettingsFragment) this.receiver;
                // A cap of zero or less means the group cannot post ads, so a message is shown
                // instead of the editor.
                if (groupAdsResponse.getCap() <= 0) {
                    int defaultValue = GroupChatSettingsFragment.defaultValue;
                    groupChatSettingsFragment.showMessage("This group needs more members before it can run ads.");
                    return;
                }
                int defaultValue = GroupChatSettingsFragment.defaultValue;
                Context context = groupChatSettingsFragment.getContext();
                if (context != null) {
                    EditText editText = new EditText(context);
                    editText.setHint("Ad text (max 280 chars)");
                    // The length filter stops input at 280 characters, matching the hint.
                    editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(280)});
                    editText.setTextColor(context.getColor(2131099764));
                    editText.setHintTextColor(context.getColor(2131099762));
                    InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                    insetDialogBuilder.withTitle("Post an ad");
                    insetDialogBuilder.withMessage("This gets posted into the group chat periodically until you withdraw it. It's auto-removed if you leave or are removed from the group.");
                    insetDialogBuilder.withCustomView(editText);
                    insetDialogBuilder.withNegativeButton("Post", new AdTextDialogListener(editText, groupChatSettingsFragment, 1));
                    insetDialogBuilder.withPositiveButton("Cancel", null);
                    insetDialogBuilder.show();
                    return;
                }
                return;
            }
            case 8: {
                ConversationDto conversationDto = (ConversationDto) this.payload;
                MessagesFragment messagesFragment = (MessagesFragment) this.receiver;
                int defaultState = MessagesFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(conversationDto, "$conv");
                Intrinsics.checkNotNullParameter(messagesFragment, "this$0");
                // Clearing to null removes the custom name, so the conversation falls back to the
                // contact's own name.
                DmLocalStore.INSTANCE.setCustomName(conversationDto.getContactId(), null);
                // The list is refreshed only while the fragment still has a view binding; after
                // that the stored change alone remains.
                if (messagesFragment.binding != null) {
                    MixedListAdapter conversationsAdapter = messagesFragment.convsAdapter;
                    if (conversationsAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("convsAdapter");
                        throw null;
                    }
                    conversationsAdapter.notifyDataSetChanged();
                    MessagesFragment.refreshListsWithDefaults(messagesFragment, false, false, 3);
                    return;
                }
                return;
            }
            case 9: {
                String target = (String) this.payload;
                ProfileFragment profileFragment = (ProfileFragment) this.receiver;
                int zeroValue = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(target, "$target");
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                try {
                    profileFragment.startActivity(new Intent("android.intent.action.VIEW", StringsKt.startsWith(target, "http", false) ? Uri.parse(target) : Uri.parse("https://" + target)));
                    return;
                } catch (Exception ignored) {
                    profileFragment.showToast("Couldn't open that link");
                    return;
                }
            }
            case 10: {
                Function1 onPick = (Function1) this.payload;
                String current = (String) this.receiver;
                List audienceOptions = AudienceUtils.audienceOptions;
                Intrinsics.checkNotNullParameter(onPick, "$onPick");
                Intrinsics.checkNotNullParameter(current, "$current");
                // The tapped index is ignored; the callback receives the captured current value
                // after MapAudience normalizes it.
                onPick.invoke(MapAudience.INSTANCE.normalize(current));
                return;
            }
            case 11: {
                EditText input = (EditText) this.payload;
                ChatSettingsFragment2 chatSettingsFragment2 = (ChatSettingsFragment2) this.receiver;
                int initialState = ChatSettingsFragment2.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(input, "$input");
                Intrinsics.checkNotNullParameter(chatSettingsFragment2, "this$0");
                Editable text = input.getText();
                // A null Editable counts as empty text, which then fails the length check below.
                String passphrase = text != null ? text.toString() : null;
                if (passphrase == null) {
                    passphrase = "";
                }
                // Passphrases shorter than 4 characters are rejected before anything is stored.
                if (passphrase.length() < 4) {
                    chatSettingsFragment2.showMessage("Use at least 4 characters");
                    return;
                }
                PassphraseStore passphraseStore = PassphraseStore.INSTANCE;
                String passphraseFor = passphraseStore.passphraseFor(0);
                // The previous slot-0 passphrase is pushed to history before being replaced, which
                // is what lets older messages stay readable.
                if (passphraseFor != null) {
                    passphraseStore.pushHistory(0, passphraseFor);
                }
                passphraseStore.remember(0, passphrase);
                // Reloads user data after the new passphrase is remembered.
                chatSettingsFragment2.getViewModel().fetchUser();
                chatSettingsFragment2.showMessage("Shared passphrase rotated \uD83D\uDD04 — old messages kept");
                return;
            }
            case 12: {
                Context dialogContext = (Context) this.payload;
                ChatSettingsFragment2 chatSettingsFragment2 = (ChatSettingsFragment2) this.receiver;
                int initialState = ChatSettingsFragment2.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(dialogContext, "$dctx");
                Intrinsics.checkNotNullParameter(chatSettingsFragment2, "this$0");
                // The application context is captured instead of the dialog's, so the result
                // callback does not hold the dialog once it is gone.
                Context applicationContext = dialogContext.getApplicationContext();
                BackupViewModel viewModel = chatSettingsFragment2.getViewModel();
                ResultCallback resultCallback = new ResultCallback(chatSettingsFragment2, applicationContext, 1);
                // Launched in the view model's scope, so the task runs for as long as the view
                // model lives, not only while the dialog is shown.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (launched, cont) -> new DisableBackupTask(viewModel, resultCallback).run(cont));
                return;
            }
            case 13: {
                ChatSettingsFragment2 chatSettingsFragment2 = (ChatSettingsFragment2) this.payload;
                List ids = (List) this.receiver;
                int initialState = ChatSettingsFragment2.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(chatSettingsFragment2, "this$0");
                Intrinsics.checkNotNullParameter(ids, "$ids");
                // Starts the passphrase prompts with both counters at 0 over the captured id list.
                chatSettingsFragment2.promptPassphrases(0, 0, ids);
                return;
            }
            case 14: {
                Function1 onDone = (Function1) this.payload;
                LinkedHashSet chosen = (LinkedHashSet) this.receiver;
                Intrinsics.checkNotNullParameter(onDone, "$onDone");
                Intrinsics.checkNotNullParameter(chosen, "$chosen");
                // The callback gets a copy, so later changes to the dialog's own set do not reach
                // the caller's result.
                onDone.invoke(new LinkedHashSet(chosen));
                return;
            }
            case 15: {
                Activity activity = (Activity) this.payload;
                UpdateManifest updateManifest = (UpdateManifest) this.receiver;
                UpdateChecker updateChecker = UpdateChecker.INSTANCE;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(updateManifest, "$m");
                // Records the latest version code as dismissed in the "update_checker"
                // preferences; apply writes in the background.
                activity.getSharedPreferences("update_checker", 0).edit().putLong("dismissed_version", updateManifest.latestVersionCode).apply();
                dialog.dismiss();
                return;
            }
            case 16: {
                Function1 onSetLimit = (Function1) this.payload;
                Ref.IntRef value = (Ref.IntRef) this.receiver;
                Intrinsics.checkNotNullParameter(onSetLimit, "$onSetLimit");
                Intrinsics.checkNotNullParameter(value, "$value");
                // The IntRef is read at tap time, so the callback gets the value the stepper last
                // set.
                onSetLimit.invoke(Integer.valueOf(value.element));
                return;
            }
            default: {
                Function1 onSend = (Function1) this.payload;
                EditText caption = (EditText) this.receiver;
                Intrinsics.checkNotNullParameter(onSend, "$onSend");
                Intrinsics.checkNotNullParameter(caption, "$caption");
                Editable text = caption.getText();
                String captionText = text != null ? text.toString() : null;
                // A blank caption is sent as null.
                onSend.invoke((captionText == null || (captionText = StringsKt.trim(captionText).toString()) == null || captionText.length() == 0) ? null : captionText);
                return;
            }
        }
    }
}
