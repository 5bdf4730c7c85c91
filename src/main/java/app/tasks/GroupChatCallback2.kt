/*
 * Acts as one function object that the group chat fragment hands out as many separate callbacks,
 * with `kind` choosing the behaviour. The generic invoke casts its argument according to `kind`.
 * It either returns a value itself or forwards to invoke(JSONObject), onMessage, resolveText or
 * isDecrypting, each of which switches on `kind` again. Every handler works through the fragment's
 * viewModel. Changes to the message and pending maps happen inside synchronized(viewModel.lock),
 * and viewModel.publish() is called afterwards, outside the lock. Most socket handlers compare the
 * payload's group id with fragment.groupId and drop events meant for other groups.
 */
package app.tasks

import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import app.callbacks.DraftDialogResult
import app.chat.ReplyQuote
import app.media2.JumpResultCallback
import app.media2.MediaDraft
import app.media2.MediaItem
import app.media2.PendingDrafts
import app.media2.PendingViewer
import app.media2.SnapSender
import app.media2.SnapViewCache
import app.media2.SnapViewerLauncher
import app.media2.VoiceRecording
import app.media2.VoiceSender
import app.messages.MessageRules
import app.image.ReactionParser
import app.views.linearLayout
import app.ui.SnapMessages
import com.plugin.data.MessageDto
import com.plugin.data.PassphraseStore
import com.plugin.data.SocketManager
import com.plugin.data.TokenManager
import com.plugin.ui.fragments.GroupChatFragment
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.google.android.material.dialog.MaterialAlertDialogBuilder

// Callback of the group chat screen; kind selects which handler runs.
class GroupChatCallback2(@JvmField val fragment: GroupChatFragment, @JvmField val kind: Int) :
    Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * The type p1 is cast to depends on kind, so a mismatched argument throws ClassCastException.
     * The return value is a ReplyQuote?, a Boolean, a String? or Unit. Kinds 1, 19, 21 and 23 go
     * to onMessage. Kinds 6 through 18 go to the JSON overload. Kinds 22 and 26 go to
     * isDecrypting. Kinds 20 and 25, and 28 and above, go to resolveText.
     */
    override fun invoke(p1: Any?): Any? {
        val fragment = this.fragment
        when (kind) {
            0 -> {
                // Kind 0 builds the quote shown above a reply. It returns null when the message
                // has no positive replyToId or the fragment has no context.
                val dto = p1 as MessageDto
                var quote: ReplyQuote? = null
                var replyToId = dto.replyToId
                if (replyToId != null) {
                    // Zero or negative reply ids count as no reply. For example, replyToId 0
                    // becomes null and the method returns null.
                    if (replyToId <= 0L) replyToId = null
                    if (replyToId != null) {
                        val longValue: Long = replyToId
                        val context = fragment.context
                        if (context != null) {
                            // Only messages the view model already holds are found here. A miss
                            // falls through to the placeholder or fetch branches.
                            val original = fragment.viewModel.findMessage(longValue)
                            if (original == null) {
                                // For ids the view model has marked unavailable, a placeholder
                                // quote is built with its flag set to true, and no fetch is
                                // started.
                                if (fragment.viewModel.unavailableIds.contains(replyToId)) {
                                    quote = ReplyQuote("", context.getString(2131887383), true)
                                } else {
                                    val viewModel = fragment.viewModel
                                    // Fetch the quoted message unless it is known missing or still backing off
                                    if (longValue > 0L && viewModel.findMessage(longValue) == null && !viewModel.unavailableIds.contains(replyToId)) {
                                        // A missing retryAfter entry becomes 0, which is always in
                                        // the past, so the first miss for an id fetches
                                        // immediately.
                                        val retryAt = viewModel.retryAfter[replyToId] ?: 0L
                                        // add returns false when the id is not newly added. For a
                                        // set that means a fetch for the same id is already
                                        // running, so a second one is not launched.
                                        if (retryAt <= System.currentTimeMillis() && viewModel.fetchingIds.add(replyToId)) {
                                            viewModel.viewModelScope.launch { viewModel.fetchReplied(longValue) }
                                        }
                                    }
                                    // The placeholder quote is returned at once while any fetch
                                    // runs in the background coroutine.
                                    quote = ReplyQuote("", context.getString(2131887382), false)
                                }
                            } else {
                                // The current user's own quoted messages get a fixed resource
                                // title instead of the sender name.
                                val title = if (original.senderId == TokenManager.getUserId()) {
                                    context.getString(2131887384)
                                } else {
                                    GroupChatFragment.senderNameOf(original)
                                }
                                // The preview text is built from the original message together
                                // with the fragment's plain-text form of it.
                                val text = app.chat.replyPreviewText(context, original, GroupChatFragment.plainTextOf(fragment, original)).toString()
                                quote = ReplyQuote(title, text, false)
                            }
                        }
                    }
                }
                return quote
            }
            1 -> {
                onMessage(p1 as MessageDto)
                return Unit
            }
            2 -> {
                val token = p1 as String
                val context = fragment.context
                if (context != null) {
                    // Kind 2 opens the voice file for the token. The FragmentStringAction of kind
                    // 2 receives the same token and fragment.
                    VoiceSender.openFile(context, token, FragmentStringAction(2, fragment, token))
                }
                return Unit
            }
            3 -> {
                // Kind 3 returns true only when a row exists at the position and has a positive
                // id. Position 10 in a 5-row list gives null from getOrNull, then 0L, then false.
                val position = (p1 as Number).toInt()
                val dto = fragment.adapter.currentList.getOrNull(position)
                return (dto?.id ?: 0L) > 0L
            }
            4 -> {
                val position = (p1 as Number).toInt()
                // Kind 4 starts a reply to the row at the position. An out-of-range position does
                // nothing.
                val dto = fragment.adapter.currentList.getOrNull(position)
                if (dto != null) {
                    GroupChatFragment.replyTo(fragment, dto)
                }
                return Unit
            }
            5 -> {
                val rec = p1 as VoiceRecording
                GroupChatFragment.onRecording(fragment, rec)
                return Unit
            }
            6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18 -> {
                // Kinds 6 through 18 receive a JSONObject. The overload switches on the same kind
                // value.
                invoke(p1 as JSONObject)
                return Unit
            }
            19 -> {
                onMessage(p1 as MessageDto)
                return Unit
            }
            20 -> return resolveText(p1 as MessageDto)
            21 -> {
                onMessage(p1 as MessageDto)
                return Unit
            }
            22 -> return isDecrypting(p1 as MessageDto)
            23 -> {
                onMessage(p1 as MessageDto)
                return Unit
            }
            24 -> {
                // A null Boolean is treated as failure when the toast is shown.
                GroupChatFragment.showResultToast(fragment, "Nickname saved", p1 as Boolean? == true)
                return Unit
            }
            25 -> return resolveText(p1 as MessageDto)
            26 -> return isDecrypting(p1 as MessageDto)
            27 -> {
                // Kind 27 shows the media draft dialog. Without a context, or while groupId is -1,
                // the draft's file is released instead, so it is not kept.
                val draft = p1 as MediaDraft
                val context = fragment.context
                if (context != null && fragment.groupId != -1) {
                    var groupName = fragment.viewModel.group.value?.name
                    // The loaded group's name is preferred. The fragment's own groupName is used
                    // until the group has loaded.
                    if (groupName == null) groupName = fragment.groupName
                    // The dialog is kept on the fragment. Its result goes to DraftDialogResult of
                    // kind 6, which carries the same draft.
                    fragment.draftDialog = MediaItem.showDraftDialog(context, draft, groupName, fragment.isEncrypted(), DraftDialogResult(fragment, 6, draft))
                } else {
                    PendingDrafts.releaseFile(draft.file)
                }
                return Unit
            }
            28 -> return resolveText(p1 as MessageDto)
            else -> return resolveText(p1 as MessageDto)
        }
    }

    /**
     * Handles socket payloads. optInt yields 0 and optString yields "" for missing keys, so an
     * absent group id matches only when fragment.groupId is 0.
     */
    fun invoke(json: JSONObject) {
        val fragment = this.fragment
        when (kind) {
            6 -> {
                // Kind 6 takes a new message from someone else in this group. The current user's
                // own messages are skipped here.
                val dto = GroupChatFragment.parseMessage(fragment, json)
                if (dto != null) {
                    val groupId = dto.groupId
                    if (groupId != null && groupId == fragment.groupId) {
                        if (dto.senderId != TokenManager.getUserId()) {
                            val viewModel = fragment.viewModel
                            // The upsert happens under the lock. publish runs after the lock is
                            // released.
                            synchronized(viewModel.lock) {
                                viewModel.upsert(dto)
                            }
                            viewModel.publish()
                            // The group is marked read because the message arrived while this chat
                            // is open.
                            SocketManager.markGroupRead(fragment.groupId)
                        }
                    }
                }
            }
            7 -> {
                // Kind 7 confirms a sent message by its tempId. A blank or missing tempId makes
                // the event a no-op.
                val dto = GroupChatFragment.parseMessage(fragment, json)
                val rawTempId = json.optString("tempId")
                val tempId = if (!rawTempId.isBlank()) rawTempId else null
                if (dto != null && tempId != null) {
                    val groupId = dto.groupId
                    if (groupId != null && groupId == fragment.groupId) {
                        val viewModel = fragment.viewModel
                        // Removing the pending entry and inserting the confirmed message happen in
                        // one locked block. Other locked readers therefore never see the message
                        // both pending and confirmed.
                        synchronized(viewModel.lock) {
                            viewModel.pending.remove(tempId)
                            viewModel.pendingState.remove(tempId)
                            // The confirmed copy keeps tempId as localId, which links it to the
                            // optimistic row it replaces.
                            viewModel.upsert(dto.copy(localId = tempId))
                        }
                        // The plaintext kept for this tempId is moved into plaintextCache, keyed
                        // by the server's content string. Empty content is skipped, and
                        // putIfAbsent leaves any existing entry in place.
                        val plaintext = viewModel.sentPlaintext.remove(tempId)
                        if (plaintext != null && dto.content.length > 0) {
                            viewModel.plaintextCache.putIfAbsent(dto.content, plaintext)
                        }
                        viewModel.publish()
                    }
                }
            }
            8 -> {
                val groupId = json.optInt("groupId")
                val userId = json.optString("userId")
                // The sender id is compared as a string against the current user's id turned into
                // a string.
                val isSelf = userId == TokenManager.getUserId().toString()
                if (groupId == fragment.groupId && !isSelf) {
                    var username = json.optString("username")
                    val viewModel = fragment.viewModel
                    // When isTyping is false or missing, typingUser is set to an empty string
                    // rather than a name.
                    if (!json.optBoolean("isTyping")) {
                        username = ""
                    }
                    viewModel.typingUser.value = username
                }
            }
            9 -> {
                // Kinds 9 and 15 to 18 read the snake_case key group_id, while the other socket
                // kinds read groupId.
                val groupId = json.optInt("group_id")
                if (groupId == fragment.groupId) {
                    fragment.groupReloader.request()
                }
            }
            10 -> {
                // Kind 10 removes a message. The event is ignored without a groupId key or when
                // messageId does not parse as a Long. The snap view cache entries for that id are
                // dropped as well.
                if (json.has("groupId")) {
                    val groupId = json.optInt("groupId")
                    if (groupId == fragment.groupId) {
                        val messageId = json.optString("messageId").toLongOrNull()
                        if (messageId != null) {
                            fragment.viewModel.removeMessage(messageId)
                            SnapViewCache.viewedIds.remove(messageId)
                            SnapViewCache.viewCounts.remove(messageId)
                        }
                    }
                }
            }
            11 -> {
                val groupId = json.optInt("groupId")
                if (groupId == fragment.groupId) {
                    val messageId = json.optString("messageId").toLongOrNull()
                    if (messageId != null) {
                        val viewCount = json.optInt("viewCount")
                        // An id of 0 or a negative view count is ignored. A missing viewCount
                        // reads as 0 and is still applied.
                        if (messageId != 0L && viewCount >= 0) {
                            // The cache is switched to the current user before it is read or
                            // changed.
                            SnapViewCache.INSTANCE.ensureCurrentUser()
                            val changed = Ref.BooleanRef()
                            // CountUpdate sets the changed flag inside compute. The cache is
                            // written to storage only when the flag was set.
                            SnapViewCache.viewCounts.compute(messageId, CountUpdate(viewCount, 2, changed))
                            if (changed.element) {
                                SnapViewCache.persist()
                            }
                        }
                    }
                }
            }
            12 -> {
                // Kind 12 clears the chat history. Each message is released before the maps are
                // cleared, while the published list still holds them.
                val groupId = json.optInt("groupId")
                if (groupId == fragment.groupId) {
                    for (dto in fragment.viewModel.messageList.value) {
                        fragment.releaseMessage(dto)
                    }
                    val viewModel = fragment.viewModel
                    synchronized(viewModel.lock) {
                        viewModel.messagesById.clear()
                        viewModel.pending.clear()
                        viewModel.pendingState.clear()
                    }
                    // hasMore is reset to true so that earlier pages can be requested again after
                    // the clear.
                    viewModel.hasMore = true
                    viewModel.lookupCache.clear()
                    viewModel.sentPlaintext.clear()
                    // Any reply being drafted is dropped, since its target is gone.
                    viewModel.replyDraft.value = null
                    viewModel.publish()
                    fragment.showMessage(fragment.getString(2131886493), false)
                }
            }
            13 -> {
                // Kind 13 has no group filter. A missing or zero userId is ignored, and otherwise
                // the reload depends on the check below.
                val userId = json.optInt("userId")
                if (userId != 0) {
                    val members = fragment.viewModel.group.value?.members ?: emptyList()
                    // Only reload when the user belongs to this group or wrote one of its messages
                    if (members.none { it.id == userId }) {
                        if (fragment.viewModel.messageList.value.none { it.senderId == userId }) return
                    }
                    fragment.groupReloader.request()
                }
            }
            14 -> {
                // The group id is checked only when present and not null. Events without one are
                // handled by whichever group chat is open.
                if (json.has("groupId") && !json.isNull("groupId")) {
                    val groupId = json.optInt("groupId")
                    if (groupId != fragment.groupId) return
                }
                val context = fragment.context
                if (context != null) {
                    var reason = json.optString("reason")
                    // For "too_long" the text comes from the message field. A blank result falls
                    // back to a fixed message.
                    if (reason == "too_long") reason = json.optString("message")
                    if (reason.isBlank()) reason = "Message blocked"
                    val rawTempId = json.optString("tempId")
                    val tempId = if (rawTempId.isBlank()) null else rawTempId
                    // A tempId that belongs to a voice send in VoiceSender.states is not removed
                    // here. Its reason is shown only when the event is not marked retryable.
                    val voiceTempId = if (tempId == null || !VoiceSender.states.value.containsKey(tempId)) null else tempId
                    if (voiceTempId != null) {
                        if (!json.optBoolean("retryable", false)) {
                            fragment.showMessage(reason, true)
                        }
                    } else {
                        val rawMessageTempId = json.optString("tempId")
                        val messageTempId = if (rawMessageTempId.isBlank()) null else rawMessageTempId
                        var removed: MessageDto? = null
                        if (messageTempId != null) {
                            val viewModel = fragment.viewModel
                            synchronized(viewModel.lock) {
                                val pendingMessage = viewModel.pending[messageTempId]
                                // Only plain pending messages are removed. Snap and voice entries,
                                // whether found by type or by token, stay pending.
                                if (pendingMessage != null &&
                                    pendingMessage.messageType != "snap" &&
                                    SnapSender.tokenOf(pendingMessage.content) == null &&
                                    pendingMessage.messageType != "voice" &&
                                    VoiceSender.tokenOf(pendingMessage.content) == null
                                ) {
                                    viewModel.pendingState.remove(messageTempId)
                                    removed = viewModel.pending.remove(messageTempId)
                                }
                            }
                            // publish runs only when an entry was actually removed.
                            if (removed != null) {
                                viewModel.sentPlaintext.remove(messageTempId)
                                viewModel.publish()
                            }
                        }
                        val message = removed
                        var restoredText: String? = null
                        if (message != null) {
                            // Text is restored only from a plain-text message. Protected text is
                            // decrypted first, and a null decrypt result leaves nothing to
                            // restore.
                            val textMessage = if (GroupChatFragment.isPlainText(message)) message else null
                            if (textMessage != null) {
                                restoredText = if (app.chat.isProtectedMessage(textMessage)) {
                                    fragment.viewModel.decrypt(textMessage.content)
                                } else {
                                    textMessage.content
                                }
                            }
                        }
                        val input = fragment.binding?.messageInput
                        // Put the blocked text back only into an empty composer
                        var restore = false
                        // Blank restored text, a missing input view or a composer that already
                        // holds text all prevent the restore.
                        if (restoredText != null && !restoredText.isBlank() && input != null) {
                            val current = input.text
                            if (current == null || current.length == 0) {
                                restore = true
                            }
                        }
                        if (restore && input != null && restoredText != null) {
                            input.setText(restoredText)
                            // The cursor is placed after the restored text.
                            input.setSelection(restoredText.length)
                            if (message != null && app.chat.isProtectedMessage(message)) {
                                // Restoring a protected message switches the composer to encrypted
                                // so the text is not resent in the clear.
                                fragment.composerEncrypted = true
                            }
                        }
                        if (restore) {
                            // When text was put back, an extra resource line is appended to the
                            // reason.
                            reason = reason + "\n" + context.getString(2131887389)
                        }
                        fragment.showMessage(reason, true)
                    }
                }
            }
            15 -> {
                val groupId = json.optInt("group_id")
                if (groupId == fragment.groupId) {
                    fragment.showMessage("You were removed from this group", true)
                    // findNavController throws when the fragment is not in a navigation host. That
                    // case becomes null, and nothing is popped.
                    val navController = try {
                        NavHostFragment.findNavController(fragment)
                    } catch (e: Exception) {
                        null
                    }
                    if (navController != null) {
                        val destination = navController.currentDestination
                        // The back stack is popped only while this specific destination is
                        // current. If the user has already left it, nothing is popped.
                        if (destination != null && destination.id == 2131296663) {
                            navController.popBackStack()
                        }
                    }
                }
            }
            16 -> {
                val groupId = json.optInt("group_id")
                if (groupId == fragment.groupId) {
                    // Kind 16 is a join request. It shows a notice, reloads the group and passes
                    // the requester's user_id to handlePlugRequest.
                    fragment.showMessage("@" + json.optString("username") + " wants to plug in", true)
                    fragment.groupReloader.request()
                    // The request is answered from here: the dialog's Accept adds the requester.
                    GroupChatFragment.handlePlugRequest(fragment, json.optInt("user_id"), "@" + json.optString("username") + " wants to plug in", false)
                }
            }
            17 -> {
                val groupId = json.optInt("group_id")
                if (groupId == fragment.groupId) {
                    // Kind 17 shows "enabled" only when allowed is 1. Any other value, including a
                    // missing key, shows "disabled".
                    fragment.showMessage(
                        if (json.optInt("allowed") == 1) "Screenshots enabled for this group" else "Screenshots disabled for this group",
                        false
                    )
                    fragment.groupReloader.request()
                }
            }
            else -> {
                // Kind 18 and any higher kind read the encrypted flag the same way: 1 shows
                // "enabled", and anything else shows "disabled".
                val groupId = json.optInt("group_id")
                if (groupId == fragment.groupId) {
                    fragment.showMessage(
                        if (json.optInt("encrypted") == 1) "Group encryption enabled 🔐" else "Group encryption disabled",
                        false
                    )
                    fragment.groupReloader.request()
                }
            }
        }
    }

    /**
     * Both branches ask the view model whether this content is still being decrypted.
     */
    fun isDecrypting(dto: MessageDto): Boolean {
        return when (kind) {
            22 -> fragment.viewModel.isDecrypting(dto.content)
            else -> fragment.viewModel.isDecrypting(dto.content)
        }
    }

    /**
     * Kind 25 returns the raw decrypt result, which may be null. Every other kind uses the
     * fragment's text for the message.
     */
    fun resolveText(dto: MessageDto): String? {
        return when (kind) {
            20 -> GroupChatFragment.textOf(fragment, dto)
            25 -> fragment.viewModel.decrypt(dto.content)
            28 -> GroupChatFragment.textOf(fragment, dto)
            else -> GroupChatFragment.textOf(fragment, dto)
        }
    }

    /**
     * Handles taps and long presses on a message row, with the action chosen by kind.
     */
    fun onMessage(dto: MessageDto) {
        val fragment = this.fragment
        when (kind) {
            1 -> {
                // Kind 1 jumps to the quoted message. If it cannot be scrolled to and is known to
                // be unavailable, a notice is shown instead.
                val replyToId = dto.replyToId
                if (replyToId != null) {
                    val longValue = replyToId.toLong()
                    if (!fragment.scrollToMessage(longValue)) {
                        val viewModel = fragment.viewModel
                        if (viewModel.unavailableIds.contains(longValue)) {
                            fragment.showMessage(fragment.getString(2131887383), false)
                        } else {
                            // pendingJumpId records the target so the jump can complete once the
                            // message is loaded.
                            fragment.pendingJumpId = longValue
                            val model = fragment.viewModel
                            val callback = JumpResultCallback(4, longValue, fragment)
                            if (model.isLoaded(longValue)) {
                                // An already loaded target calls the callback synchronously with
                                // true.
                                callback.invoke(true)
                            } else {
                                val previous = model.jumpJob
                                // The previous jump job is handed to the new JumpLoadTask, and
                                // jumpJob then refers to the new one.
                                model.jumpJob = model.viewModelScope.launch(block = JumpLoadTask(previous, model, longValue, callback, null))
                            }
                        }
                    }
                }
            }
            19 -> {
                // Kind 19 builds the long-press menu: a row of reactions, then the actions that
                // apply to this message.
                val isOwn = dto.senderId == TokenManager.getUserId()
                val context = fragment.context
                if (context != null) {
                    // The padding is 12 dp converted to pixels. At density 2.0 that is 24 px, with
                    // 12 px as the half padding.
                    val padding = (12 * context.resources.displayMetrics.density).toInt()
                    // The ref starts empty and is filled after the dialog is created, so the
                    // listeners built before then can reach it.
                    val dialogRef = Ref.ObjectRef<androidx.appcompat.app.AlertDialog?>()
                    val reactionRow = linearLayout(context, 0)
                    val halfPadding = padding / 2
                    reactionRow.setPadding(padding, padding, padding, halfPadding)
                    // One tappable TextView is added per reaction emoji. Each tap goes to
                    // ReactionClickListener with the emoji and the dialog ref.
                    for (emoji in ReactionParser.REACTION_EMOJIS.map { it.toString() }) {
                        val view = TextView(context)
                        view.text = emoji
                        view.textSize = 26.0f
                        view.setPadding(halfPadding, 0, halfPadding, 0)
                        view.setOnClickListener(ReactionClickListener(fragment, dto, emoji, dialogRef, 1))
                        reactionRow.addView(view)
                    }
                    val menu = LinearLayout(context)
                    menu.orientation = 1
                    menu.addView(reactionRow)
                    // An id of 0 marks a message the server has not confirmed. Such messages get
                    // no id-dependent items.
                    if (dto.id != 0L) {
                        GroupChatFragment.addMenuItem(menu, context, padding, dialogRef, context.getString(2131887377), MessageMenuAction(fragment, dto, 0))
                    }
                    // Voice messages get only action 1, and only when the message is the user's
                    // own and confirmed. Other messages get the text and image items.
                    if (dto.messageType != "voice" && VoiceSender.tokenOf(dto.content) == null) {
                        if (GroupChatFragment.isPlainText(dto)) {
                            GroupChatFragment.addMenuItem(menu, context, padding, dialogRef, context.getString(2131887375), MessageMenuAction(fragment, dto, 2))
                        }
                        if (dto.id != 0L && (GroupChatFragment.isPlainText(dto) || dto.messageType == "image")) {
                            GroupChatFragment.addMenuItem(menu, context, padding, dialogRef, context.getString(2131887376), MessageMenuAction(fragment, dto, 3))
                        }
                        if (isOwn && dto.id != 0L) {
                            // Edit is offered only for the user's own unprotected text messages.
                            if (dto.messageType == "text" && !app.chat.isProtectedMessage(dto)) {
                                GroupChatFragment.addMenuItem(menu, context, padding, dialogRef, "\u270f\ufe0f  Edit", MessageMenuAction(fragment, dto, 4))
                            }
                            // Action 5 appears only when MessageRules allows it for this message
                            // and the current user.
                            if (MessageRules.allows(dto, TokenManager.getUserId())) {
                                GroupChatFragment.addMenuItem(menu, context, padding, dialogRef, context.getString(2131887260), MessageMenuAction(fragment, dto, 5))
                            }
                            GroupChatFragment.addMenuItem(menu, context, padding, dialogRef, "\ud83d\uddd1  Delete", MessageMenuAction(fragment, dto, 6))
                        }
                    } else if (isOwn && dto.id != 0L) {
                        GroupChatFragment.addMenuItem(menu, context, padding, dialogRef, context.getString(2131887512), MessageMenuAction(fragment, dto, 1))
                    }
                    val builder = MaterialAlertDialogBuilder(context)
                    builder.setView(menu)
                    val dialog = builder.create()
                    // The ref is filled before show, so a menu click can use the dialog.
                    dialogRef.element = dialog
                    dialog.show()
                }
            }
            21 -> {
                // Kind 21 asks the fragment to unlock this message.
                fragment.promptUnlock(dto)
            }
            else -> {
                // Kind 23 and the other kinds that reach here open snap and media content. Nothing
                // happens without a context.
                val context = fragment.context
                if (context != null) {
                    val snapToken = SnapSender.tokenOf(dto.content)
                    if (snapToken != null) {
                        // A snap token in the content opens the snap dialog instead of the viewer.
                        MediaItem.showSnapDialog(context, snapToken, FragmentStringAction(1, fragment, snapToken))
                    } else if (dto.senderId == TokenManager.getUserId()) {
                        // The sender's own media only shows a notice chosen by SnapMessages.
                        fragment.showMessage(fragment.getString(SnapMessages.ownMessageText(dto)), false)
                    } else if (dto.id != 0L) {
                        // An already viewed item may be reopened only when it parses and is not
                        // view-once. Otherwise a notice is shown and the method returns.
                        if (SnapViewCache.INSTANCE.isViewed(dto.id)) {
                            val content = dto.content
                            val item = if (MediaItem.isToken(content)) {
                                MediaItem.parse(content)
                            } else {
                                val cached = SnapViewCache.INSTANCE.lookup(content)
                                if (cached != null) MediaItem.parse(cached) else null
                            }
                            if (item == null || item.viewOnce) {
                                fragment.showMessage(fragment.getString(2131886912), false)
                                return
                            }
                        }
                        // Content that is already a token is used as it is. Anything else must
                        // decrypt to a token first.
                        val stored = if (MediaItem.isToken(dto.content)) dto.content else fragment.viewModel.decrypt(dto.content)
                        if (stored == null) {
                            // A null result means one of three things: decryption is still
                            // running, the encrypted group has no stored passphrase (which leads
                            // to the unlock prompt), or some other failure.
                            if (fragment.viewModel.isDecrypting(dto.content)) {
                                fragment.showMessage(fragment.getString(2131886978), false)
                            } else {
                                val group = fragment.viewModel.group.value
                                if (group != null && group.groupEncrypted == 1 && PassphraseStore.groupPassphrase(fragment.groupId) == null) {
                                    fragment.promptUnlock(dto)
                                } else {
                                    fragment.showMessage(fragment.getString(2131886975), false)
                                }
                            }
                        } else {
                            val item = MediaItem.parse(stored)
                            if (item == null) {
                                fragment.showMessage(fragment.getString(2131886976), false)
                            } else {
                                // Nickname, then display name, then username
                                var senderName = dto.senderNickname
                                // A blank nickname counts as absent. For example, a nickname of ""
                                // and a blank display name fall through to senderUsername.
                                if (senderName != null && senderName.isBlank()) senderName = null
                                if (senderName == null) {
                                    val displayName = dto.senderDisplayName
                                    senderName = if (displayName != null && !displayName.isBlank()) displayName else dto.senderUsername
                                }
                                // The viewer receives the message id, the parsed item and the
                                // chosen sender name.
                                SnapViewerLauncher.showSnapViewer(fragment, PendingViewer(dto.id, item, senderName))
                            }
                        }
                    }
                }
            }
        }
    }
}
