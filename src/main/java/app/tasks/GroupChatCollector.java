/*
 * Collects values from several flows of a group chat screen and applies each one to the
 * GroupChatFragment it wraps. The variant fixed at construction decides how emit reads the value:
 * a message list, active upload or voice ids, a refresh tick, a visibility flag, an incoming
 * message, a typing name or the group's details. emit dispatches on the variant and hands off to
 * handleMessages, setViewVisible or refreshIndicator, which switch on that same field again. The
 * pruning of pending messages touches the view model's optimistic map and pending states only
 * while holding its lock. Every path returns Unit.INSTANCE, so emit never suspends.
 */
package app.tasks;

import android.view.View;
import android.widget.TextView;

import app.chat.MessageAdapter;
import app.binding.FragmentGroupChatBinding;
import app.image.AvatarGenerator;
import app.media2.AudioMedia;
import app.media2.SnapSender;
import app.media2.UploadState;
import app.media2.VoicePlayer;
import app.media2.VoiceSender;

import com.plugin.data.GroupDto;
import com.plugin.data.MessageDto;
import com.plugin.ui.fragments.GroupChatFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.internal.Intrinsics;

public final class GroupChatCollector implements FlowCollector {
    /**
     * emit, handleMessages, setViewVisible and refreshIndicator all switch on this value, and any
     * value emit does not list is treated as group details.
     */
    public final int variant;
    public final GroupChatFragment fragment;

    public GroupChatCollector(GroupChatFragment groupChatFragment, int i) {
        this.variant = i;
        this.fragment = groupChatFragment;
    }

    /**
     * Variants 4 and 5 ignore the flag and recompute the empty-state view. Every other variant
     * (only 9 arrives here from emit) shows the progress view when z is true (VISIBLE, 0) and
     * hides it when false (GONE, 8), and does nothing when getBinding returns null.
     */
    public final Object setViewVisible(boolean z) {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        GroupChatFragment groupChatFragment = this.fragment;
        switch (i) {
            case 4:
                GroupChatFragment.refreshEmptyState(groupChatFragment);
                return unit;
            case 5:
                GroupChatFragment.refreshEmptyState(groupChatFragment);
                return unit;
            default:
                FragmentGroupChatBinding fragmentGroupChatBinding = groupChatFragment.getBinding();
                View view = fragmentGroupChatBinding != null ? fragmentGroupChatBinding.progressView : null;
                if (view != null) {
                    view.setVisibility(z ? 0 : 8);
                }
                return unit;
        }
    }

    /**
     * Variant 0 takes a list of MessageDto and pushes it to the adapter. Any other variant (only 1
     * arrives here from emit) takes a list of UploadState and prunes optimistic upload messages.
     * Variant 0 does nothing when the binding is null and throws
     * UninitializedPropertyAccessException if the adapter was never set.
     */
    public final Object handleMessages(List list) {
        switch (this.variant) {
            case 0:
                GroupChatFragment groupChatFragment = this.fragment;
                FragmentGroupChatBinding fragmentGroupChatBinding = groupChatFragment.getBinding();
                Unit unit = Unit.INSTANCE;
                if (fragmentGroupChatBinding != null) {
                    // The scroll position, the last shown message and whether the list was empty
                    // are read before submitList. The FragmentUpdateTask gets the state from
                    // before the update, because reads made after submitList could already see the
                    // new list.
                    boolean atBottom = groupChatFragment.isAtBottom();
                    MessageAdapter messageAdapter = groupChatFragment.adapter;
                    if (messageAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    List list2 = messageAdapter.getCurrentList();
                    Intrinsics.checkNotNullExpressionValue(list2, "getCurrentList(...)");
                    MessageDto messageDto = (MessageDto) kotlin.collections.CollectionsKt.lastOrNull(list2);
                    MessageAdapter messageAdapter2 = groupChatFragment.adapter;
                    if (messageAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    boolean wasEmpty = messageAdapter2.getCurrentList().isEmpty();
                    GroupChatFragment groupChatFragment2 = this.fragment;
                    MessageAdapter messageAdapter3 = groupChatFragment2.adapter;
                    if (messageAdapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    messageAdapter3.submitList(list, new FragmentUpdateTask(groupChatFragment2, messageDto, atBottom, wasEmpty, 1));
                    MessageDto messageDto2 = (MessageDto) groupChatFragment.getViewModel().getReplyDraft().getValue();
                    // The match is by id only. An empty list leaves found false, so the draft is
                    // cleared.
                    if (messageDto2 != null) {
                        // Clears the selection when its message is no longer listed.
                        boolean found = false;
                        // A List is always a Collection, so the scan is skipped only when the list
                        // is empty.
                        if (!(list instanceof Collection) || !list.isEmpty()) {
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                if (((MessageDto) it.next()).getId() == messageDto2.getId()) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (!found) {
                            groupChatFragment.getViewModel().getReplyDraft().setValue(null);
                        }
                    }
                    // The empty state, pending uploads and pending voice views are refreshed after
                    // every message list, whether or not the draft changed.
                    GroupChatFragment.refreshEmptyState(groupChatFragment);
                    GroupChatFragment.refreshPendingUploads(groupChatFragment);
                    GroupChatFragment.refreshPendingVoice(groupChatFragment);
                    // While a voice message is playing, the list is scanned for an audio message
                    // whose parsed id equals VoicePlayer.currentKey. The first match returns at
                    // once and leaves playback alone.
                    String str = VoicePlayer.currentKey;
                    if (str != null) {
                        if (!(list instanceof Collection) || !list.isEmpty()) {
                            for (MessageDto message : (List<MessageDto>) list) {
                                if (Checks.isAudioMessage(message)) {
                                    // A null parse result counts as no match, since its null id
                                    // never equals the non-null key.
                                    AudioMedia audioMedia = Checks.parseAudio(message, new GroupChatCallback2(groupChatFragment, 28));
                                    if (Intrinsics.areEqual(audioMedia != null ? audioMedia.id : null, str)) {
                                        return unit;
                                    }
                                }
                            }
                        }
                        // The message being played is no longer listed.
                        float[] fArr = VoicePlayer.SPEEDS;
                        VoicePlayer.savePosition();
                    }
                }
                return unit;
            default:
                GroupChatFragment groupChatFragment3 = this.fragment;
                int i = GroupChatFragment.DEFAULT_STATE;
                GroupChatViewModel viewModel = groupChatFragment3.getViewModel();
                // Holds the temp ids of uploads still in progress. An empty list makes every
                // eligible optimistic message stale.
                HashSet hashSet = new HashSet();
                Iterator it3 = list.iterator();
                while (it3.hasNext()) {
                    hashSet.add(((UploadState) it3.next()).tempId);
                }
                boolean changed;
                // Drops pending messages whose upload is no longer active.
                synchronized (viewModel.getLock()) {
                    // Only unsent entries (id 0) whose content strips to a local id equal to their
                    // own key, and not in the active set, are picked. Example: with active {a} and
                    // map {a: id 0 with content giving a, b: id 0 with content giving b, c: id
                    // 42}, only b is selected.
                    Set<Map.Entry<String, MessageDto>> setEntrySet = viewModel.getOptimisticByTempId().entrySet();
                    Intrinsics.checkNotNullExpressionValue(setEntrySet, "<get-entries>(...)");
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : setEntrySet) {
                        Map.Entry entry = (Map.Entry) obj;
                        Intrinsics.checkNotNull(entry);
                        String str2 = (String) entry.getKey();
                        MessageDto messageDto3 = (MessageDto) entry.getValue();
                        if (messageDto3.getId() == 0) {
                            SnapSender snapSender = SnapSender.INSTANCE;
                            String strippedId = SnapSender.stripLocalPrefix(messageDto3.getContent());
                            if (strippedId != null && Intrinsics.areEqual(strippedId, str2) && !hashSet.contains(strippedId)) {
                                arrayList.add(obj);
                            }
                        }
                    }
                    // Keys are copied into a separate list before any removal, so the map is not
                    // changed while its entry set is still being iterated.
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    Iterator it4 = arrayList.iterator();
                    while (it4.hasNext()) {
                        arrayList2.add((String) ((Map.Entry) it4.next()).getKey());
                    }
                    Iterator it5 = arrayList2.iterator();
                    while (it5.hasNext()) {
                        String str3 = (String) it5.next();
                        // Each key is dropped from both the optimistic map and pendingStates, so
                        // the two stay in step.
                        viewModel.getOptimisticByTempId().remove(str3);
                        viewModel.pendingStates.remove(str3);
                    }
                    changed = arrayList2.isEmpty() ^ true;
                }
                // publishPending runs outside the lock and only when something was removed. The
                // upload refresh and the list refresh happen either way.
                if (changed) {
                    viewModel.publishPending();
                }
                GroupChatFragment.refreshPendingUploads(this.fragment);
                this.fragment.listRefresh.schedule();
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i = this.variant;
        boolean z2 = false;
        boolean z3 = false;
        switch (i) {
            case 0:
                return handleMessages((List) obj);
            case 1:
                return handleMessages((List) obj);
            case 2:
                ((Number) obj).intValue();
                refreshIndicator();
                return Unit.INSTANCE;
            case 3:
                // Variant 3 receives the set of voice temp ids still active. It prunes pending
                // voice messages the same way variant 1 prunes uploads, except that it reads the
                // id from the content with VoiceSender.extractTempId. A null set makes
                // checkNotNullParameter throw.
                HashSet<String> hashSet = (HashSet) obj;
                GroupChatFragment groupChatFragment = this.fragment;
                int i2 = GroupChatFragment.DEFAULT_STATE;
                GroupChatViewModel viewModel = groupChatFragment.getViewModel();
                Intrinsics.checkNotNullParameter(hashSet, "active");
                synchronized (viewModel.getLock()) {
                    Set<Map.Entry<String, MessageDto>> setEntrySet = viewModel.getOptimisticByTempId().entrySet();
                    Intrinsics.checkNotNullExpressionValue(setEntrySet, "<get-entries>(...)");
                    ArrayList arrayList = new ArrayList();
                    for (Object obj2 : setEntrySet) {
                        Map.Entry entry = (Map.Entry) obj2;
                        Intrinsics.checkNotNull(entry);
                        String str = (String) entry.getKey();
                        MessageDto messageDto = (MessageDto) entry.getValue();
                        if (messageDto.getId() == 0) {
                            VoiceSender voiceSender = VoiceSender.INSTANCE;
                            String tempId = VoiceSender.extractTempId(messageDto.getContent());
                            if (tempId != null && Intrinsics.areEqual(tempId, str) && !hashSet.contains(tempId)) {
                                arrayList.add(obj2);
                            }
                        }
                    }
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        arrayList2.add((String) ((Map.Entry) it.next()).getKey());
                    }
                    Iterator it2 = arrayList2.iterator();
                    while (it2.hasNext()) {
                        String str2 = (String) it2.next();
                        viewModel.getOptimisticByTempId().remove(str2);
                        viewModel.pendingStates.remove(str2);
                    }
                    z3 = arrayList2.isEmpty() ? false : true;
                }
                if (z3) {
                    viewModel.publishPending();
                }
                // Only the voice views are refreshed here. Unlike the upload path, no list refresh
                // is scheduled.
                GroupChatFragment.refreshPendingVoice(this.fragment);
                return Unit.INSTANCE;
            case 4:
                // Variants 4 and 5 reach setViewVisible only to recompute the empty state; the
                // flag is not used.
                setViewVisible(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 5:
                setViewVisible(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 6:
                ((Number) obj).intValue();
                refreshIndicator();
                return Unit.INSTANCE;
            case 7:
                ((Number) obj).intValue();
                refreshIndicator();
                return Unit.INSTANCE;
            case 8:
                MessageDto messageDto2 = (MessageDto) obj;
                int i3 = GroupChatFragment.DEFAULT_STATE;
                this.fragment.handleIncomingMessage(messageDto2);
                return Unit.INSTANCE;
            case 9:
                // Variant 9 is the one that toggles the progress view.
                setViewVisible(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 10:
                // An empty name clears the typing label and hides it. Otherwise the label shows,
                // for example N becomes "N is typing…". Unlike other branches, a null binding
                // throws here instead of being skipped.
                String str3 = (String) obj;
                GroupChatFragment groupChatFragment2 = this.fragment;
                FragmentGroupChatBinding fragmentGroupChatBinding2 = groupChatFragment2.getBinding();
                Intrinsics.checkNotNull(fragmentGroupChatBinding2);
                fragmentGroupChatBinding2.tvTyping.setText(str3.length() == 0 ? "" : str3.concat(" is typing…"));
                FragmentGroupChatBinding fragmentGroupChatBinding3 = groupChatFragment2.getBinding();
                Intrinsics.checkNotNull(fragmentGroupChatBinding3);
                if (str3.length() != 0) {
                    z2 = true;
                }
                fragmentGroupChatBinding3.tvTyping.setVisibility(z2 ? 0 : 8);
                return Unit.INSTANCE;
            default:
                // Any unlisted variant treats the value as the group's details. A null GroupDto
                // changes nothing.
                GroupDto groupDto = (GroupDto) obj;
                if (groupDto != null) {
                    GroupChatFragment groupChatFragment3 = this.fragment;
                    // The avatar is changed only while a binding exists and the fragment is added.
                    if (groupChatFragment3.getBinding() != null && groupChatFragment3.isAdded()) {
                        String avatarUrl = groupDto.getAvatarUrl();
                        // A non-blank avatar path is appended to a fixed server base and loaded
                        // circle-cropped, with the path itself as the Glide cache signature. The
                        // image then replaces the initials.
                        if (avatarUrl != null && !StringsKt.isBlank(avatarUrl)) {
                            FragmentGroupChatBinding fragmentGroupChatBinding4 = groupChatFragment3.getBinding();
                            Intrinsics.checkNotNull(fragmentGroupChatBinding4);
                            com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(fragmentGroupChatBinding4.ivAvatar)
                                    .load("https://www.chat-server.example".concat(avatarUrl)).circleCrop().signature(new com.bumptech.glide.signature.ObjectKey(avatarUrl));
                            FragmentGroupChatBinding fragmentGroupChatBinding5 = groupChatFragment3.getBinding();
                            Intrinsics.checkNotNull(fragmentGroupChatBinding5);
                            request.into(fragmentGroupChatBinding5.ivAvatar);
                            FragmentGroupChatBinding fragmentGroupChatBinding6 = groupChatFragment3.getBinding();
                            Intrinsics.checkNotNull(fragmentGroupChatBinding6);
                            fragmentGroupChatBinding6.ivAvatar.setVisibility(0);
                            FragmentGroupChatBinding fragmentGroupChatBinding7 = groupChatFragment3.getBinding();
                            Intrinsics.checkNotNull(fragmentGroupChatBinding7);
                            fragmentGroupChatBinding7.tvAvatarInitials.setVisibility(8);
                        } else {
                            // With no usable avatar path, the old image is cleared and initials
                            // are shown. They come from the DTO's name or, when that is null, from
                            // the fragment's group name; a blank but non-null name is passed on as
                            // it is.
                            FragmentGroupChatBinding fragmentGroupChatBinding8 = groupChatFragment3.getBinding();
                            Intrinsics.checkNotNull(fragmentGroupChatBinding8);
                            fragmentGroupChatBinding8.ivAvatar.setImageDrawable(null);
                            FragmentGroupChatBinding fragmentGroupChatBinding9 = groupChatFragment3.getBinding();
                            Intrinsics.checkNotNull(fragmentGroupChatBinding9);
                            List list = AvatarGenerator.CIRCLE_COLORS;
                            String name = groupDto.getName();
                            if (name == null) {
                                name = groupChatFragment3.getGroupName();
                                Intrinsics.checkNotNullExpressionValue(name, "<get-groupName>(...)");
                            }
                            fragmentGroupChatBinding9.tvAvatarInitials.setText(AvatarGenerator.initialsOf(name));
                            FragmentGroupChatBinding fragmentGroupChatBinding10 = groupChatFragment3.getBinding();
                            Intrinsics.checkNotNull(fragmentGroupChatBinding10);
                            fragmentGroupChatBinding10.tvAvatarInitials.setVisibility(0);
                        }
                    }
                    // The title is updated from a non-blank name even when the fragment is not
                    // added, as long as a binding exists. A null or blank name keeps the current
                    // title.
                    String name2 = groupDto.getName();
                    if (name2 != null) {
                        if (StringsKt.isBlank(name2)) {
                            name2 = null;
                        }
                        if (name2 != null) {
                            FragmentGroupChatBinding fragmentGroupChatBinding11 = groupChatFragment3.getBinding();
                            TextView textView = fragmentGroupChatBinding11 != null ? fragmentGroupChatBinding11.tvGroupName : null;
                            if (textView != null) {
                                textView.setText(name2);
                            }
                        }
                    }
                    // The toolbar is redrawn only while the fragment is added.
                    if (groupChatFragment3.isAdded()) {
                        groupChatFragment3.updateToolbar();
                    }
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Variant 2 schedules a refresh of the message list. Variant 6, 7 and any other value schedule
     * a header refresh.
     */
    public final Object refreshIndicator() {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        GroupChatFragment groupChatFragment = this.fragment;
        switch (i) {
            case 2:
                groupChatFragment.listRefresh.schedule();
                return unit;
            case 6:
                groupChatFragment.headerRefresh.schedule();
                return unit;
            default:
                groupChatFragment.headerRefresh.schedule();
                return unit;
        }
    }
}
