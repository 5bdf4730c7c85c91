/*
 * Runs a group chat screen: it binds the chat layout, lists the group's messages from a
 * GroupChatViewModel and sends text, snaps, media and voice notes to the group. Sends check the
 * group's keys first: a missing group or personal passphrase opens a prompt whose callback retries
 * the send, and the collected keys go to the outboxes or to a background encryption task. Sent
 * items appear at once as optimistic rows keyed by a temporary id, and server-side changes arrive
 * through socket listeners and view-model flows that onViewCreated registers. Many companion
 * functions and aliases give the same operations the names that outside callback classes call.
 * Fields that hold views, dialogs or the recorder are set in onCreateView and onViewCreated and
 * are released in onDestroyView.
 */
package com.plugin.ui.fragments

import androidx.core.app.NotificationManagerCompat
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import chat.AnswerPlugRequestTask
import chat.AwaitGroupThenSendMedia
import app.tasks.EditorActionListener
import chat.EncryptAndSendTask
import chat.ForwardMediaTask
import app.tasks.GroupChatAction5
import app.tasks.GroupChatAction
import app.tasks.GroupChatAction2
import app.ui.dialog.InsetDialogBuilder
import com.plugin.data.GroupMemberDto
import app.tasks.GroupChatCallback2
import app.tasks.GroupChatClickHandler
import chat.GroupChatViewModel
import chat.KeyListProvider
import chat.MediaSendRetry
import chat.MenuOptionAction
import chat.MenuOptionClick
import chat.MessageEventListener
import chat.ObserveEncryption
import chat.ObserveErrors
import chat.ObserveEvents
import app.tasks.GroupChatCollector
import chat.ObserveScreenshots
import chat.ObserveSelection
import app.tasks.CancelAnswerListener
import app.tasks.DismissAnswerListener
import app.tasks.KeyAnswerCallback
import app.tasks.PassphraseDialogListener2
import chat.PendingSend
import chat.PlugRequestAnswer
import chat.PreloadGroupKeys
import chat.RetryAfterUnlock
import app.tasks.ScrollIntoViewRunnable
import app.tasks.ScreenshotOverride
import chat.SendGroupText
import chat.SendUnprotectedClick
import chat.SnapSendRetry
import app.tasks.isVoiceMessage
import app.tasks.voiceClipFor
import app.tasks.stateOf
import com.plugin.data.MessageDto
import com.plugin.data.NotificationPrefs
import com.plugin.data.PassphraseStore
import com.plugin.data.ScreenshotPolicyStore
import com.plugin.data.SocketManager
import com.plugin.data.TokenManager
import com.plugin.data.onSocketReconnected
import com.plugin.data.socketListen
import com.plugin.ui.MainActivity
import common.ActiveChat
import app.image.AvatarGenerator
import app.tasks.GroupChatResultCallback
import kotlinx.coroutines.Job
import app.binding.FragmentGroupChatBinding
import de.hdodenhof.circleimageview.CircleImageView
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.util.UUID
import chat.ComposerWatcher
import app.views.VoiceBarBinding
import app.recycler.ChatScrollListener
import app.anim.RowHighlightRunnable
import messages.ForwardPayload
import messages.ForwardRegistry
import messages.ForwardedMedia
import messages.ForwardedText
import messages.MessageAdapter
import messages.ReceiptMode
import messages.SwipeToReply
import org.json.JSONObject
import app.media2.CameraLauncher
import app.media2.MultiActionLambda
import app.media2.GroupId
import outbox.MediaOutbox
import outbox.MediaPayload
import outbox.PendingSnap
import outbox.RepeatingTask
import app.media2.SnapCacheKt
import outbox.SnapOutbox
import outbox.SnapPayload
import app.media2.VoicePlayer
import util.AppScope
import util.Debouncer
import app.listeners.LongClickHandler
import app.listeners.MicPermissionDialogHelper
import app.listeners.VoiceRecordController
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlin.jvm.internal.Ref
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import chat.ComposerEditorAction
import chat.GroupChatActions
import chat.GroupChatCallbacks
import chat.GroupChatClicks
import chat.PassphraseResult
import chat.ScrollToPosition
import chat.SecureOverride
import outbox.GroupMessageBinder
import outbox.GroupTarget
import voice.AttachLongClick
import voice.MicPermission
import voice.VoiceRecorderController

/**
 * A Fragment whose view-dependent state lives only between onCreateView and onDestroyView. Its
 * helpers check _binding or view before they touch views, so late callbacks after the view is gone
 * return without effect.
 */
class GroupChatFragment : Fragment() {

    /**
     * Backing binding, non-null only from onCreateView until onDestroyView; most helpers return
     * early when it is null, and onViewCreated dereferences it with !! because it runs right after
     * onCreateView has set it.
     */
    var _binding: FragmentGroupChatBinding? = null

    /**
     * The binding while the view exists, as a field: the app/tasks callbacks read it under this
     * name. It is set and cleared with [_binding].
     */
    @JvmField
    var binding: FragmentGroupChatBinding? = null

    /**
     * Assigned in onViewCreated; isAtBottom, scrollToBottom and jumpToMessage read it, so they
     * must not run before the view is created.
     */
    lateinit var adapter: MessageAdapter

    /**
     * Cancelled in onDestroyView so that a pending load stops when the view goes away.
     */
    var loadJob: Job? = null

    // Set when the composer holds content forwarded from a protected source; such content
    // is only sent with at least one encryption layer unless the user confirms otherwise.
    var forwardedProtected = false

    // Messages that arrived while the list was scrolled up; shown as a badge on the
    // scroll-to-bottom button.
    @JvmField
    var unreadCount = 0


    /**
     * The quoted message a jump is waiting for (GroupChatCallback2 1): cleared once the list shows
     * it (FragmentUpdateTask 1) or once it is known not to exist (StoryCallback).
     */
    @JvmField
    var replyToId: Long? = null

    // Passphrase prompt opened while sending a snap.
    var passphraseDialog: AlertDialog? = null

    /**
     * Alias of inputController, so the getter and the setter both act on that single field.
     */
    var voiceController: VoiceRecordController?
        get() = inputController
        set(value) { inputController = value }

    /** The voice recorder while the view exists ([voiceController], under the name EditorActionListener reads). */
    @JvmField
    var inputController: VoiceRecordController? = null

    // Passphrase prompt opened while sending media.
    var personalDialog: AlertDialog? = null

    /**
     * File held between launching the photo launcher and handling its result (see cameraLauncher).
     */
    @JvmField
    var pendingFile: File? = null

    /**
     * Scoped to this fragment, so the list and its drafts survive a view rebuild; onViewCreated
     * hands it groupId before start() is called.
     */
    val viewModel: GroupChatViewModel by viewModels()

    /**
     * Computed once on first read. -1 means no group, and every send, restore and notification
     * path checks for it before acting.
     */
    val groupId: Int by lazy(GroupChatActions(this, 0))
    /**
     * Shown as the toolbar title, and used as the fallback name when the view model's group
     * details are not loaded yet.
     */
    val groupName: String by lazy(GroupChatActions(this, 1))

    /**
     * Cancelled in onDestroyView; also exposed as headerRefresh.
     */
    val markReadTimer = RepeatingTask(GroupChatActions(this, 2))

    /**
     * Cancelled in onDestroyView; also exposed as listRefresh.
     */
    val scrollTimer = RepeatingTask(GroupChatActions(this, 8))

    /**
     * Runs its action 400 ms after the latest trigger; onDestroyView removes the queued runnable
     * from its handler so it cannot fire against a dead view. Also exposed as groupReloader.
     */
    val jumpDelayed = Debouncer(400L, GroupChatActions(this, 6))

    // Outgoing text sends, released in order once each one is ready.
    val pendingOps = ArrayDeque<PendingSend>()

    /** The snap camera; a long press on attach opens it (LongClickHandler 2), as ChatFragment's does. */
    @JvmField
    val typingController = CameraLauncher(this, GroupChatCallback2(this, 27))

    /**
     * Handed to the VoiceRecorderController that is built in onViewCreated.
     */
    val micPermission = MicPermission(this)

    /**
     * Result launchers must be registered before the fragment reaches CREATED, which is why they
     * are field initializers and not set up in onViewCreated.
     */
    val pickImage: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent(), GroupChatResultCallback(this, 0))
    /**
     * A TakePicture contract: it is launched with a target Uri and returns whether a picture was
     * written there.
     */
    val pickVideo: ActivityResultLauncher<Uri> = registerForActivityResult(ActivityResultContracts.TakePicture(), GroupChatResultCallback(this, 1))
    /**
     * A second GetContent launcher; its results go to GroupChatResultCallback with selector 2,
     * separate from pickImage.
     */
    val pickFile: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent(), GroupChatResultCallback(this, 2))

    companion object {

        /** Read (and unused) by the app/tasks callbacks of this screen, as their compiled form left it. */
        const val DEFAULT_STATE = 0

        // DEFAULT_STATE under the other names those callbacks read it by.
        const val DEFAULT_FLAG = DEFAULT_STATE
        const val DEFAULT_INT = DEFAULT_STATE
        const val FLAG = DEFAULT_STATE

        // Members the app/tasks callbacks of this screen call under their own names.

        /** [restorePendingSnaps]: snaps (uploads) still in the outbox are listed again. */
        @JvmStatic
        fun refreshPendingUploads(fragment: GroupChatFragment) = restorePendingSnaps(fragment)

        /** [restorePendingMedia]: voice notes still in the outbox are listed again. */
        @JvmStatic
        fun refreshPendingVoice(fragment: GroupChatFragment) = restorePendingMedia(fragment)

        /** [startReply] (the message menu's Reply). */
        @JvmStatic
        fun replyToMessage(fragment: GroupChatFragment, dto: MessageDto) = startReply(fragment, dto)

        /**
         * Plugs in to a member (or, with [plug] false, unplugs) from the member menu
         * (GroupChatAction2 6 and 7), while the view's scope exists, as GroupChatAction 0 does.
         */
        @JvmStatic
        fun applyMemberAction(fragment: GroupChatFragment, userId: Int, username: String, plug: Boolean) {
            // A null scope means the view is gone; the coroutine is tied to the view lifecycle, so
            // it stops if the view is destroyed midway.
            val scope = fragment.viewScope() ?: return
            scope.launch { app.tasks.plugToggle(plug, userId, fragment, username) }
        }

        /** [showResultToast] (the mute and unmute results). */
        @JvmStatic
        fun showActionResult(fragment: GroupChatFragment, message: String, success: Boolean) =
            showResultToast(fragment, message, success)

        /** [toast], as GroupChatAction4 calls it. */
        @JvmStatic
        fun showNotice(fragment: GroupChatFragment, message: String, isLong: Boolean) = fragment.toast(message, isLong)

        /** [sendMedia]: the voice note, once the user allowed it (ChatToggleCallback). */
        @JvmStatic
        fun startPlayback(fragment: GroupChatFragment, payload: MediaPayload) = sendMedia(fragment, payload)

        /** [sendSnap]: the snap, once the user allowed it (GroupChatCallback 0 and 1). */
        @JvmStatic
        fun sendMediaDraft(fragment: GroupChatFragment, payload: SnapPayload, viewOnce: Boolean) =
            sendSnap(fragment, payload, viewOnce)

        /** Whether the message is text that can be copied or forwarded ([isPlainText]). */
        @JvmStatic
        fun hasReadableText(dto: MessageDto): Boolean = isPlainText(dto)

        // Adds one tappable text row to a menu layout. dialogRef is an ObjectRef because the
        // dialog is usually created after its rows are built, and MenuOptionClick reads it at
        // click time.
        @JvmStatic
        fun addMenuOption(
            layout: LinearLayout,
            context: Context,
            padding: Int,
            dialogRef: Ref.ObjectRef<AlertDialog?>,
            label: String,
            action: MenuOptionAction
        ) {
            val view = TextView(context)
            view.text = label
            view.textSize = 15.0f
            // Vertical padding is half of the horizontal padding; for example, padding 32 gives 32
            // px left and right and 16 px top and bottom.
            val half = padding / 2
            view.setPadding(padding, half, padding, half)
            view.setTextColor(context.getColor(2131099764))
            view.setOnClickListener(MenuOptionClick(action, dialogRef, 1))
            layout.addView(view)
        }

        // Returns the string for key, or null when the key is absent, JSON null or blank. The
        // isNull check comes first because org.json's optString turns a JSON null into the text
        // "null".
        @JvmStatic
        fun optStringOrNull(key: String, json: JSONObject): String? {
            var result: String? = null
            if (json.has(key) && !json.isNull(key)) {
                val value = json.optString(key)
                if (!value.isBlank()) {
                    result = value
                }
            }
            return result
        }

        // Prefers the plaintext cached under the message's localId, which sendText stores for
        // encrypted sends, and decrypts content only when no cached text exists.
        @JvmStatic
        fun plainTextOf(fragment: GroupChatFragment, dto: MessageDto): String {
            val vm = fragment.viewModel
            val localId = dto.localId
            val cached = if (localId != null) vm.plainTexts[localId] else null
            return cached ?: fragment.viewModel.decrypt(dto.content)
        }

        // Shows snaps still waiting in the outbox that the list doesn't know about yet.
        @JvmStatic
        fun restorePendingSnaps(fragment: GroupChatFragment) {
            // Needs a live view and a real group. Each outbox snap is added only if the view model
            // has no optimistic row with its tempId, so calling this again does not duplicate
            // rows.
            if (fragment._binding != null && fragment.groupId != -1) {
                for (pending in SnapOutbox.listEventsFor(GroupId(fragment.groupId))) {
                    val vm = fragment.viewModel
                    val tempId = pending.tempId
                    // The map is checked under vm.lock, the same lock that guards the view model's
                    // message maps elsewhere in this file.
                    val known = synchronized(vm.lock) {
                        vm.optimisticByTempId.containsKey(tempId)
                    }
                    if (!known) {
                        fragment.viewModel.putOptimistic(fragment.snapPlaceholder(pending), pending.tempId)
                    }
                }
            }
        }

        // Shows media still waiting in the outbox that the list doesn't know about yet.
        @JvmStatic
        fun restorePendingMedia(fragment: GroupChatFragment) {
            if (fragment._binding != null && fragment.groupId != -1) {
                // Only media entries targeting this group are considered; the outbox holds entries
                // for other targets too.
                for (pending in MediaOutbox.pending.values.filter { it.target == GroupId(fragment.groupId) }) {
                    val vm = fragment.viewModel
                    val tempId = pending.tempId
                    // Media also counts as known when a listed message already carries the same
                    // localId, which stops a row from being added twice once the upload is listed.
                    val known = synchronized(vm.lock) {
                        vm.optimisticByTempId.containsKey(tempId) ||
                            vm.messagesById.values.any { it.localId == tempId }
                    }
                    if (!known) {
                        fragment.viewModel.putOptimistic(MediaOutbox.toMessage(pending), pending.tempId)
                    }
                }
            }
        }

        // Builds a MessageDto from a socket or API JSON object, or returns null when the JSON does
        // not fit.
        @JvmStatic
        fun parseMessage(fragment: GroupChatFragment, json: JSONObject): MessageDto? {
            var dto: MessageDto? = null
            try {
                // getLong, getInt and getString throw when id, sender_id or content is missing;
                // the empty catch turns that into a null result.
                val id = json.getLong("id")
                val senderId = json.getInt("sender_id")
                // optInt yields 0 for an absent key, so recipient_id and group_id of 0 become null
                // below. reply_to_id is kept only when it is positive.
                val recipientId = json.optInt("recipient_id")
                val groupId = json.optInt("group_id")
                val content = json.getString("content")
                // For example, {"id":5,"sender_id":2,"content":"hi"} gives messageType "text",
                // createdAt "", senderUsername "", and null for recipient, group and reply.
                val messageType = optStringOrNull("message_type", json) ?: "text"
                val createdAt = optStringOrNull("created_at", json) ?: ""
                val senderUsername = optStringOrNull("sender_username", json) ?: ""
                val senderAvatar = optStringOrNull("sender_avatar", json)
                val editedAt = optStringOrNull("edited_at", json)
                val senderNickname = optStringOrNull("sender_nickname", json)
                val senderDisplayName = optStringOrNull("sender_display_name", json)
                val isEncrypted = json.optInt("is_encrypted")
                val burnSeconds = json.optInt("burn_seconds")
                val burnAt = optStringOrNull("burn_at", json)
                val needsRekey = json.optInt("needs_rekey")
                val replyToId = json.optLong("reply_to_id")
                dto = MessageDto(
                    id = id,
                    senderId = senderId,
                    recipientId = if (recipientId != 0) recipientId else null,
                    groupId = if (groupId != 0) groupId else null,
                    content = content,
                    messageType = messageType,
                    createdAt = createdAt,
                    senderUsername = senderUsername,
                    senderAvatar = senderAvatar,
                    editedAt = editedAt,
                    senderNickname = senderNickname,
                    senderDisplayName = senderDisplayName,
                    isEncrypted = isEncrypted,
                    burnSeconds = burnSeconds,
                    burnAt = burnAt,
                    needsRekey = needsRekey,
                    replyToId = if (replyToId > 0L) replyToId else null,
                )
            } catch (e: Exception) {
            }
            return dto
        }

        // Chooses the empty-state label. While loading an empty list it shows one message, once
        // loading has finished with no rows it shows another, and when rows exist it hides the
        // label.
        @JvmStatic
        fun updateEmptyState(fragment: GroupChatFragment) {
            val binding = fragment._binding ?: return
            val empty = fragment.viewModel.messages.value.isEmpty()
            // Loading with rows present shows no label, since the list itself is visible.
            val showLoading = fragment.viewModel.loading.value && empty
            val showEmpty = !fragment.viewModel.loading.value && fragment.viewModel.loaded.value && empty
            val emptyState = binding.tvEmptyState
            emptyState.setText(if (showEmpty) 2131886552 else 2131886553)
            // The label is hidden only when neither case applies, for example when loading has
            // ended but loaded is still false.
            emptyState.visibility = if (!showLoading && !showEmpty) View.GONE else View.VISIBLE
        }

        // Sends a snap to the group once both possible keys are available. Without a view or a
        // group it only releases the cached file, so the temporary file is not left behind.
        @JvmStatic
        fun sendSnap(fragment: GroupChatFragment, payload: SnapPayload, viewOnce: Boolean) {
            if (fragment.groupId != -1 && fragment.isAdded) {
                val encrypted = fragment.viewModel.group.value?.groupEncrypted == 1
                val store = PassphraseStore
                val passphrase = store.groupPassphrase(fragment.groupId)
                // The group passphrase is checked before the personal one, so a group that needs
                // both prompts twice: SnapSendRetry with selector 0 and then with selector 1, each
                // calling back into this function.
                if (encrypted && passphrase == null) {
                    fragment.passphraseDialog =
                        fragment.promptGroupPassphrase(SnapSendRetry(fragment, payload, viewOnce, 0))
                } else {
                    // Self-managed groups add the user's personal lock, which needs its own key on
                    // top of the group passphrase.
                    val selfManaged = store.isSelfManaged(fragment.groupId)
                    val personalKey = if (selfManaged) store.personalGroupKey(fragment.groupId) else null
                    if (selfManaged && personalKey == null) {
                        fragment.passphraseDialog =
                            fragment.promptPersonalPassphrase(SnapSendRetry(fragment, payload, viewOnce, 1))
                    } else {
                        // Keys are ordered personal first, then group, and nulls are dropped. A
                        // plain group that is not self-managed gives an empty list, and the snap
                        // goes out without a lock.
                        val keys = arrayOf(personalKey, passphrase).filterNotNullTo(ArrayList<String>())
                        val provider = KeyListProvider(0, keys)
                        val context = fragment.context
                        // The context can be gone after a prompt; the file is then released
                        // instead of being enqueued.
                        if (context == null) {
                            SnapCacheKt.releaseFile(payload.file)
                        } else {
                            // The outbox owns the upload from here on. The placeholder row uses
                            // the tempId it returns, which restorePendingSnaps also checks, so the
                            // row is not added again later.
                            val tempId = SnapOutbox.enqueue(
                                context, payload, GroupTarget(fragment.groupId), provider, viewOnce
                            )
                            val pending = SnapOutbox.entries.value[tempId]
                            if (pending != null) {
                                fragment.viewModel.putOptimistic(fragment.snapPlaceholder(pending), tempId)
                            }
                        }
                    }
                }
            } else {
                SnapCacheKt.releaseFile(payload.file)
            }
        }

        // Sends media (images, files and voice notes) to the group with the same two-key checks as
        // sendSnap, but it also needs a live binding and loaded group details.
        @JvmStatic
        fun sendMedia(fragment: GroupChatFragment, payload: MediaPayload) {
            if (fragment.groupId != -1 && fragment.isAdded && fragment._binding != null) {
                var personalKey: String? = null
                // Group details are needed to know whether the group is encrypted, so with none
                // loaded AwaitGroupThenSendMedia waits for them in the view scope.
                if (fragment.viewModel.group.value == null) {
                    // Group details not loaded yet; wait for them and retry.
                    fragment.viewLifecycleOwner.lifecycleScope.launch(
                        block = AwaitGroupThenSendMedia(payload, fragment, null)
                    )
                } else {
                    val encrypted = fragment.viewModel.group.value?.groupEncrypted == 1
                    val store = PassphraseStore
                    val passphrase = store.groupPassphrase(fragment.groupId)
                    // Prompt dialogs are kept in personalDialog so that onDestroyView dismisses
                    // them; MediaSendRetry with selector 0 or 1 retries after the matching key is
                    // entered.
                    if (encrypted && passphrase == null) {
                        fragment.personalDialog =
                            fragment.promptGroupPassphrase(MediaSendRetry(fragment, payload, 0))
                    } else {
                        val selfManaged = store.isSelfManaged(fragment.groupId)
                        if (selfManaged) {
                            personalKey = store.personalGroupKey(fragment.groupId)
                        }
                        if (selfManaged && personalKey == null) {
                            fragment.personalDialog =
                                fragment.promptPersonalPassphrase(MediaSendRetry(fragment, payload, 1))
                        } else {
                            // Same key order as sendSnap; KeyListProvider receives selector 1 here
                            // instead of 0.
                            val keys = arrayOf(personalKey, passphrase).filterNotNullTo(ArrayList<String>())
                            val provider = KeyListProvider(1, keys)
                            val context = fragment.context
                            if (context == null) {
                                SnapCacheKt.releaseFile(payload.file)
                            } else {
                                // consumeReplyToId also clears the reply draft, so the reply bar
                                // closes as the media is enqueued.
                                val tempId = MediaOutbox.enqueue(
                                    context, payload, GroupTarget(fragment.groupId), provider,
                                    fragment.consumeReplyToId()
                                )
                                val pending = MediaOutbox.pending[tempId]
                                if (pending != null) {
                                    fragment.viewModel.putOptimistic(MediaOutbox.toMessage(pending), tempId)
                                }
                            }
                        }
                    }
                }
            } else {
                SnapCacheKt.releaseFile(payload.file)
            }
        }

        // Answers a member's plug request in two steps. The first call (confirmed false) shows a
        // confirmation that calls back through PlugRequestAnswer; the confirmed call then sends
        // the answer in the view scope.
        @JvmStatic
        fun handlePlugRequest(fragment: GroupChatFragment, memberId: Int, message: String, confirmed: Boolean) {
            val context = fragment.context ?: return
            if (!confirmed) {
                val name = fragment.viewModel.group.value?.name ?: fragment.groupName
                PlugRequestAnswer.confirm(context, message, name, PlugRequestAnswer(context, fragment, memberId, message))
            } else {
                // Skipped silently when the view is gone.
                val scope = fragment.viewScope()
                if (scope != null) {
                    scope.launch { AnswerPlugRequestTask(true, memberId, fragment, message).run() }
                }
            }
        }

        // Starts a reply to a message, or refuses when the message has no server id yet.
        @JvmStatic
        fun startReply(fragment: GroupChatFragment, dto: MessageDto) {
            // Optimistic rows carry id 0L until the server confirms them (see sendText and
            // snapPlaceholder), and a reply needs a real id.
            if (dto.id == 0L) {
                fragment.toast(fragment.getString(2131887386), false)
            } else {
                // Setting the draft drives the replyTarget flow that onViewCreated collects into
                // showReplyPreview.
                fragment.viewModel.replyDraft.value = dto
                val input = fragment._binding?.etMessage ?: return
                input.requestFocus()
                // Focuses the composer and asks for the keyboard; this does nothing when the
                // context is gone or the service is unavailable.
                val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // On failure the passed message is ignored and a fixed retry text is shown instead.
        @JvmStatic
        fun showResultToast(fragment: GroupChatFragment, message: String, success: Boolean) {
            val context = fragment.context ?: return
            Toast.makeText(context, if (!success) "Failed \u2014 try again" else message, Toast.LENGTH_SHORT).show()
        }

        // A null messageType counts as text. For example, null or "text" gives true, while "snap"
        // or "image" gives false.
        @JvmStatic
        fun isPlainText(dto: MessageDto): Boolean {
            val messageType = dto.messageType
            return (messageType == null || messageType == "text") && dto.messageType != "snap"
        }

        // Nickname first, then display name, then username.
        @JvmStatic
        fun displayName(dto: MessageDto): String {
            // Blank names are skipped. For example, nickname " ", display name "Ann" and username
            // "ann1" give "Ann"; if all three are blank or null the result is "".
            val senderUsername = dto.senderUsername
            val nickname = dto.senderNickname?.takeIf { !it.isBlank() }
            if (nickname != null) return nickname
            val senderDisplayName = dto.senderDisplayName?.takeIf { !it.isBlank() }
            return senderDisplayName ?: senderUsername ?: ""
        }

        // Second names its callers use (first-commit names), session 3 tasksAL

        @JvmStatic
        fun addMenuItem(
            layout: LinearLayout,
            context: Context,
            padding: Int,
            dialogRef: Ref.ObjectRef<AlertDialog?>,
            label: String,
            action: MenuOptionAction
        ) = addMenuOption(layout, context, padding, dialogRef, label, action)

        @JvmStatic
        fun textOf(fragment: GroupChatFragment, dto: MessageDto): String = plainTextOf(fragment, dto)

        @JvmStatic
        fun refreshEmptyState(fragment: GroupChatFragment) = updateEmptyState(fragment)

        @JvmStatic
        fun onRecording(fragment: GroupChatFragment, payload: MediaPayload) = sendMedia(fragment, payload)

        @JvmStatic
        fun showAudioClip(fragment: GroupChatFragment, payload: MediaPayload) = sendMedia(fragment, payload)

        @JvmStatic
        fun replyTo(fragment: GroupChatFragment, dto: MessageDto) = startReply(fragment, dto)

        @JvmStatic
        fun senderNameOf(dto: MessageDto): String = displayName(dto)
    }

    /**
     * Returns true when there is no layout manager or no row is visible, so an empty list counts
     * as being at the bottom.
     */
    fun isAtBottom(): Boolean {
        val layoutManager = _binding?.recyclerMessages?.layoutManager as? LinearLayoutManager ?: return true
        val pos = layoutManager.findLastVisibleItemPosition()
        if (pos == -1) return true
        // For example, with 50 rows and the last visible index 49, 49 >= 49 gives true; with index
        // 45 it gives false.
        return pos >= adapter.itemCount - 1
    }

    /**
     * Inflates the layout and binds each required view by id. Any missing view aborts the run
     * block, and the exception names that view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131492921, container, false)
        // Binds the layout's views; the first missing one is reported by id.
        var missingId = 2131296399
        // Each lookup first records its id in missingId, so leaving the block early leaves the id
        // of the view that failed in missingId.
        run {
            val btnAttach = ViewBindings.findChildViewById<ImageButton>(view, 2131296399) ?: return@run
            missingId = 2131296400
            val btnSnap = ViewBindings.findChildViewById<ImageButton>(view, 2131296400) ?: return@run
            missingId = 2131296424
            val btnOptions = ViewBindings.findChildViewById<ImageButton>(view, 2131296424) ?: return@run
            missingId = 2131296428
            val btnScrollBottom = ViewBindings.findChildViewById<TextView>(view, 2131296428) ?: return@run
            missingId = 2131296455
            val btnEmoji = ViewBindings.findChildViewById<ImageButton>(view, 2131296455) ?: return@run
            missingId = 2131296470
            val btnSend = ViewBindings.findChildViewById<ImageButton>(view, 2131296470) ?: return@run
            missingId = 2131296619
            val etMessage = ViewBindings.findChildViewById<EditText>(view, 2131296619) ?: return@run
            missingId = 2131296662
            val backContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131296662) ?: return@run
            missingId = 2131296694
            val ivGroupAvatar = ViewBindings.findChildViewById<CircleImageView>(view, 2131296694) ?: return@run
            missingId = 2131296700
            val scrollBottomContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131296700) ?: return@run
            missingId = 2131297060
            val recyclerMessages = ViewBindings.findChildViewById<RecyclerView>(view, 2131297060) ?: return@run
            missingId = 2131297062
            val replyBar = ViewBindings.findChildViewById<LinearLayout>(view, 2131297062) ?: return@run
            missingId = 2131297341
            val tvGroupInitials = ViewBindings.findChildViewById<TextView>(view, 2131297341) ?: return@run
            missingId = 2131297343
            val tvGroupName = ViewBindings.findChildViewById<TextView>(view, 2131297343) ?: return@run
            missingId = 2131297348
            val tvUnreadBadge = ViewBindings.findChildViewById<TextView>(view, 2131297348) ?: return@run
            missingId = 2131297351
            val tvEmptyState = ViewBindings.findChildViewById<TextView>(view, 2131297351) ?: return@run
            missingId = 2131297352
            val tvSecondary = ViewBindings.findChildViewById<TextView>(view, 2131297352) ?: return@run
            missingId = 2131297415
            val tvReplyText = ViewBindings.findChildViewById<TextView>(view, 2131297415) ?: return@run
            missingId = 2131297416
            val tvReplySender = ViewBindings.findChildViewById<TextView>(view, 2131297416) ?: return@run
            missingId = 2131297447
            val tvFooter = ViewBindings.findChildViewById<TextView>(view, 2131297447) ?: return@run
            missingId = 2131297470
            val voiceBarView = ViewBindings.findChildViewById<View>(view, 2131297470) ?: return@run
            // The voice bar is an included layout, so it gets its own binding from its root view.
            val voiceBar = VoiceBarBinding.bind(voiceBarView)
            // The layout's root must be a LinearLayout, because the binding constructor takes one.
            val root = view as LinearLayout
            _binding = FragmentGroupChatBinding(
                root, btnAttach, btnSnap, btnOptions, btnScrollBottom, btnEmoji, btnSend, etMessage,
                backContainer, ivGroupAvatar, scrollBottomContainer, recyclerMessages, replyBar,
                tvGroupInitials, tvGroupName, tvUnreadBadge, tvEmptyState, tvSecondary, tvReplyText,
                tvReplySender, tvFooter, voiceBar
            )
            // Both fields point to the same binding; they are cleared together in onDestroyView.
            binding = _binding
            return root
        }
        // Reached only when a lookup returned null; the id is turned into its resource name for
        // the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Builds the local row for a snap that is still in the outbox. It uses id 0L, type "snap" and
     * the current user as sender, and sets localId to the outbox tempId so restore checks can
     * match it.
     */
    fun snapPlaceholder(pending: PendingSnap): MessageDto {
        val manager = TokenManager
        val userId = manager.userId
        val gid: Int = groupId
        // The content is the fixed prefix "PSNAP-LOCAL." followed by the tempId, which ties the
        // row's content to its outbox entry.
        val content = "PSNAP-LOCAL." + pending.tempId
        val username = manager.username ?: ""
        val avatarUrl = manager.avatarUrl
        return MessageDto(
            id = 0L,
            senderId = userId,
            groupId = gid,
            content = content,
            messageType = "snap",
            createdAt = pending.createdAt,
            senderUsername = username,
            senderAvatar = avatarUrl,
            localId = pending.tempId,
        )
    }

    /**
     * Timers, the debounced jump, the load job and open dialogs are stopped before the view goes
     * away. Binding is nulled last, after super.onDestroyView().
     */
    override fun onDestroyView() {
        markReadTimer.cancel()
        scrollTimer.cancel()
        jumpDelayed.handler.removeCallbacks(jumpDelayed.runnable)
        loadJob?.cancel(null)
        passphraseDialog?.dismiss(); passphraseDialog = null
        personalDialog?.dismiss(); personalDialog = null
        // Drops the recorder, which was bound to the view's lifecycle, so it is not kept after the
        // view is gone.
        voiceController = null
        super.onDestroyView()
        _binding = null
        binding = null
    }

    /**
     * Evaluates as (group loaded and encrypted) or self-managed, so a self-managed group counts as
     * encrypted even before its details load.
     */
    fun isEncrypted(): Boolean {
        val group = viewModel.group.value
        return group != null && group.groupEncrypted == 1 || PassphraseStore.isSelfManaged(groupId)
    }

    // Stops voice playback when the given voice message is the one playing.
    fun stopVoiceIfPlaying(dto: MessageDto) {
        // Only voice messages are checked; for other messages this returns at once.
        if (!isVoiceMessage(dto)) return
        val item = voiceClipFor(dto, GroupChatCallback2(this, 29)) ?: return
        val ordinal = VoicePlayer.stateOf(item).status.ordinal
        // Statuses with ordinal 1, 2 or 3 stop the shared player; any other status leaves it
        // running.
        if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
            VoicePlayer.stop()
        }
    }

    // Returns the id of the message being replied to (if it has one yet) and clears the reply.
    fun consumeReplyToId(): Long? {
        // Reads the reply target, keeps its id only when it is positive, and clears the draft in
        // every case, so the reply ends even when no id is returned.
        val value = viewModel.replyTarget.value
        val id = if (value != null) value.id.takeIf { it > 0L } else null
        viewModel.replyDraft.value = null
        return id
    }

    /**
     * Leaving the screen clears the active-chat ids and the secure override that onResume() and
     * applyScreenshotPolicy set.
     */
    override fun onPause() {
        // Both active-chat ids are reset to -1, so this screen no longer counts as the open chat.
        super.onPause()
        ActiveChat.activeDmId = -1
        ActiveChat.activeGroupId = -1
        // Clearing the override and re-applying the policy returns the activity to its own
        // screenshot setting.
        ScreenshotPolicyStore.setConversationSecureOverride(null)
        (activity as? MainActivity)?.applyScreenshotPolicy()
    }

    fun toast(msg: String, isLong: Boolean) {
        // Returns without showing anything when the fragment has no context.
        Toast.makeText(context ?: return, msg, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    /**
     * Marks this group as the open chat, clears its pending notifications, applies its screenshot
     * policy and flushes queued read receipts.
     */
    override fun onResume() {
        super.onResume()
        // The group id becomes the active one, and the DM id is set to -1, so only this chat
        // counts as open.
        if (groupId != -1) {
            ActiveChat.activeGroupId = groupId
            ActiveChat.activeDmId = -1
            val gid = groupId
            // appContext is used with !! only after isInitialized() confirms that ActiveChat is
            // set up.
            if (ActiveChat.isInitialized()) {
                NotificationPrefs.clearGroupPinged(gid)
                // Cancels the group's two notifications, whose ids are fixed offsets added to the
                // group id.
                NotificationManagerCompat.from(ActiveChat.appContext!!).cancel(200000 + gid)
                NotificationManagerCompat.from(ActiveChat.appContext!!).cancel(gid + 500000)
            }
        }
        applyScreenshotPolicy()
        val vm = viewModel
        // Reads queued while the screen was away are sent on the Default dispatcher in the view
        // model's scope, so they are not tied to the view.
        if (!vm.queuedReads.isEmpty()) {
            val vmGroupId = vm.groupId
            if (vmGroupId != -1) {
                vm.viewModelScope.launch(Dispatchers.Default) { vm.flushQueuedReads() }
            }
        }
    }

    /**
     * Returns the view lifecycle scope, or null when there is no view; viewLifecycleOwner throws
     * when no view exists, so the view check must come first.
     */
    fun viewScope(): LifecycleCoroutineScope? {
        return if (view != null) viewLifecycleOwner.lifecycleScope else null
    }

    /** [viewScope] under the name the image-caption callback (DispatchLambda) calls. */
    fun getLifecycleScope(): LifecycleCoroutineScope? = viewScope()

    /**
     * Saves only the forwarded-protected flag; onViewCreated reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("p7b_forwarded_protected", forwardedProtected)
    }

    /**
     * Shows the scroll-to-bottom button and its unread badge, and keeps the button's content
     * description in step with the count.
     */
    fun updateScrollButton() {
        val binding = _binding ?: return
        val context = context ?: return
        val recycler = binding.recyclerMessages
        // Pixels of content below the viewport. For example, range 5000, offset 3000 and extent
        // 1200 leave 800.
        val remaining = recycler.computeVerticalScrollRange() -
            recycler.computeVerticalScrollOffset() - recycler.computeVerticalScrollExtent()
        val atBottom = isAtBottom()
        // Reaching the bottom counts as having seen everything, so the unread count resets here.
        if (atBottom) {
            unreadCount = 0
        }
        // Continuing the example, 800 px left in a 1200 px tall list hides the button unless
        // unreadCount is above 0.
        val show = !atBottom && (remaining > recycler.height || unreadCount > 0)
        binding.scrollBottomContainer.visibility = if (show) View.VISIBLE else View.GONE
        val badge = binding.tvUnreadBadge
        // The badge appears only while the button is shown and the count is positive.
        badge.visibility = if (!show || unreadCount <= 0) View.GONE else View.VISIBLE
        // Counts above 99 are capped as "99+"; for example, 150 shows "99+".
        badge.text = if (unreadCount > 99) "99+" else unreadCount.toString()
        val description = if (unreadCount > 0) context.getString(2131887373, unreadCount)
            else context.getString(2131887372)
        binding.btnScrollBottom.contentDescription = description
    }

    /**
     * Returns the plaintext of a protected message, or null for messages that are not protected
     * and for those flagged needsRekey 1.
     */
    fun decryptedText(dto: MessageDto): String? {
        var text: String? = null
        // The cached plaintext (by localId) is tried first, the same way plainTextOf does it.
        if (app.chat.isProtectedMessage(dto) && dto.needsRekey != 1) {
            val localId = dto.localId
            if (localId != null) {
                text = viewModel.plainTexts[localId]
            }
            if (text == null) {
                text = viewModel.decrypt(dto.content)
            }
        }
        return text
    }

    /**
     * Wires the whole screen. It restores state, builds the adapter and recycler, attaches the
     * recorder and listeners, applies any forwarded content, registers socket events and flow
     * collectors, and finally starts the view model.
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        // The view model needs the group id before start() at the end of this method and before
        // the loads that start() runs.
        viewModel.groupId = groupId
        unreadCount = 0
        replyToId = null
        // Restores the forwarded-protected flag saved in onSaveInstanceState, so a recreated
        // screen still guards forwarded content.
        if (savedInstanceState != null && savedInstanceState.containsKey("p7b_forwarded_protected")) {
            forwardedProtected = savedInstanceState.getBoolean("p7b_forwarded_protected")
        }
        // Opening the screen marks the group as read on the server.
        if (groupId != -1) SocketManager.markGroupRead(groupId)

        _binding!!.tvGroupName.text = groupName
        _binding!!.tvGroupInitials.text = AvatarGenerator.initialsOf(groupName)
        _binding!!.backContainer.setOnClickListener(GroupChatClicks(this, 0))
        _binding!!.btnSnap.setOnClickListener(GroupChatClicks(this, 1))
        _binding!!.btnOptions.visibility = View.VISIBLE
        _binding!!.btnOptions.setOnClickListener(GroupChatClicks(this, 2))

        val manager = TokenManager
        val currentUserId = manager.userId
        val avatarUrl = manager.avatarUrl
        val username = manager.username ?: ""
        // The adapter receives the current user's id, avatar and name for drawing the user's own
        // rows. The GroupChatCallbacks selectors pick which handler each row event reaches;
        // ReceiptMode.SENT_ONLY sets how receipts are drawn.
        adapter = MessageAdapter(
            currentUserId, true, avatarUrl, username,
            GroupMessageBinder(4, this),
            GroupChatCallbacks(this, 19),
            GroupChatCallbacks(this, 20),
            GroupChatCallbacks(this, 21),
            null, null, null,
            GroupChatCallbacks(this, 22),
            GroupChatCallbacks(this, 23),
            GroupChatCallbacks(this, 0),
            GroupChatCallbacks(this, 1),
            ReceiptMode.SENT_ONLY,
            GroupChatCallback2(this, 2), 0,
        )

        val recycler = _binding!!.recyclerMessages
        val llm = LinearLayoutManager(requireContext())
        // stackFromEnd keeps a short list pinned to the bottom, as chat lists usually are.
        llm.stackFromEnd = true
        recycler.layoutManager = llm
        recycler.adapter = adapter
        // No change animation on updated rows.
        (recycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Scroll events go to ChatScrollListener with selector 2.
        recycler.addOnScrollListener(ChatScrollListener(2, this))

        // Swiping a row starts a reply; the two callbacks are passed to SwipeToReply, which is
        // attached to the recycler.
        SwipeToReply(GroupChatCallbacks(this, 3), GroupChatCallbacks(this, 4))
            .attach(_binding!!.recyclerMessages)

        _binding!!.btnScrollBottom.setOnClickListener(GroupChatClicks(this, 3))
        _binding!!.btnEmoji.setOnClickListener(GroupChatClicks(this, 4))
        _binding!!.btnSend.setOnClickListener(GroupChatClicks(this, 5))

        val btnSend = _binding!!.btnSend
        val voiceBar = _binding!!.voiceBar
        val btnAttach = _binding!!.btnAttach
        val etMessage = _binding!!.etMessage
        // The attach button and the text field are handed to the recorder, which hides them while
        // it records.
        val hiddenWhileRecording = listOf<View>(btnAttach, etMessage)
        val recorder = VoiceRecorderController(
            this, micPermission, btnSend, voiceBar, hiddenWhileRecording,
            GroupChatAction5(this, 3), { GroupChatCallback2(this, 5).invoke(it) }
        )
        // Binding to the view lifecycle ties the recorder to this view, not to the fragment.
        recorder.bind(viewLifecycleOwner)
        voiceController = recorder
        // The shared voice player also follows the view lifecycle.
        VoicePlayer.attach(viewLifecycleOwner)

        _binding!!.btnAttach.setOnClickListener(GroupChatClicks(this, 6))
        _binding!!.btnAttach.setOnLongClickListener(AttachLongClick(2, this))
        _binding!!.etMessage.setOnEditorActionListener(ComposerEditorAction(2, this))
        _binding!!.etMessage.addTextChangedListener(ComposerWatcher(this))

        // Content handed over by the forward screen, looked up by its tag.
        val args = arguments
        if (args != null) {
            val fwdTag = args.getString("p7Forward")
            if (fwdTag != null) {
                // The tag is removed from the arguments so that a recreated view does not apply
                // the forward a second time.
                arguments?.remove("p7Forward")
                // remove() takes the entry out of the registry, so each forward is used at most
                // once; an empty tag is ignored.
                val pending: ForwardPayload? =
                    if (fwdTag.length == 0) null else ForwardRegistry.entries.remove(fwdTag) as ForwardPayload?
                if (pending != null) {
                    val ctx = context
                    if (ctx != null) {
                        if (pending is ForwardedText) {
                            val input = _binding?.etMessage
                            if (input != null) {
                                val current = input.text
                                // Forwarded text fills the composer only when it is empty, so a
                                // draft is never overwritten; the notice below is shown either
                                // way.
                                if (current == null || current.length == 0) {
                                    input.setText(pending.text)
                                    input.setSelection(pending.text.length)
                                    forwardedProtected = pending.isProtected
                                }
                                // Protected forwards get a long toast with a different string;
                                // other forwards get a short one.
                                val isProtected = pending.isProtected
                                val message = ctx.getString(if (isProtected) 2131887398 else 2131887370)
                                toast(message, isProtected)
                            }
                        } else if (pending is ForwardedMedia) {
                            toast(ctx.getString(2131887364), false)
                            val appContext = ctx.applicationContext
                            // Forwarded media is handled by ForwardMediaTask in the view scope,
                            // which is given the application context.
                            viewLifecycleOwner.lifecycleScope.launch(
                                block = ForwardMediaTask(appContext, pending, this, null)
                            )
                        }
                    }
                }
            }
        }

        // Send button icon and description follow whether the composer is empty.
        val sendButton = _binding!!.btnSend
        // A blank composer selects one icon and description, and text selects the other.
        val text = _binding!!.etMessage.text
        val empty = text == null || text.isBlank()
        val iconRes = if (empty) 2131231042 else 2131230920
        // The icon id is stored in a view tag, so setImageResource runs only when the icon
        // actually changes.
        if (sendButton.getTag(2131297006) != iconRes) {
            sendButton.setTag(2131297006, iconRes)
            sendButton.setImageResource(iconRes)
        }
        sendButton.contentDescription = sendButton.context.getString(if (empty) 2131887535 else 2131887553)

        // Socket events are handled by GroupChatCallbacks, one selector per event name.
        socketListen("new_group_message", GroupChatCallbacks(this, 6))
        socketListen("group_message_sent", GroupChatCallbacks(this, 7))
        socketListen("typing", GroupChatCallbacks(this, 8))
        // Edits, deletions and reactions share one listener class, which receives the event name
        // to tell them apart.
        for (event in listOf("message_edited", "message_deleted", "message_reacted")) {
            socketListen(event, MessageEventListener(0, this, event))
        }
        socketListen("group_purged", GroupChatCallbacks(this, 9))
        socketListen("message_burned", GroupChatCallbacks(this, 10))
        socketListen("snap_viewed", GroupChatCallbacks(this, 11))
        socketListen("group_cleared", GroupChatCallbacks(this, 12))
        socketListen("profile_changed", GroupChatCallbacks(this, 13))
        socketListen("group_blocked", GroupChatCallbacks(this, 14))
        socketListen("removed_from_group", GroupChatCallbacks(this, 15))
        socketListen("group_plug_request", GroupChatCallbacks(this, 16))
        socketListen("group_screenshots_changed", GroupChatCallbacks(this, 17))
        socketListen("group_encryption_changed", GroupChatCallbacks(this, 18))
        // A socket reconnect triggers GroupChatActions with selector 4.
        onSocketReconnected(GroupChatActions(this, 4))

        // Each collector runs in the view scope, so collection stops when the view is destroyed;
        // the collector selectors choose the handler for each flow.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.messages.collect(GroupChatCollector(this@GroupChatFragment, 0)) }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.group.collect(GroupChatCollector(this@GroupChatFragment, 11)) }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.typingUser.collect(GroupChatCollector(this@GroupChatFragment, 10)) }
        // A reply target shows the reply bar and a null one hides it.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.replyTarget.collect { showReplyPreview(it) } }
        val context1 = context
        if (context1 != null) {
            val applicationContext = context1.applicationContext
            if (applicationContext != null) {
                // Group keys are preloaded in the app-wide scope, which is not cancelled with the
                // view.
                AppScope.scope.launch(block = PreloadGroupKeys(applicationContext, null))
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.loading.collect(GroupChatCollector(this@GroupChatFragment, 4)) }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.loaded.collect(GroupChatCollector(this@GroupChatFragment, 5)) }

        _binding!!.tvEmptyState.setOnClickListener(GroupChatClicks(this, 7))

        viewLifecycleOwner.lifecycleScope.launch { viewModel.loadingOlder.collect(GroupChatCollector(this@GroupChatFragment, 9)) }
        viewLifecycleOwner.lifecycleScope.launch(block = ObserveErrors(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ObserveSelection(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ObserveEncryption(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ObserveScreenshots(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ObserveEvents(this, null))

        // Started last, after every collector is attached, so the first emissions it causes reach
        // the screen.
        viewModel.start()
    }

    // Applies the group's screenshot policy to the hosting activity.
    fun applyScreenshotPolicy() {
        // Screenshots count as allowed only when the group is loaded with screenshotsAllowed 1;
        // before the group loads they count as not allowed.
        val group = viewModel.group.value
        val allowed = group != null && group.screenshotsAllowed == 1
        // The override is kept until onPause clears it; MainActivity then re-applies its policy
        // with it.
        ScreenshotPolicyStore.setConversationSecureOverride(SecureOverride(1, allowed))
        (activity as? MainActivity)?.applyScreenshotPolicy()
    }

    // Keys for sending, or null while a required passphrase is still missing.
    fun sendKeys(): ArrayList<String>? {
        // Same checks as sendSnap and sendMedia, without the prompts.
        val encrypted = viewModel.group.value?.groupEncrypted == 1
        val store = PassphraseStore
        val passphrase = store.groupPassphrase(groupId)
        if (encrypted && passphrase == null) {
            return null
        }
        val selfManaged = store.isSelfManaged(groupId)
        val personalKey = if (selfManaged) store.personalGroupKey(groupId) else null
        if (selfManaged && personalKey == null) {
            return null
        }
        // For example, an encrypted group with a saved passphrase that is not self-managed gives
        // [passphrase]; a plain group gives an empty list; a self-managed encrypted group gives
        // [personal, group].
        return arrayOf(personalKey, passphrase).filterNotNullTo(ArrayList<String>())
    }

    // Runs queued sends from the front for as long as they are ready.
    fun drainPendingSends() {
        // Keeps text sends in order. The queue is processed from the head only, so one send that
        // is not ready holds back everything queued after it.
        while (true) {
            val ops = pendingOps
            // For example, with queue [ready A, unready B, ready C], A runs and the loop stops at
            // B; C runs only when B becomes ready and this method is called again.
            if (ops.isEmpty() || !ops.first().ready) {
                return
            }
            // removeFirst happens before invoke, so an action that re-enters this method cannot
            // run the same entry twice.
            ops.removeFirst().action?.invoke()
        }
    }

    /**
     * The user's own messages may always be captured; for other senders the store decides from the
     * user's admin flag and the group's screenshot setting.
     */
    fun canCapture(dto: MessageDto): Boolean {
        val senderId = dto.senderId
        val manager = TokenManager
        if (senderId != manager.userId) {
            val store = ScreenshotPolicyStore.INSTANCE
            val admin = manager.isAdmin()
            val group = viewModel.group.value
            // A secure group blocks capture; an unloaded group is passed as not allowing
            // screenshots.
            if (ScreenshotPolicyStore.secureGroup(admin, group != null && group.screenshotsAllowed == 1)) {
                return false
            }
        }
        return true
    }

    // Loads the previous page once the list is scrolled near its top.
    fun maybeLoadOlder() {
        // Requests the previous page when the first visible row is within the top 9 rows (index 0
        // to 8).
        val recycler = _binding?.recyclerMessages ?: return
        if (!viewModel.hasMore) return
        val manager = recycler.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        // Index -1 means nothing is laid out yet, so no load starts.
        if (first != -1 && first <= 8) {
            val vm = viewModel
            if (vm.groupId != -1 && vm.hasMore) {
                val job = vm.olderPageJob
                // Loads are throttled: none may be running and at least 3000 ms must have passed
                // since the last one. For example, a load finished 2000 ms ago blocks a new one
                // for another second.
                if ((job == null || !job.isActive) &&
                    !vm.loadingOlder.value && System.currentTimeMillis() - vm.lastOlderLoadAt >= 3000L
                ) {
                    // The lowest key of the sorted message map is the oldest id, read under the
                    // lock; an empty map means nothing to page from.
                    val oldestId: Long? = synchronized(vm.lock) {
                        if (vm.messagesById.isEmpty()) null else vm.messagesById.firstKey()
                    }
                    if (oldestId != null) {
                        vm.olderPageJob = vm.viewModelScope.launch { vm.loadOlder(oldestId) }
                    }
                }
            }
        }
    }

    /**
     * Explains to the user why a message is locked, in order: a key is still being fetched, the
     * group passphrase is missing (then it prompts), or a layer's key is not held.
     */
    fun explainLocked(dto: MessageDto) {
        if (viewModel.isAwaitingKey(dto.content)) {
            toast("Still unlocking — one moment", false); return
        }
        val group = viewModel.group.value
        // Only the group passphrase can be asked for here; the empty callback means nothing is
        // retried after entry.
        if (group != null && group.groupEncrypted == 1 && PassphraseStore.groupPassphrase(groupId) == null) {
            promptGroupPassphrase { }
            return
        }
        toast("🔒 Locked — you don't have the key for one of this message's layers", false)
    }

    /**
     * Shows the group passphrase dialog and returns it, so callers can dismiss it later. Without a
     * context it calls back false at once and returns null.
     */
    fun promptGroupPassphrase(callback: (Boolean) -> Unit): AlertDialog? {
        val context = context
        if (context == null) {
            callback(false)
            return null
        }
        // The Save, Cancel and dismiss listeners share one PassphraseResult and its BooleanRef,
        // which is how the three paths report back through the single callback.
        val handled = Ref.BooleanRef()
        val result = PassphraseResult(handled, callback, 0)
        val input = EditText(context)
        input.hint = "Group passphrase"
        input.inputType = 129
        // 16 dp converted to pixels; for example, density 2.75 gives 44 px at the sides and 22 px
        // at the top.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val container = LinearLayout(context).apply { orientation = 1 }
        container.setPadding(padding, padding / 2, padding, 0)
        container.addView(input)
        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle("Enter group key")
        builder.setMessage("This group is encrypted. Enter the group passphrase the owner shared with you to read and send messages here. It's stored only on your device.")
        builder.setView(container)
        // PassphraseDialogListener2 reads the field when Save is tapped; selector 0 here and 1 in
        // the personal prompt keep the two dialogs apart.
        builder.setPositiveButton("Save", PassphraseDialogListener2(input, this, result, 0))
        builder.setNegativeButton("Cancel", CancelAnswerListener(0, result))
        builder.setOnDismissListener(DismissAnswerListener(0, result))
        return builder.show()
    }

    /**
     * Same structure as promptGroupPassphrase, with selector 1 throughout for the personal key.
     */
    fun promptPersonalPassphrase(callback: (Boolean) -> Unit): AlertDialog? {
        val context = context
        if (context == null) {
            callback(false)
            return null
        }
        val handled = Ref.BooleanRef()
        val result = PassphraseResult(handled, callback, 1)
        val input = EditText(context)
        input.hint = "Your personal passphrase"
        input.inputType = 129
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val container = LinearLayout(context).apply { orientation = 1 }
        container.setPadding(padding, padding / 2, padding, 0)
        container.addView(input)
        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle("Set your personal lock")
        builder.setMessage("You chose to add your own lock in this group. Pick a personal passphrase and share it only with the people you want to read your messages. It layers under the group's own encryption.")
        builder.setView(container)
        builder.setPositiveButton("Save", PassphraseDialogListener2(input, this, result, 1))
        builder.setNegativeButton("Cancel", CancelAnswerListener(1, result))
        builder.setOnDismissListener(DismissAnswerListener(1, result))
        return builder.show()
    }

    /**
     * Fills the reply bar with the sender and a preview of the message being replied to, or hides
     * it for null.
     */
    fun showReplyPreview(dto: MessageDto?) {
        val binding = _binding ?: return
        val context = context ?: return
        val bar = binding.replyBar
        if (dto == null) {
            bar.visibility = View.GONE
            return
        }
        // The view model's current copy of the message is preferred, since it may have been edited
        // or unlocked after the draft was set.
        val message = viewModel.findMessage(dto.id) ?: dto
        // The user's own messages get a fixed label; other senders' names are formatted into a
        // string with displayName.
        val sender = if (message.senderId == TokenManager.userId) context.getString(2131887388)
            else context.getString(2131887387, displayName(message))
        binding.tvReplySender.text = sender
        // The preview receives the decrypted text when there is one, so protected replies can show
        // their plaintext.
        binding.tvReplyText.text = app.chat.replyPreviewText(context, message, decryptedText(message))
        bar.visibility = View.VISIBLE
    }

    /**
     * Shows the captured image in a preview dialog; DispatchLambda with selector 7 receives the
     * same bytes.
     */
    fun handleCapturedImage(bytes: ByteArray) {
        val context = context ?: return
        ActiveChat.showImagePreviewDialog(context, bytes, app.chat.nav.DispatchLambda(this, 7, bytes))
    }

    // Scrolls to the message with the given id; false when it isn't in the list.
    fun jumpToMessage(id: Long): Boolean {
        // Returns false without a view, and also when the id is not in the adapter's current list.
        val recycler = _binding?.recyclerMessages ?: return false
        val list: List<MessageDto> = adapter.currentList
        // Only ids already in the adapter's list are found; a message on an older page gives
        // false.
        val index = list.indexOfFirst { it.id == id }
        if (index < 0) return false
        (recycler.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, recycler.height / 4)
        // The highlight is posted 120 ms later so the row has been laid out at its new position
        // first.
        recycler.postDelayed(RowHighlightRunnable(this, recycler, index, 3), 120L)
        return true
    }

    /**
     * Scrolls to the last row, doing nothing on an empty list.
     */
    fun scrollToBottom() {
        val recycler = _binding?.recyclerMessages ?: return
        val last = adapter.itemCount - 1
        if (last < 0) return
        recycler.scrollToPosition(last)
        // The scroll is repeated after the next layout pass, so rows that are added or resized in
        // the meantime do not leave the list short of the end.
        recycler.post(ScrollToPosition(recycler, last, 1))
    }

    /**
     * Sends the composer text. It stops on blank text or no group, prompts for missing keys, and
     * asks for confirmation before sending protected forwarded text without a lock.
     */
    fun sendComposer() {
        val binding = _binding ?: return
        val input = binding.etMessage
        val editable = input.text ?: return
        // Surrounding whitespace is trimmed, so "  hi " is sent as "hi" and "   " is not sent at
        // all.
        val text = editable.toString().trim()
        if (text.length == 0 || groupId == -1) return
        // A null result means a required key is missing; the text stays in the composer while the
        // prompt is open.
        val keys = sendKeys()
        if (keys == null) {
            // Ask for the missing passphrase, then retry the send.
            val retry = GroupChatAction5<Unit>(this, 7)
            val group = viewModel.group.value
            // The group passphrase is asked for before the personal one; after a successful entry,
            // GroupChatAction5 with selector 7 retries the send.
            if (group != null && group.groupEncrypted == 1 && PassphraseStore.groupPassphrase(groupId) == null) {
                promptGroupPassphrase(RetryAfterUnlock(0, retry))
            } else {
                val store = PassphraseStore
                if (store.isSelfManaged(groupId) && store.personalGroupKey(groupId) == null) {
                    promptPersonalPassphrase(RetryAfterUnlock(1, retry))
                }
            }
            return
        }
        // Forwarded protected text may only go out unlocked after the user confirms through
        // SendUnprotectedClick.
        if (forwardedProtected && keys.isEmpty()) {
            val context = context ?: return
            val builder = MaterialAlertDialogBuilder(context)
            builder.setTitle(2131887367)
            builder.setMessage(2131887397)
            builder.setPositiveButton(2131887366, SendUnprotectedClick(this, 0))
            builder.setNegativeButton(android.R.string.cancel, null)
            builder.show()
            return
        }
        // The composer is cleared only after every check passes, so no draft is lost on an early
        // return.
        forwardedProtected = false
        input.setText("")
        sendText(text, keys)
    }

    // Plain sends are queued in order; encrypted ones are shown locally and sealed in the background.
    fun sendText(content: String, keys: ArrayList<String>) {
        // Shows a sent text at once and delivers it in order, through one of two paths chosen by
        // whether any keys were given.
        if (groupId == -1) return
        val gid = groupId
        // The random nonce serves as the row's localId and as the client nonce of the send, which
        // ties the server's reply to the optimistic row.
        val clientNonce = UUID.randomUUID().toString()
        // Taking the reply id here also clears the reply bar.
        val replyToMsgId = consumeReplyToId()

        val currentUser = TokenManager
        val optimistic = MessageDto(
            id = 0L,
            senderId = currentUser.userId,
            groupId = gid,
            content = content,
            createdAt = GroupChatViewModel.nowIso(),
            senderUsername = currentUser.username ?: "",
            senderAvatar = currentUser.avatarUrl,
            replyToId = replyToMsgId,
            localId = clientNonce,
        )

        // Without keys, the text is shown as it is and queued as a ready send, then the queue is
        // drained.
        if (keys.isEmpty()) {
            viewModel.putOptimistic(optimistic, clientNonce)
            pendingOps.addLast(PendingSend(true, SendGroupText(gid, 3, replyToMsgId, content, clientNonce)))
            drainPendingSends()
            return
        }

        // The plaintext is cached under the nonce, because the optimistic row below has empty
        // content; plainTextOf and decryptedText read it from here.
        viewModel.plainTexts[clientNonce] = content
        // The placeholder row is marked encrypted and empty until the sealed copy replaces it.
        viewModel.putOptimistic(optimistic.copy(content = "", isEncrypted = 1), clientNonce)
        val vm = viewModel
        // An unready entry keeps its place in the queue, so later plain sends wait behind this
        // encryption.
        val pending = PendingSend(false, null)
        pendingOps.addLast(pending)
        // Encryption runs in the app-wide scope, so it is not cancelled with the view; the task
        // receives the pending entry that holds this send's place.
        AppScope.scope.launch(
            block = { EncryptAndSendTask(content, keys, vm, clientNonce, this@GroupChatFragment, pending, gid, replyToMsgId).run() }
        )
    }

    // Members the app/tasks helpers of this screen call under their own names.

    /** The view model, as GroupChatObserverSetup and its like read it. */
    fun getGroupChatViewModel(): GroupChatViewModel = viewModel

    /** The loading flag changed: the empty-state label follows it. */
    fun onLoadingStateChanged(isLoading: Boolean) {
        // Ignores the flag, because updateEmptyState reads the loading state from the view model
        // itself.
        updateEmptyState(this)
    }

    /** Hands a new list of messages to the adapter, as the messages collector does. */
    fun bindMessages(messages: List<MessageDto>) {
        // A fresh collector with selector 0 handles the list the same way the messages flow
        // collector does.
        GroupChatCollector(this, 0).handleMessages(messages)
    }

    /** toast, as GroupChatLoadTimeout calls it. */
    fun showToast(message: String, isLong: Boolean) = toast(message, isLong)

    /** The send dialog of a captured snap while it is open (GroupChatCallback2 27 sets it). */
    var draftDialog: AlertDialog? = null

    /** [binding], as GroupChatCollector reads it. */
    fun getBinding(): FragmentGroupChatBinding? = binding

    /** [unreadCount] is a field (FragmentUpdateTask adds to it); GroupChatClickHandler sets it through this. */
    fun setUnreadCount(value: Int) {
        // Setting the count does not redraw the badge; updateScrollButton shows it.
        unreadCount = value
    }

    /** [viewScope] under the names the member-action and user-action callbacks call. */
    fun viewScopeOrNull(): LifecycleCoroutineScope? = viewScope()

    /**
     * Another name for viewScope, returning null when there is no view.
     */
    fun lifecycleScopeOrNull(): LifecycleCoroutineScope? = viewScope()

    /**
     * The photo camera ([pickVideo], a TakePicture launcher): the attach menu's "Take a photo"
     * (GroupPhotoDialogListener 1) writes to [pendingFile] and GroupChatResultCallback 1 sends it.
     */
    @JvmField
    val cameraLauncher: ActivityResultLauncher<Uri> = pickVideo

    /** The gallery picker ([pickImage]): the attach menu's "Choose from gallery"; the image is sent to the group. */
    @JvmField
    val galleryLauncher: ActivityResultLauncher<String> = pickImage

    /** Whether a snap sent from here gets the group's lock: the group is encrypted ([isEncrypted]). */
    fun shouldLockOutgoing(): Boolean = isEncrypted()

    /** [sendComposer] (the keyboard's send action). */
    fun sendMessage() = sendComposer()

    /**
     * Alias of scrollToBottom.
     */
    fun scrollToLatest() = scrollToBottom()

    /** [jumpToMessage]: false when the message isn't in the list yet. */
    fun scrollToMessageId(messageId: Long): Boolean = jumpToMessage(messageId)

    /**
     * Alias of updateScrollButton.
     */
    fun updateScrollFab() = updateScrollButton()

    /** Copy and forward are refused for messages that may not be captured ([canCapture]). */
    fun canReadMessage(dto: MessageDto): Boolean = canCapture(dto)

    /**
     * Alias of decryptedText: null for messages that are not protected or that need a rekey.
     */
    fun decryptedContent(dto: MessageDto): String? = decryptedText(dto)

    /**
     * Alias of toast.
     */
    fun showNotice(message: String, isLong: Boolean) = toast(message, isLong)

    /**
     * Alias of toast.
     */
    fun showStatus(message: String, isLong: Boolean) = toast(message, isLong)

    /**
     * The voice recorder's send button shows the microphone while the composer is empty; it
     * records only in a group (an id other than -1).
     */
    fun getSelectionIndex(): Int = groupId

    /** A message is gone (message_deleted): its voice note stops if it is playing. */
    fun onMessageRemoved(dto: MessageDto) = stopVoiceIfPlaying(dto)

    /**
     * The reply bar follows the message being replied to (the view model's selectedMessageState);
     * redrawn after the rows, since its text may have been unlocked meanwhile.
     */
    fun updateLockState(dto: MessageDto?) = showReplyPreview(dto)

    /** A reload offered and not yet run; GroupPhotoDialogListener 0 clears it and runs [reload]. */
    @JvmField
    var reloadPending = false

    /** Loads the group and its latest messages again (the view model's start). */
    fun reload() = viewModel.start()

    /** [reload] as a Runnable (GroupChatUpdateHandler: an event that changed the whole group). */
    @JvmField
    val reloadTask = Runnable { reload() }

    /**
     * Rows with a lock state (protected, snap and reply rows) and the reply bar are redrawn
     * (GroupChatAction5 2): [markReadTimer], under the name GroupChatCollector uses.
     */
    @JvmField
    val headerRefresh = markReadTimer

    /** Snap rows are redrawn (GroupChatAction5 8): [scrollTimer], under the name GroupChatCollector uses. */
    @JvmField
    val listRefresh = scrollTimer

    /**
     * A message for this group from someone else (GroupChatCollector 8): listed, and the group is
     * marked read, as a new_group_message event does.
     */
    fun handleIncomingMessage(dto: MessageDto) {
        // Messages for other groups and the user's own echoes are ignored; the user's sends
        // already appear through optimistic rows.
        if (dto.groupId != groupId || dto.senderId == TokenManager.userId) return
        val vm = viewModel
        // The upsert is done under the view model's lock, the lock that guards its message maps in
        // this file.
        synchronized(vm.lock) { vm.upsert(dto) }
        // Publishing outside the lock pushes the updated list to the messages flow.
        vm.publish()
        // The group is marked read again, since the message arrived while the screen was open.
        SocketManager.markGroupRead(groupId)
    }

    /**
     * The group's details (re)loaded (GroupChatCollector 11, after the header): the screenshot
     * policy follows them, e.g. after group_screenshots_changed reloads the group.
     */
    fun updateToolbar() = applyScreenshotPolicy()

    // Second names its callers use (first-commit names), session 3 tasksAL

    fun showMessage(msg: String, isLong: Boolean) = toast(msg, isLong)

    /**
     * The same Debouncer instance as jumpDelayed, so cancelling one cancels the other.
     */
    val groupReloader: Debouncer
        get() = jumpDelayed

    /**
     * Reads and writes forwardedProtected.
     */
    var composerEncrypted: Boolean
        get() = forwardedProtected
        set(value) { forwardedProtected = value }

    /**
     * Reads and writes replyToId.
     */
    var pendingJumpId: Long?
        get() = replyToId
        set(value) { replyToId = value }

    /**
     * This and the aliases below delegate to one method each and add no logic of their own.
     */
    fun promptUnlock(dto: MessageDto) = explainLocked(dto)

    fun releaseMessage(dto: MessageDto) = stopVoiceIfPlaying(dto)

    fun scrollToMessage(id: Long): Boolean = jumpToMessage(id)

    fun sendImage(bytes: ByteArray) = handleCapturedImage(bytes)

    /**
     * Runs sendComposer.
     */
    fun handleAction() = sendComposer()

    /**
     * Also runs sendComposer, in the same way as handleAction.
     */
    fun refreshTitle() = sendComposer()

    /**
     * Runs updateScrollButton.
     */
    fun refreshRows() = updateScrollButton()

    /**
     * Runs scrollToBottom.
     */
    fun reloadData() = scrollToBottom()
    // Second names its callers use (first-commit names), app/tasks M-Z

    // Second names its callers use (first-commit names): the user menu (app/tasks/UserActionsCoroutine.kt)

    /** [viewModel], as the user menu reads it. */
    fun groupViewModel(): GroupChatViewModel = viewModel

    /** The nickname dialog for [member] (GroupChatAction 1: Save sets it through the member endpoint). */
    fun onSetNickname(userId: Int, username: String, member: GroupMemberDto) {
        // GroupChatAction carries the member and shows the nickname dialog when invoked.
        GroupChatAction(this, userId, username, member).invoke()
    }

    /**
     * A moderation step on member [userId]: "kick" asks, then removes them (GroupChatAction2 4);
     * "unmute" and "mute" for [hours] (1, else 24) ask, then set it (GroupChatAction2 1, 2 and 3).
     */
    fun confirmGroupPunish(userId: Int, username: String, action: String, hours: Int = 24) {
        // A kick skips this dialog, because GroupChatAction2 with selector 4 asks for itself.
        if (action == "kick") {
            GroupChatAction2(this, userId, username, 4).invoke()
            return
        }
        val ctx = context ?: return
        // Maps the step to a selector: "unmute" gives 1, a mute for 1 hour gives 2, and any other
        // hours give 3. For example, "mute" with 6 hours gives 3 and is labeled 24h.
        val kind = if (action == "unmute") 1 else if (hours == 1) 2 else 3
        // The confirming action is on the negative button and Cancel on the positive one; only the
        // confirming button runs GroupChatAction2.
        InsetDialogBuilder(ctx)
            .withTitle(if (kind == 1) "Unmute @$username in this group?" else "Mute @$username for ${if (kind == 2) "1h" else "24h"} in this group?")
            .withNegativeButton(if (kind == 1) "Unmute" else "Mute") { _, _ -> GroupChatAction2(this, userId, username, kind).invoke() }
            .withPositiveButton("Cancel", null)
            .show()
    }

    /**
     * A member's plug or ignore changed from the user menu ([text] "!" or "+" marks which): the group
     * and its latest messages are loaded again ([reload]).
     */
    fun sendMessage(text: String) = reload()
}
