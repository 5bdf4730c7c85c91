/*
 * Routes many callbacks for a one-to-one chat screen through one function object: socket events,
 * message-row actions, reply-quote building, voice sends and swipe checks all enter through
 * invoke(Any?). The kind given at construction fixes which branch runs for the handler's whole
 * life, and each branch casts its argument to the type it expects: JSONObject, MessageDto, String,
 * Number or VoiceRecording. Event kinds go to invoke(JSONObject), which mostly filters payloads to
 * the open contact and changes the fragment's conversation under its lock before publishing.
 * Message kinds go to handleMessageAction. Several branches hand work to coroutines or the UI
 * thread instead of finishing it inline.
 */
package app.tasks

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import anim.RemoveOnEndListener
import app.chat.ReplyQuote
import app.chat.isProtectedMessage
import app.chat.replyPreviewText
import app.media.MediaHelper
import app.media2.DirectTarget
import app.media2.MediaItem
import app.media2.RecordingFiles
import app.media2.ResultCallback
import app.media2.SnapSender
import app.media2.SnapViewCache
import app.media2.SnapViewRequest
import app.media2.SnapViewerLauncher
import app.media2.VoiceRecording
import app.media2.VoiceSender
import com.plugin.data.DmLocalStore
import com.plugin.data.MessageDto
import com.plugin.data.MessageLock
import com.plugin.data.PassphraseStore
import com.plugin.data.SocketManager
import com.plugin.data.TokenManager
import com.plugin.ui.fragments.ChatFragment
import app.view.ViewAction
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import app.story.StoryHandoffHelper
import app.image.ReactionParser
import app.views.linearLayout
import app.ui.SnapMessages
import java.util.Random
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import effects.ViewRunnable
import app.media2.SnapCacheKt
import app.media2.PendingViewer

/**
 * The argument passed by a caller must match the type that the branch for this kind casts to, or
 * the cast throws ClassCastException.
 */
class ChatActionHandler(fragment: ChatFragment, kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Chooses the branch on every call. Kinds 0-8 and 18-26 expect JSON, and 14 expects a path
     * string. Kinds 15 and 16 expect a position number, and 17 expects a recording. Kind 12 and
     * every other kind expect a MessageDto.
     */
    @JvmField
    val kind: Int = kind

    /**
     * All state that is read or changed lives on this fragment and its conversation. The handler
     * keeps nothing besides kind and this reference.
     */
    @JvmField
    val fragment: ChatFragment = fragment

    /**
     * Most kinds return Unit. Kind 10 returns the decrypting flag, 12 returns a ReplyQuote or
     * null, 15 returns a Boolean, and 28 returns text or null, so callers of those kinds use the
     * result.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0, 1, 2, 3, 4, 5, 6, 7, 8 -> {
            invoke(arg as JSONObject)
            Unit
        }
        // Kinds 9, 11 and 13 are row actions that handleMessageAction resolves by the same kind
        // value.
        9, 11, 13 -> {
            handleMessageAction(arg as MessageDto)
            Unit
        }
        10 -> {
            val dto = arg as MessageDto
            // The check is keyed by the content string, not by message id.
            fragment.conversation.isDecrypting(dto.content)
        }
        // Builds the quote drawn above a reply. It returns null when there is no positive
        // replyToId or no context. Otherwise it returns an unavailable quote, a loading quote, or
        // the quoted sender with preview text.
        12 -> {
            val dto = arg as MessageDto
            var quote: ReplyQuote? = null
            var replyToId = dto.replyToId
            if (replyToId != null) {
                // Zero or negative ids count as no reply. For example, replyToId 0 yields a null
                // quote.
                if (replyToId <= 0L) {
                    replyToId = null
                }
                if (replyToId != null) {
                    val id: Long = replyToId
                    val context = fragment.context
                    if (context != null) {
                        val quoted = fragment.conversation.findMessage(id)
                        if (quoted == null) {
                            // The unavailable quote is the only one built with the third argument
                            // set to true.
                            if (fragment.conversation.unavailableIds.contains(replyToId)) {
                                val missingText = context.getString(2131887383)
                                quote = ReplyQuote("", missingText, true)
                            } else {
                                val conversation = fragment.conversation
                                // Load the quoted message once its retry delay has passed
                                if (id > 0L && conversation.findMessage(id) == null && !conversation.unavailableIds.contains(replyToId)) {
                                    val retryAt = conversation.retryAfter[replyToId] ?: 0L
                                    // loadingIds.add returns false while a load for this id is
                                    // already recorded, so repeated binds of one row launch at
                                    // most one LoadJob. A retryAfter time still in the future,
                                    // such as now plus 5000 ms, also suppresses the launch.
                                    if (retryAt <= System.currentTimeMillis() && conversation.loadingIds.add(replyToId)) {
                                        conversation.viewModelScope.launch(block = LoadJob(conversation, id, null))
                                    }
                                }
                                // The loading quote is returned whether or not a load was launched
                                // on this call.
                                val loadingText = context.getString(2131887382)
                                quote = ReplyQuote("", loadingText, false)
                            }
                        } else {
                            // Requests decryption for a protected quote that has no preview yet,
                            // but only if it is not burning or the current user sent it. The quote
                            // is still built now with whatever preview exists.
                            if (isProtectedMessage(quoted) && (quoted.burnSeconds <= 0 || quoted.senderId == TokenManager.userId) && fragment.previewText(quoted) == null) {
                                fragment.conversation.requestDecrypt(quoted)
                            }

                            // The current user's own messages get a fixed label. Anything else is
                            // attributed to the contact's display name.
                            val senderName = if (quoted.senderId == TokenManager.userId) {
                                context.getString(2131887384)
                            } else {
                                fragment.displayName
                            }

                            val text = replyPreviewText(context, quoted, fragment.previewText(quoted)).toString()

                            quote = ReplyQuote(senderName!!, text, false)
                        }
                    }
                }
            }
            quote
        }
        // Does nothing while the fragment has no context. Otherwise the file opens with a callback
        // built from the fragment and this path.
        14 -> {
            val path = arg as String
            val context = fragment.context
            if (context != null) {
                VoiceSender.openFile(context, path, ActionFunction(fragment, path, 1))
            }
            Unit
        }
        15 -> {
            // Swipe check: the result is true only for an existing row whose server id is above
            // zero. An out-of-range position or a pending message with id 0 gives false.
            val position = (arg as Number).toInt()
            val messages = fragment.adapter.currentList
            val dto = messages.getOrNull(position) as MessageDto?

            (dto?.id ?: 0L) > 0L
        }
        16 -> {
            // getOrNull makes a stale or out-of-range position a no-op instead of an exception.
            val position = (arg as Number).toInt()
            val messages = fragment.adapter.currentList
            val dto = messages.getOrNull(position) as MessageDto?

            if (dto != null) {
                fragment.startReply(dto)
            }
            Unit
        }
        17 -> {
            // Sends a finished recording to the open contact. A detached fragment, a contactId of
            // -1, a null binding or a missing voice key each hand the file to releaseFile instead.
            val recording = arg as VoiceRecording
            val context = fragment.context
            val file = recording.file
            if (context != null && fragment.contactId != -1 && fragment.binding != null) {
                val key = fragment.voiceKey()
                if (key == null) {
                    SnapCacheKt.releaseFile(file)
                } else {
                    val sendId = VoiceSender.send(context, recording, DirectTarget(fragment.contactId), key, fragment.voiceOptions())
                    // The pending send is looked up by the returned id to add an optimistic
                    // message. If no entry exists under that id, no message is added.
                    val pending = VoiceSender.pendingSends[sendId]
                    if (pending != null) {
                        fragment.conversation.addPending(VoiceSender.toMessage(pending), sendId)
                    }
                }
            } else {
                SnapCacheKt.releaseFile(file)
            }
            Unit
        }
        18, 19, 20, 21, 22, 23, 24, 25, 26 -> {
            invoke(arg as JSONObject)
            Unit
        }
        27 -> {
            handleMessageAction(arg as MessageDto)
            Unit
        }
        28 -> {
            // Own messages resolve through local text and received ones through cached text. A
            // miss requests decryption and returns null. Only a cache hit on a received message
            // calls noteDecrypted.
            val dto = arg as MessageDto
            val text: String?
            if (dto.senderId == TokenManager.userId) {
                text = fragment.lookupLocalText(dto)
                if (text == null) {
                    fragment.conversation.requestDecrypt(dto)
                }
            } else {
                text = fragment.lookupCachedText(dto)
                if (text == null) {
                    fragment.conversation.requestDecrypt(dto)
                } else {
                    fragment.noteDecrypted(dto)
                }
            }
            text
        }
        else -> {
            // Unlisted kinds fall through to handleMessageAction, whose own fallback prompts to
            // unlock the message.
            handleMessageAction(arg as MessageDto)
            Unit
        }
    }

    /**
     * Applies one socket event. The JSON kinds without their own branch here, such as 26, reach
     * the final branch that wipes the conversation.
     */
    fun invoke(data: JSONObject) {
        when (kind) {
            0 -> {
                // optInt gives 0 for a missing withUserId, which matches only a contactId of 0.
                if (data.optInt("withUserId") == fragment.contactId) {
                    fragment.activity?.runOnUiThread(ChatFragmentRunnable(fragment, 1))
                }
            }
            1 -> ChatFragment.applyMessageEvent(fragment, data)
            2 -> ChatFragment.applyMessageEvent(fragment, data)
            3 -> {
                // Group events are ignored. A positive id runs the screenshot hook and removes
                // that one message. A missing or non-positive id makes optLong return 0 and
                // refreshes everything.
                if (!data.has("groupId") || data.isNull("groupId")) {
                    val messageId = data.optLong("id")

                    if (messageId > 0L) {
                        val msg = fragment.conversation.findMessage(messageId)

                        if (msg != null) {
                            fragment.handleScreenshotEvent(msg)
                            fragment.conversation.removeMessage(messageId)
                        }
                    } else {
                        fragment.conversation.refreshAll()
                    }
                }
            }
            4 -> {
                // optString followed by toLongOrNull accepts the id sent either as a string or as
                // a number. Non-numeric values are ignored.
                val messageId = data.optString("messageId").toLongOrNull()

                if (messageId != null && fragment.conversation.findMessage(messageId) != null) {
                    fragment.conversation.expireMessage(messageId)
                }
            }
            // This kind has no contact filter here, so any event is posted to the UI thread.
            5 -> fragment.activity?.runOnUiThread(ChatEventRunnable(data, fragment, 0))
            6 -> {
                // This branch compares as strings. The next branch compares the same key as an
                // int.
                if (data.optString("fromUserId") == fragment.contactId.toString()) {
                    fragment.activity?.runOnUiThread(ChatFragmentRunnable(fragment, 2))
                }
            }
            7 -> {
                if (data.optInt("fromUserId") == fragment.contactId) {
                    fragment.activity?.runOnUiThread(ChatFragmentRunnable(fragment, 3))
                }
            }
            8 -> {
                if (data.optInt("withUserId") == fragment.contactId) {
                    fragment.activity?.runOnUiThread(ChatEventRunnable(data, fragment, 1))
                }
            }
            18 -> {
                // Accepts only direct messages from the open contact. The upsert runs under the
                // lock, publish runs after the lock is released, and then the message is marked
                // read on the server.
                val msg = ChatFragment.parseMessageDto(fragment, data)

                if (msg != null && msg.senderId == fragment.contactId && msg.groupId == null) {
                    val conversation = fragment.conversation

                    synchronized(conversation.lock) {
                        conversation.upsert(msg)
                    }

                    conversation.publish()

                    SocketManager.markRead(listOf(msg.id), msg.senderId)

                    val readConversation = fragment.conversation
                    val id = msg.id
                    // Only positive ids are recorded as marked read, although markRead is sent
                    // either way.
                    if (id > 0L) {
                        readConversation.markedReadIds.add(id)
                    }
                }
            }
            19 -> {
                val msg = ChatFragment.parseMessageDto(fragment, data)

                // A missing or blank tempId cannot be matched to an optimistic entry, so the ack
                // leaves the conversation unchanged.
                var placeholderId: String? = data.optString("tempId")

                if (placeholderId!!.isBlank()) {
                    placeholderId = null
                }

                if (msg != null && placeholderId != null && msg.groupId == null && msg.recipientId == fragment.contactId) {
                    val conversation = fragment.conversation

                    synchronized(conversation.lock) {
                        // Pending removal and the upsert share one locked block, and publish runs
                        // afterwards. The next published list therefore holds the confirmed copy
                        // in place of the placeholder.
                        conversation.pendingMessages.remove(placeholderId)
                        conversation.pendingUploads.remove(placeholderId)

                        // Keep the temp id so the optimistic entry is replaced
                        conversation.upsert(msg.copy(localId = placeholderId))
                    }

                    // The plaintext saved at send time moves from the temp-id map to one keyed by
                    // the server content. putIfAbsent keeps any earlier entry for identical
                    // content.
                    val savedText = conversation.sentTextsByTempId.remove(placeholderId)

                    if (savedText != null && msg.content.isNotEmpty()) {
                        conversation.sentTextsByContent.putIfAbsent(msg.content, savedText)
                    }

                    conversation.publish()
                }
            }
            20 -> {
                // Ensure event is for currently opened DM chat
                if (data.optString("userId") == fragment.contactId.toString() && data.optInt("groupId") == 0) {
                    // optInt gives 0 for a missing groupId, so direct events pass. userId is
                    // compared as a string.
                    val typing = data.optBoolean("isTyping")
                    fragment.conversation.peerTyping.value = typing
                }
            }
            21 -> {
                if (data.optInt("recipientId") == fragment.contactId) {
                    // Marks every id parsed from the payload as delivered. The readerId branch
                    // below does the same with the read state.
                    fragment.conversation.updateStatus(ChatFragment.parseMessageIds(fragment, data), DeliveryState.DELIVERED)
                }
            }
            22 -> {
                if (data.optInt("readerId") == fragment.contactId) {
                    fragment.conversation.updateStatus(ChatFragment.parseMessageIds(fragment, data), DeliveryState.READ)
                }
            }
            23 -> {
                val messageId = data.optString("messageId").toLongOrNull()
                // The stored copy takes whatever optNonBlank returns, so a null result replaces
                // any earlier burnAt.
                val burnAt = ChatFragment.optNonBlank(data, "burnAt")

                if (messageId != null) {
                    val conversation = fragment.conversation

                    synchronized(conversation.lock) {
                        val message = conversation.messagesById[messageId]

                        if (message != null) {
                            conversation.messagesById[messageId] = message.copy(burnAt = burnAt)
                        }
                    }

                    // Publishes even when the id was not in messagesById.
                    conversation.publish()
                }
            }
            24 -> {
                // Exits early on a non-numeric id or on a message the conversation does not hold.
                val messageId = data.optString("messageId").toLongOrNull() ?: return

                if (fragment.conversation.findMessage(messageId) == null) return

                // Reads from the published list. If the message is not there, the cleanup step is
                // skipped but the removal still happens.
                val msg = fragment.conversation.messages.value.firstOrNull {
                    it.id == messageId
                }

                if (msg != null) {
                    fragment.handleScreenshotEvent(msg)
                    fragment.conversation.forgetContent(msg.content)
                    // Pending local ids are keyed by localId, falling back to the content when
                    // localId is null.
                    fragment.pendingLocalIds.remove(msg.localId ?: msg.content)

                    DmLocalStore.clearWrongAttempts(fragment.contactId, msg.content)
                }

                // A one-element list, so at most one row animates.
                val ids = listOf(messageId)
                val binding = fragment.binding

                if (binding != null) {
                    val rv = binding.messageList as RecyclerView?

                    if (rv != null) {
                        // Particles are added to the activity content root so they can move
                        // outside the list's bounds. Positions are therefore measured relative to
                        // that root.
                        val actRoot = fragment.activity?.findViewById<ViewGroup>(android.R.id.content)

                        if (actRoot != null) {
                            val items = fragment.adapter.currentList

                            var spawned = false

                            for (id in ids) {
                                val pos = items.indexOfFirst {
                                    it.id == id
                                }

                                // Rows missing from the list or not bound on screen are skipped,
                                // which leaves spawned false and leads to immediate removal.
                                if (pos < 0) continue

                                val vh = rv.findViewHolderForAdapterPosition(pos) ?: continue

                                val v = vh.itemView

                                val loc = IntArray(2)
                                v.getLocationOnScreen(loc)

                                val rootLoc = IntArray(2)
                                actRoot.getLocationOnScreen(rootLoc)

                                // The row center is measured relative to the root. For example, a
                                // row 400 px wide at screen x 100, with the root at x 0, gives cx
                                // = 200 + 100 = 300.
                                val cx = (v.width / 2 + (loc[0] - rootLoc[0])).toFloat()
                                val cy = (v.height / 2 + (loc[1] - rootLoc[1])).toFloat()

                                val d = fragment.resources.displayMetrics.density

                                val colors = intArrayOf(
                                    Color.parseColor("#FF6B35"),
                                    Color.parseColor("#FFB627"),
                                    Color.parseColor("#FF3B30"),
                                    Color.parseColor("#FFD23F")
                                )

                                val rng = Random()

                                // Burst of particles flying out of the message bubble
                                repeat(18) {
                                    // Each particle is 4 to 9 dp square. At density 2.0 that is 8
                                    // to 18 px.
                                    val sizePx = ((rng.nextInt(6) + 4) * d).toInt()

                                    val p = View(actRoot.context)
                                    p.setBackgroundColor(colors[rng.nextInt(4)])

                                    val lp = FrameLayout.LayoutParams(sizePx, sizePx)
                                    // The margins are offset by half the size so that the square's
                                    // center sits on (cx, cy).
                                    val half = (sizePx / 2).toFloat()
                                    lp.leftMargin = (cx - half).toInt()
                                    lp.topMargin = (cy - half).toInt()

                                    p.layoutParams = lp
                                    actRoot.addView(p)

                                    // Each particle gets a random direction over the full circle
                                    // and a travel distance of 40 to 129 dp.
                                    val ang = rng.nextDouble() * 2 * Math.PI
                                    val dist = ((rng.nextInt(90) + 40) * d).toDouble()

                                    val tx = (Math.cos(ang) * dist).toFloat()
                                    val ty = (Math.sin(ang) * dist).toFloat()

                                    // Each particle fades and shrinks over 420 to 639 ms.
                                    // RemoveOnEndListener is given both the particle and the root.
                                    p.animate()
                                        .translationX(tx)
                                        .translationY(ty)
                                        .alpha(0f)
                                        .scaleX(0.3f)
                                        .scaleY(0.3f)
                                        .setDuration((rng.nextInt(220) + 420).toLong())
                                        .setListener(
                                            RemoveOnEndListener(p, actRoot)
                                        )
                                        .start()
                                }

                                // The row itself shrinks to a tenth of its size and fades out over
                                // 360 ms.
                                v.animate()
                                    .scaleX(0.1f)
                                    .scaleY(0.1f)
                                    .alpha(0f)
                                    .setDuration(360L)
                                    .withEndAction(
                                        ViewRunnable(v, 6)
                                    )
                                    .start()

                                spawned = true
                            }

                            // After any animation starts, removal is deferred to DelayedRemovalJob
                            // in the view lifecycle scope and the method returns. Otherwise the
                            // message is removed immediately below.
                            if (spawned) {
                                fragment.viewLifecycleOwner.lifecycleScope.launch(
                                    block = DelayedRemovalJob(fragment, messageId, null)
                                )
                                return
                            }
                        }
                    }
                }

                fragment.conversation.removeMessage(messageId)
            }
            25 -> {
                // Refreshes peer data only for events about the open contact.
                if (data.optInt("userId") == fragment.contactId) {
                    fragment.conversation.refreshPeer()
                }
            }
            else -> {
                // Runs the screenshot hook on each published message before wiping. The
                // lock-guarded maps are cleared under the lock and the caches outside it. The
                // conversation is then marked unloaded, the selection cleared, the empty state
                // published and a toast shown.
                if (data.optInt("withUserId") == fragment.contactId) {
                    for (m in fragment.conversation.messages.value) {
                        fragment.handleScreenshotEvent(m)
                    }

                    val conversation = fragment.conversation

                    synchronized(conversation.lock) {
                        conversation.messagesById.clear()
                        conversation.pendingMessages.clear()
                        conversation.pendingUploads.clear()
                    }

                    conversation._loaded.value = false

                    conversation.cachedDecryptions.clear()
                    conversation.sentTextsByTempId.clear()
                    conversation.sentTextsByContent.clear()
                    conversation.cachedPreviews.clear()
                    conversation.cachedKeys.clear()

                    conversation._selectedMessage.value = null
                    conversation.publish()

                    fragment.pendingLocalIds.clear()

                    ChatFragment.showToast(fragment, fragment.getString(2131886493))
                }
            }
        }
    }

    /**
     * Handles row actions that take a MessageDto. Kinds without a branch prompt to unlock the
     * message.
     */
    fun handleMessageAction(message: MessageDto) {
        when (kind) {
            9 -> {
                // Locally known text opens the new-passphrase dialog directly. Otherwise a
                // coroutine tries the contact's current passphrase and the stored history.
                val lp = fragment.lookupLocalText(message)
                if (lp != null) {
                    fragment.showNewPassphraseDialog(message, lp)
                } else {
                    val cached = PassphraseStore.passphraseFor(fragment.contactId)

                    val history: List<String> = PassphraseStore.historyFor(fragment.contactId)

                    fragment.lifecycleScope.launch(
                        block = PassphraseDecryptJob(fragment, message, cached, history, null)
                    )
                }
            }
            11 -> {
                val ctx = fragment.context ?: return

                val localPath = SnapSender.localMediaPath(message.content)

                // Your own sent media
                if (localPath != null) {
                    MediaHelper.showStatusDialog(ctx, localPath, ChatSendAction(fragment, localPath, 0))
                } else if (message.senderId == TokenManager.userId) {
                    // Own messages without a local file only show a toast.
                    ChatFragment.showToast(fragment, fragment.getString(SnapMessages.ownMessageText(message)))
                } else if (message.id != 0L) {
                    // Receiver already viewed this snap
                    if (SnapViewCache.INSTANCE.isViewed(message.id)) {
                        val cachedUrl = message.content
                        // The item is parsed from the URL itself, or from the payload cached for
                        // this content. A snap that was already viewed reopens only if that item
                        // exists and is not view-once.
                        val cached = if (MediaHelper.isMediaUrl(cachedUrl)) {
                            MediaItem.parse(cachedUrl)
                        } else {
                            val payload = SnapViewCache.INSTANCE.lookup(cachedUrl)
                            if (payload != null) MediaItem.parse(payload) else null
                        }

                        if (cached == null || cached.viewOnce) {
                            ChatFragment.showToast(fragment, fragment.getString(2131886912))
                            return
                        }
                    }

                    val isEncryptedMessage =
                        message.isEncrypted == 1 ||
                                MessageLock.isEnvelope(message.content)

                    // The envelope comes from a media URL used directly, or from cached decrypted
                    // text for encrypted messages. Any other content yields null.
                    val envelope = when {
                        MediaHelper.isMediaUrl(message.content) ->
                            message.content

                        isEncryptedMessage ->
                            fragment.lookupCachedText(message)

                        else ->
                            null
                    }

                    if (envelope == null) {
                        // With no envelope, one of three things happens. A decryption in progress
                        // gives one toast, an encrypted message asks for unlocking, and anything
                        // else gives an error toast.
                        when {
                            isEncryptedMessage &&
                                    fragment.conversation.isDecrypting(message.content) -> {
                                ChatFragment.showToast(fragment, fragment.getString(2131886978))
                            }

                            // Need passphrase first
                            isEncryptedMessage -> {
                                fragment.promptUnlock(message)
                            }

                            else -> {
                                ChatFragment.showToast(fragment, fragment.getString(2131886976))
                            }
                        }
                    } else {
                        // A media item that fails to parse shows the same error toast as content
                        // that has no envelope.
                        val item = MediaItem.parse(envelope)

                        if (item == null) {
                            ChatFragment.showToast(fragment, fragment.getString(2131886976))
                        } else {
                            SnapViewerLauncher.showSnapViewer(fragment, PendingViewer(message.id, item, fragment.displayName))
                        }
                    }
                }
            }
            13 -> {
                // Rows without a replyToId ignore the tap.
                val replyToId = message.replyToId ?: return
                val id = replyToId.toLong()

                // If the quoted message is already loaded, scrolling to it ends the action.
                if (!fragment.scrollToLoadedMessage(id)) {
                    val conversation = fragment.conversation

                    if (conversation.unavailableIds.contains(id)) {
                        ChatFragment.showToast(fragment, fragment.getString(2131887383))
                    } else {
                        // The jump target is stored on the fragment before any loading starts.
                        fragment.pendingJumpId = id
                        val model = fragment.conversation
                        val callback = ResultCallback(3, id, fragment)

                        // An already loaded id runs the callback at once with true. Otherwise a
                        // new JumpToMessageJob receives the previous jumpJob and replaces it.
                        if (model.isLoaded(id)) {
                            callback.invoke(true)
                        } else {
                            val previous = model.jumpJob
                            model.jumpJob = model.viewModelScope.launch(
                                block = JumpToMessageJob(previous, model, id, callback::onDone, null)
                            )
                        }
                    }
                }
            }
            27 -> {
                // isOwn is true whenever the sender is not the open contact.
                val isOwn = message.senderId != fragment.contactId
                val context = fragment.context ?: return

                // The padding is 12 dp. At density 3.0 that is 36 px, halved to 18 px for the
                // reaction row's bottom edge and each emoji's sides.
                val padding = (12 * fragment.resources.displayMetrics.density).toInt()
                // The reference starts empty and is filled only once the dialog exists. Listeners
                // created before then read the dialog through it when tapped.
                val dialogRef = Ref.ObjectRef<Dialog>()

                val reactionRow = linearLayout(context, 0)
                val halfPadding = padding / 2
                reactionRow.setPadding(padding, padding, padding, halfPadding)

                // Each reaction emoji becomes a tappable label that receives the message, the
                // emoji and the dialog reference.
                for (emoji in ReactionParser.REACTION_EMOJIS as List<String>) {
                    val view = TextView(context)
                    view.text = emoji
                    view.textSize = 26.0f
                    view.setTextColor(context.getColor(2131099764))
                    view.setPadding(halfPadding, 0, halfPadding, 0)
                    view.setOnClickListener(ReactionClickListener(fragment, message, emoji, dialogRef, 0))
                    reactionRow.addView(view)
                }

                val menu = LinearLayout(context)
                menu.orientation = LinearLayout.VERTICAL
                menu.addView(reactionRow)

                // This item is offered only for messages that have a server id.
                if (message.id != 0L) {
                    ChatFragment.addMenuItem(menu, context, padding, dialogRef, fragment.getString(2131887377), MenuActionListener(fragment, message, 0))
                }

                // Voice messages only get their own entry
                if (message.messageType != "voice" && VoiceSender.parseVoiceContent(message.content) == null) {
                    // Burning messages lose both of the next two items.
                    val burning = message.burnSeconds > 0

                    if (fragment.isPlainText(message) && !burning) {
                        ChatFragment.addMenuItem(menu, context, padding, dialogRef, fragment.getString(2131887375), MenuActionListener(fragment, message, 2))
                    }

                    if (message.id != 0L && !burning &&
                        (fragment.isPlainText(message) || message.messageType == "image")
                    ) {
                        ChatFragment.addMenuItem(menu, context, padding, dialogRef, fragment.getString(2131887376), MenuActionListener(fragment, message, 3))
                    }

                    // These items appear only when isOwn is true.
                    if (isOwn) {
                        if (message.messageType == "text" && !isProtectedMessage(message)) {
                            ChatFragment.addMenuItem(menu, context, padding, dialogRef, "\u270f\ufe0f  Edit", MenuActionListener(fragment, message, 4))
                        }

                        if (StoryHandoffHelper.isShareableMessage(message, TokenManager.userId)) {
                            ChatFragment.addMenuItem(menu, context, padding, dialogRef, fragment.getString(2131887260), MenuActionListener(fragment, message, 5))
                        }

                        // Encrypted messages offer two items in place of the single delete item.
                        if (message.isEncrypted == 1) {
                            ChatFragment.addMenuItem(menu, context, padding, dialogRef, "\ud83d\udd11  View passphrase", MenuActionListener(fragment, message, 6))
                            ChatFragment.addMenuItem(menu, context, padding, dialogRef, "\ud83d\udca5  Explode", MenuActionListener(fragment, message, 7))
                        } else {
                            ChatFragment.addMenuItem(menu, context, padding, dialogRef, "\ud83d\uddd1  Delete", MenuActionListener(fragment, message, 8))
                        }
                    }
                } else if (isOwn && message.id != 0L) {
                    ChatFragment.addMenuItem(menu, context, padding, dialogRef, fragment.getString(2131887512), MenuActionListener(fragment, message, 1))
                }

                val builder = MaterialAlertDialogBuilder(context)
                builder.setView(menu)
                // The dialog is stored in dialogRef before show, so any tap in the menu can reach
                // it.
                val dialog = builder.create()
                dialogRef.element = dialog
                dialog.show()
            }
            else -> fragment.promptUnlock(message)
        }
    }
}
