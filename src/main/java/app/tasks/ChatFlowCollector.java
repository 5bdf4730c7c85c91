/*
 * Collects values from several chat flows and applies each one to a ChatFragment; the variant
 * chosen at construction decides how a value is handled. Message lists go to collectMessages.
 * Upload-state lists and active-key sets prune unsent pending messages under the view model's
 * pendingLock. Booleans drive typing and empty-state views, numbers trigger scheduled refreshes,
 * and user and screenshot-state values update the header and the screenshot prompt bar.
 * collectMessages, updateTyping and dispatchRefresh switch on the same variant again, so each one
 * gives the intended behaviour only when reached from the emit case that routes to it.
 */
package app.tasks;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.binding.CardItemBinding;
import app.media2.SnapSender;
import app.media2.UploadState;

import com.plugin.data.DmLocalStore;
import com.plugin.data.DmScreenshotState;
import com.plugin.data.MessageDto;
import com.plugin.data.SocketManager;
import com.plugin.data.TokenManager;
import com.plugin.data.UserDto;
import com.plugin.ui.fragments.ChatFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ChatFlowCollector implements kotlinx.coroutines.flow.FlowCollector {
   /**
    * Variants 0 to 11 have their own emit cases; any other value falls to the screenshot-state
    * branch.
    */
   public final int variant;
   public final ChatFragment fragment;

   public ChatFlowCollector(ChatFragment fragment, int variant) {
      this.variant = variant;
      this.fragment = fragment;
   }

   /**
    * Variant 0 treats items as MessageDto values. Any other variant (1 from emit) treats them as
    * UploadState values.
    */
   public final Object collectMessages(List items) {
      switch (this.variant) {
         case 0: {
            ChatFragment chat = this.fragment;
            // When the view is gone, the whole update is skipped, so no read receipts are sent for
            // that emission either.
            if (chat.binding != null) {
               // Scroll position, last shown message and emptiness are read before adapter.submitList takes
               // the new list, so FragmentUpdateTask gets the values from before the update.
               boolean atBottom = chat.isAtBottom();
               androidx.recyclerview.widget.ListAdapter adapter = chat.adapter;
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("adapter");
                  throw null;
               }

               MessageDto lastShown = (MessageDto) kotlin.collections.CollectionsKt.lastOrNull(adapter.getCurrentList());

               adapter = chat.adapter;
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("adapter");
                  throw null;
               }

               boolean wasEmpty = adapter.getCurrentList().isEmpty();

               adapter = chat.adapter;
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("adapter");
                  throw null;
               }

               // ListAdapter diffs off the main thread and runs FragmentUpdateTask once the new
               // list is committed, passing it the state captured before the update.
               adapter.submitList(items, new FragmentUpdateTask(chat, lastShown, atBottom, wasEmpty, 0));
               List toMark = new ArrayList();
               Iterator messageIterator = items.iterator();

               while (messageIterator.hasNext()) {
                  Object item = messageIterator.next();
                  MessageDto message = (MessageDto) item;
                  // Only messages from the contact that have a server id and no readAt timestamp
                  // need a read receipt.
                  if (message.getSenderId() == chat.getContactId() && message.getId() > 0L && message.getReadAt() == null) {
                     ChatViewModel viewModel = chat.getViewModel();
                     long id = message.getId();
                     // markedReadIds.add returns false for an id already present, so each message
                     // is queued once for the view model's lifetime. For example, if message 42
                     // arrives unread in two emissions, only the first emission sends its receipt.
                     if (id > 0L && viewModel.markedReadIds.add(id)) {
                        toMark.add(item);
                     }
                  }
               }

               // The ids keep the order of the message list.
               List readIds = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(toMark, 10));
               Iterator markIterator = toMark.iterator();

               while (markIterator.hasNext()) {
                  readIds.add(((MessageDto) markIterator.next()).getId());
               }

               // Read receipts are sent in chunks of 500 ids
               Iterator chunkIterator = ((Iterable) kotlin.collections.CollectionsKt.chunked(readIds, 500)).iterator();

               // For example, 1201 ids give chunks of 500, 500 and 201, which means three markRead
               // calls. No call is made when nothing is queued.
               while (chunkIterator.hasNext()) {
                  List chunk = (List) chunkIterator.next();
                  SocketManager.INSTANCE.markRead(chunk, chat.getContactId());
               }

               // Clear the reply target once its message is no longer in the list
               MessageDto replyTarget = (MessageDto) chat.getViewModel().replyTarget.getValue();
               if (replyTarget != null) {
                  // Breaking out of this labelled block skips the clear. The clear is reached only
                  // when the list is empty or no id matches the reply target.
                  found: {
                     if (!items.isEmpty()) {
                        Iterator replyIterator = items.iterator();

                        while (replyIterator.hasNext()) {
                           if (((MessageDto) replyIterator.next()).getId() == replyTarget.getId()) {
                              break found;
                           }
                        }
                     }

                     chat.getViewModel().replyTargetState.setValue(null);
                  }
               }

               // These run on every emission after submitList has been called, possibly before the
               // diff has committed.
               ChatFragment.requeuePending(chat);
               ChatFragment.retryFailedMessages(chat);
               ChatFragment.handleMessagesLoaded(chat, items);
               ChatFragment.updateEmptyState(chat);
            }

            return kotlin.Unit.INSTANCE;
         }
         default: {
            ChatFragment chat = this.fragment;
            ChatViewModel viewModel = chat.getViewModel();
            // Keys of uploads that are still in progress; pending entries are checked against this
            // set.
            HashSet activeKeys = new HashSet();
            Iterator uploadIterator = items.iterator();

            while (uploadIterator.hasNext()) {
               activeKeys.add(((UploadState) uploadIterator.next()).key);
            }

            boolean removed;
            // Drop unsent entries whose upload is no longer active
            synchronized (viewModel.pendingLock) {
               List staleEntries = new ArrayList();
               Iterator entryIterator = viewModel.pendingMessages.entrySet().iterator();

               while (entryIterator.hasNext()) {
                  Object item = entryIterator.next();
                  Map.Entry entry = (Map.Entry) item;
                  String key = (String) entry.getKey();
                  MessageDto pending = (MessageDto) entry.getValue();
                  // Only entries with id 0, meaning not yet given a server id, are candidates. For
                  // example, entry "k1" whose content yields key "k1" is dropped when the uploads
                  // list only "k2". Content that yields null or a different key is kept.
                  if (pending.getId() == 0L) {
                     String pendingKey = SnapSender.pendingKeyOf(pending.getContent());
                     if (pendingKey != null && Intrinsics.areEqual(pendingKey, key) && !activeKeys.contains(pendingKey)) {
                        staleEntries.add(item);
                     }
                  }
               }

               // Keys are gathered first and removed afterwards, so the entry-set iterator is not
               // invalidated by removals during iteration.
               List staleKeys = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(staleEntries, 10));
               Iterator staleIterator = staleEntries.iterator();

               while (staleIterator.hasNext()) {
                  staleKeys.add((String) ((Map.Entry) staleIterator.next()).getKey());
               }

               Iterator keyIterator = staleKeys.iterator();

               while (keyIterator.hasNext()) {
                  String staleKey = (String) keyIterator.next();
                  // pendingMessages and pendingExtras share keys and are removed together so that
                  // they stay in step.
                  viewModel.pendingMessages.remove(staleKey);
                  viewModel.pendingExtras.remove(staleKey);
               }

               removed = !staleKeys.isEmpty();
            }

            // publishPending runs outside the lock, and only when something was removed.
            if (removed) {
               viewModel.publishPending();
            }

            // Requeueing and the pending refresh happen on every upload emission, whether or not
            // anything was pruned.
            ChatFragment.requeuePending(this.fragment);
            this.fragment.pendingRefresh.schedule();
            return kotlin.Unit.INSTANCE;
         }
      }
   }

   /**
    * Only variant 7 and the default (variant 10 from emit) use the flag; variants 8 and 9 ignore
    * it.
    */
   public final Object updateTyping(boolean visible) {
      ChatFragment chat = this.fragment;
      switch (this.variant) {
         case 7: {
            View indicator;
            CardItemBinding binding = chat.binding;
            if (binding != null) {
               indicator = binding.statusIndicator;
            } else {
               indicator = null;
            }

            if (indicator != null) {
               // 0 is View.VISIBLE and 8 is View.GONE.
               indicator.setVisibility(visible ? 0 : 8);
            }

            return kotlin.Unit.INSTANCE;
         }
         case 8:
            ChatFragment.updateEmptyState(chat);
            return kotlin.Unit.INSTANCE;
         case 9:
            ChatFragment.updateEmptyState(chat);
            return kotlin.Unit.INSTANCE;
         default: {
            CardItemBinding binding = chat.binding;
            // Unlike the other branches, this one needs a live binding; checkNotNull throws when
            // the view is gone.
            Intrinsics.checkNotNull(binding);
            ((TextView) binding.typingText).setVisibility(visible ? 0 : 8);
            CardItemBinding currentBinding = chat.binding;
            Intrinsics.checkNotNull(currentBinding);
            ((TextView) currentBinding.typingText).setText(chat.getDisplayName().concat(" is typing…"));
            return kotlin.Unit.INSTANCE;
         }
      }
   }

   /**
    * Variant 2 schedules the pending refresh. Variant 4 reprocesses the current messages value and
    * then schedules the unread label. Any other variant (5 from emit) only schedules the unread
    * label.
    */
   public final Object dispatchRefresh() {
      ChatFragment chat = this.fragment;
      switch (this.variant) {
         case 2:
            chat.pendingRefresh.schedule();
            return kotlin.Unit.INSTANCE;
         case 4:
            ChatFragment.handleMessagesLoaded(chat, (List) chat.getViewModel().messages.getValue());
            chat.unreadLabelRefresh.schedule();
            return kotlin.Unit.INSTANCE;
         default:
            chat.unreadLabelRefresh.schedule();
            return kotlin.Unit.INSTANCE;
      }
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      switch (this.variant) {
         case 0:
            return this.collectMessages((List) value);
         case 1:
            return this.collectMessages((List) value);
         case 2:
            ((Number) value).intValue();
            this.dispatchRefresh();
            return kotlin.Unit.INSTANCE;
         case 3: {
            // Performs the same pruning as the upload branch of collectMessages, but compares
            // against the emitted set and is followed by retryFailedMessages instead of
            // requeueing.
            Set active = (HashSet) value;
            ChatFragment chat = this.fragment;
            ChatViewModel viewModel = chat.getViewModel();
            // A null set throws here, before the lock is taken.
            Intrinsics.checkNotNullParameter(active, "active");

            boolean removed;
            // Drop unsent entries that are no longer in the active set
            synchronized (viewModel.pendingLock) {
               List staleEntries = new ArrayList();
               Iterator entryIterator = viewModel.pendingMessages.entrySet().iterator();

               while (entryIterator.hasNext()) {
                  Object item = entryIterator.next();
                  Map.Entry entry = (Map.Entry) item;
                  String key = (String) entry.getKey();
                  MessageDto pending = (MessageDto) entry.getValue();
                  if (pending.getId() == 0L) {
                     String pendingKey = SnapSender.pendingKeyOf(pending.getContent());
                     if (pendingKey != null && Intrinsics.areEqual(pendingKey, key) && !active.contains(pendingKey)) {
                        staleEntries.add(item);
                     }
                  }
               }

               List staleKeys = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(staleEntries, 10));
               Iterator staleIterator = staleEntries.iterator();

               while (staleIterator.hasNext()) {
                  staleKeys.add((String) ((Map.Entry) staleIterator.next()).getKey());
               }

               Iterator keyIterator = staleKeys.iterator();

               while (keyIterator.hasNext()) {
                  String staleKey = (String) keyIterator.next();
                  viewModel.pendingMessages.remove(staleKey);
                  viewModel.pendingExtras.remove(staleKey);
               }

               removed = !staleKeys.isEmpty();
            }

            if (removed) {
               viewModel.publishPending();
            }

            // Runs after pruning, so entries just removed are not retried.
            ChatFragment.retryFailedMessages(this.fragment);
            return kotlin.Unit.INSTANCE;
         }
         case 4:
            ((Number) value).intValue();
            this.dispatchRefresh();
            return kotlin.Unit.INSTANCE;
         case 5:
            ((Number) value).intValue();
            this.dispatchRefresh();
            return kotlin.Unit.INSTANCE;
         case 6:
            // The message may be null.
            this.fragment.updateReplyPreview((MessageDto) value);
            return kotlin.Unit.INSTANCE;
         case 7:
            // Unboxing a null Boolean would throw; updateTyping then switches on variant again.
            this.updateTyping((Boolean) value);
            return kotlin.Unit.INSTANCE;
         case 8:
            this.updateTyping((Boolean) value);
            return kotlin.Unit.INSTANCE;
         case 9:
            this.updateTyping((Boolean) value);
            return kotlin.Unit.INSTANCE;
         case 10:
            this.updateTyping((Boolean) value);
            return kotlin.Unit.INSTANCE;
         case 11: {
            // When the user is null, the avatar and name are left unchanged, but the plug status
            // view is still hidden below.
            UserDto user = (UserDto) value;
            ChatFragment chat = this.fragment;
            if (user != null) {
               chat.avatarUrl = user.getAvatarUrl();
               chat.loadAvatar();
               CardItemBinding binding = chat.binding;
               TextView nameView;
               if (binding != null) {
                  nameView = binding.nameText;
               } else {
                  nameView = null;
               }

               if (nameView != null) {
                  // Title precedence: a locally stored custom name, then the user's name unless it
                  // is null or rejected by StringsKt.isBlank, then the contact name.
                  String title = DmLocalStore.INSTANCE.customName(chat.getContactId());
                  if (title == null) {
                     String name = user.getName();
                     // For example, with no custom name and the user name "  ", isBlank is true,
                     // so the contact name is shown.
                     if (name != null && !kotlin.text.StringsKt.isBlank(name)) {
                        title = name;
                     } else {
                        title = chat.getContactName();
                     }
                  }

                  nameView.setText(title);
               }
            }

            CardItemBinding binding = chat.binding;
            if (binding != null) {
               // Hidden when there is no user or they already plugged me
               int visibility = 8;
               if (user != null) {
                  Integer theyPluggedMe = user.getTheyPluggedMe();
                  // A null or 0 value shows the view; only 1 hides it.
                  if (theyPluggedMe == null || theyPluggedMe != 1) {
                     visibility = 0;
                  }
               }

               binding.plugStatusView.setVisibility(visibility);
            }

            return kotlin.Unit.INSTANCE;
         }
         default: {
            DmScreenshotState state = (DmScreenshotState) value;
            ChatFragment chat = this.fragment;
            // The screenshot policy is applied even when the binding is gone; only the prompt bar
            // needs the views.
            chat.applyScreenshotPolicy();
            CardItemBinding binding = chat.binding;
            if (binding != null) {
               Integer pendingFrom = state.getPendingFrom();
               int contactId = chat.getContactId();
               View promptText = binding.screenshotPromptText;
               View promptBar = binding.screenshotPromptBar;
               View declineView = binding.screenshotDeclineButton;
               View allowView = binding.screenshotAllowButton;
               // There are three outcomes. If the contact made the request, Allow and Decline are
               // shown. If the current user made it, a waiting message and Cancel request are
               // shown. If there is no pending request, the bar is hidden.
               if (pendingFrom != null && pendingFrom == contactId) {
                  ((TextView) promptText).setText("📸 " + chat.getContactName() + " wants to enable screenshots for this chat. If you allow it, you'll both be able to screenshot.");
                  Button allowButton = (Button) allowView;
                  allowButton.setVisibility(0);
                  allowButton.setText("Allow");
                  allowButton.setOnClickListener(new ChatMenuListener(chat, 9));
                  Button declineButton = (Button) declineView;
                  declineButton.setText("Decline");
                  declineButton.setOnClickListener(new ChatMenuListener(chat, 10));
                  promptBar.setVisibility(0);
               } else {
                  Integer requestedBy = state.getPendingFrom();
                  int userId = TokenManager.INSTANCE.getUserId();
                  if (requestedBy != null && requestedBy == userId) {
                     ((TextView) promptText).setText("📸 Waiting for " + chat.getContactName() + " to allow screenshots for this chat.");
                     ((Button) allowView).setVisibility(8);
                     Button cancelButton = (Button) declineView;
                     cancelButton.setText("Cancel request");
                     cancelButton.setOnClickListener(new ChatMenuListener(chat, 11));
                     promptBar.setVisibility(0);
                  } else {
                     promptBar.setVisibility(8);
                  }
               }
            }

            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
