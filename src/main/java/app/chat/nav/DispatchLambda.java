/*
 * One Function1 class whose kind picks the behaviour, with target and extra holding captured
 * objects whose types depend on kind. invoke routes by kind to a handler chosen by argument type:
 * kinds 3 and 6 take a Boolean to onToggled, kinds 4, 7, 9, 10 and 11 take a String to
 * onTextSubmitted, and kinds 5, 8 and 12 take a Number to onIndexChanged. Each handler switches on
 * kind again, so kinds without their own case fall to that handler's default branch. Every call
 * returns Unit.
 */
package app.chat.nav;

import android.content.Context;
import android.widget.TextView;

import app.media2.ContentFactory;
import app.media2.DirectTarget;
import app.media2.MediaDraft;
import app.media2.SnapCacheKt;
import app.media2.SnapSender;
import app.media2.UploadState;
import app.tasks.FetchRetentionTaskKt;
import app.tasks.FragmentDialogClickListener;
import app.tasks.ImageUploadTaskKt;
import app.tasks.ImageUploadTask2Kt;

import com.plugin.data.GroupRetentionRepo;
import com.plugin.data.MapMeDto;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.GroupChatFragment;
import com.plugin.ui.fragments.GroupChatSettingsFragment;
import com.plugin.ui.fragments.MapFragment;


import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * Parameters come in the order target, kind, extra, which differs from the field order.
     */
    public DispatchLambda(Object target, int kind, Object extra) {
        super(1);
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Kind 5 retitles a dialog, kind 8 handles a retention pick, and kind 12 falls to the default
     * callback.
     */
    public final void onIndexChanged(int i) {
        int kind = this.kind;
        Object extra = this.extra;
        Object target = this.target;
        switch (kind) {
            case 5:
                // The same formatted string goes to setTitle and, if the view is found, to the
                // alertTitle TextView. Any exception, such as a failed cast, is swallowed and the
                // title stays as it was.
                try {
                    androidx.appcompat.app.AlertDialog alertDialog = (androidx.appcompat.app.AlertDialog) target;
                    String string = ((Context) extra).getString(2131886728, Integer.valueOf(i));
                    alertDialog.setTitle(string);
                    TextView textView = alertDialog.findViewById(androidx.appcompat.R.id.alertTitle);
                    if (textView != null) {
                        textView.setText(string);
                    }
                } catch (Exception ignored) {
                }
                return;
            case 8:
                GroupChatSettingsFragment groupChatSettingsFragment = (GroupChatSettingsFragment) target;
                GroupRetentionRepo groupRetentionRepo = GroupRetentionRepo.INSTANCE;
                // getOrNull yields null for an index outside the list, so an out-of-range pick
                // passes null to normalize instead of throwing.
                Integer retention = groupRetentionRepo.normalize((Integer) kotlin.collections.CollectionsKt.getOrNull((List) extra, i));
                int defaultValue = GroupChatSettingsFragment.defaultValue;
                Integer currentRetention = groupRetentionRepo.normalize(groupChatSettingsFragment.selectedRetentionHours);
                // Nothing happens when the normalized new and current values match.
                if (!Intrinsics.areEqual(retention, currentRetention)) {
                    // Keeping messages for the same time or longer needs a confirmation first.
                    if (retention != null && (currentRetention == null || retention.intValue() <= currentRetention.intValue())) {
                        Context context = groupChatSettingsFragment.getContext();
                        if (context != null) {
                            // A null current value selects the enabling title and button text;
                            // otherwise the change variants are used.
                            boolean enabling = currentRetention == null;
                            com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                            dialogBuilder.setTitle(enabling ? 2131886865 : 2131886867);
                            dialogBuilder.setMessage(context.getString(2131886864, groupChatSettingsFragment.formatRetention(context, retention)));
                            dialogBuilder.setNegativeButton(2131886863, null);
                            // This branch saves nothing itself; the positive button hands the
                            // fragment and the retention value to FragmentDialogClickListener with
                            // kind 2.
                            dialogBuilder.setPositiveButton(enabling ? 2131886866 : 2131886868, new FragmentDialogClickListener(groupChatSettingsFragment, 2, retention));
                            dialogBuilder.show();
                        }
                    } else if (!groupChatSettingsFragment.isPublic) {
                        androidx.lifecycle.LifecycleCoroutineScope lifecycleScope = groupChatSettingsFragment.getLifecycleScope();
                        if (lifecycleScope != null) {
                            groupChatSettingsFragment.isPublic = true;
                            kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> FetchRetentionTaskKt.saveRetentionChoice(groupChatSettingsFragment, retention, cont));
                        }
                    }
                }
                return;
            default:
                ((kotlin.jvm.functions.Function1) target).invoke(((List) extra).get(i));
                return;
        }
    }

    public final void onTextSubmitted(String str) {
        int kind = this.kind;
        Object extra = this.extra;
        Object target = this.target;
        switch (kind) {
            case 4:
                BuildersLaunch:
                {
                    ChatFragment chatFragment = (ChatFragment) target;
                    // Kind 4 uploads the extra bytes with str as text on the fragment's lifecycle
                    // scope, taken through LifecycleOwnerKt, so there is no null check as in kind
                    // 7.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(chatFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> ImageUploadTask2Kt.uploadImageMessage(chatFragment, (byte[]) extra, str, cont));
                }
                return;
            case 7:
                GroupChatFragment groupChatFragment = (GroupChatFragment) target;
                int defaultState = GroupChatFragment.DEFAULT_STATE;
                androidx.lifecycle.LifecycleCoroutineScope lifecycleScope = groupChatFragment.getLifecycleScope();
                // With no lifecycle scope, the group image upload is skipped silently.
                if (lifecycleScope != null) {
                    kotlinx.coroutines.BuildersKt.launch(lifecycleScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> ImageUploadTaskKt.uploadGroupImage(groupChatFragment, (byte[]) extra, str, cont));
                }
                return;
            case 9:
                Intrinsics.checkNotNullParameter(str, "v");
                // Kind 9 compares against a current audience held as a String target, and kind 10
                // compares against MapMeDto.getAudience(). Either kind applies the audience only
                // when it changed.
                if (!Intrinsics.areEqual(str, (String) target)) {
                    MapFragment.applyMapAudience((MapFragment) extra, str);
                }
                return;
            case 10:
                Intrinsics.checkNotNullParameter(str, "v");
                if (!Intrinsics.areEqual(str, ((MapMeDto) target).getAudience())) {
                    MapFragment.applyMapAudience((MapFragment) extra, str);
                }
                return;
            default:
                // The callback runs first, then the dialog held in the ObjectRef is dismissed. If
                // that element was never set, the callback has already run when the
                // uninitialized-property exception for "dlg" is thrown.
                Intrinsics.checkNotNullParameter(str, "v");
                ((kotlin.jvm.functions.Function1) target).invoke(str);
                Object dialog = ((kotlin.jvm.internal.Ref.ObjectRef) extra).element;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dlg");
                    throw null;
                }
                ((androidx.appcompat.app.AlertDialog) dialog).dismiss();
                return;
        }
    }

    public final void onToggled(boolean z) {
        int kind = this.kind;
        Object extra = this.extra;
        Object target = this.target;
        switch (kind) {
            case 3:
                ChatFragment chatFragment = (ChatFragment) target;
                MediaDraft mediaDraft = (MediaDraft) extra;
                int defaultState = ChatFragment.DEFAULT_STATE;
                // Sending needs a contact id other than -1 and an added fragment. Each path that
                // does not enqueue, including a null ContentFactory or a null Context, releases
                // the draft's file through SnapCacheKt.releaseFile instead.
                if (chatFragment.getContactId() != -1 && chatFragment.isAdded()) {
                    ContentFactory contentFactory = chatFragment.resolvePassphraseParams();
                    if (contentFactory == null) {
                        ConcurrentHashMap.KeySetView files = SnapCacheKt.files;
                        SnapCacheKt.releaseFile(mediaDraft.file);
                    } else {
                        Context context = chatFragment.getContext();
                        if (context == null) {
                            ConcurrentHashMap.KeySetView files = SnapCacheKt.files;
                            SnapCacheKt.releaseFile(mediaDraft.file);
                        } else {
                            SnapSender snapSender = SnapSender.INSTANCE;
                            // enqueue returns a client message id, which is used to look up the
                            // current UploadState in the eventsStateRef map. Only when a state is
                            // found is a local snapshot put into the view model under that id.
                            String clientMessageId = snapSender.enqueue(context, mediaDraft, new DirectTarget(chatFragment.getContactId()), contentFactory, z);
                            UploadState uploadState = (UploadState) ((Map) SnapSender.eventsStateRef.getValue()).get(clientMessageId);
                            if (uploadState != null) {
                                chatFragment.getViewModel().putLocalMessage(chatFragment.buildLocalSnapshot(uploadState), clientMessageId);
                            }
                        }
                    }
                } else {
                    ConcurrentHashMap.KeySetView files = SnapCacheKt.files;
                    SnapCacheKt.releaseFile(mediaDraft.file);
                }
                return;
            default:
                // Reached by kind 6, which hands the draft and flag to GroupChatFragment.sendSnap.
                GroupChatFragment.sendSnap((GroupChatFragment) target, (MediaDraft) extra, z);
                return;
        }
    }

    /**
     * Kinds outside 3 to 12 do nothing and return Unit. A null argument for the Boolean or Number
     * kinds throws when it is unboxed.
     */
    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object target = this.target;
        Object extra = this.extra;
        int kind = this.kind;
        switch (kind) {
            case 3:
                onToggled((Boolean) obj);
                return unit;
            case 4:
                onTextSubmitted((String) obj);
                return unit;
            case 5:
                onIndexChanged(((Number) obj).intValue());
                return unit;
            case 6:
                onToggled((Boolean) obj);
                return unit;
            case 7:
                onTextSubmitted((String) obj);
                return unit;
            case 8:
                onIndexChanged(((Number) obj).intValue());
                return unit;
            case 9:
                onTextSubmitted((String) obj);
                return unit;
            case 10:
                onTextSubmitted((String) obj);
                return unit;
            case 11:
                onTextSubmitted((String) obj);
                return unit;
            case 12:
                onIndexChanged(((Number) obj).intValue());
                return unit;
        }
        return unit;
    }
}
