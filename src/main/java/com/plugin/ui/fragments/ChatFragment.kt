/*
 * This is the chat screen for one direct-message contact. onCreateView binds the layout by hand,
 * and onViewCreated connects clicks, swipes, voice recording and socket events to handler objects
 * numbered per use. It also launches view-lifecycle coroutines that push new message lists into
 * applyMessagesState. Typed text goes through sendMessage and dispatchMessage: a pending row is
 * shown at once, and the send waits in pendingActions so that messages leave in typing order even
 * when a passphrase-locked one must be encrypted first. lockOutgoing and forwardedProtected
 * survive recreation in the saved-state bundle and are dropped when the contact has no passphrase.
 * SocketManager callbacks are set in onResume and cleared in onPause, and binding is null after
 * onDestroyView, so most view-touching methods return early on a null binding.
 */
package com.plugin.ui.fragments

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.anim.RowHighlightRunnable
import app.binding.CardItemBinding
import androidx.fragment.app.FragmentResultListener
import app.chat.DeliverInfo
import app.chat.MessageAdapter
import app.chat.MessageStyle
import app.chat.PathItem
import app.chat.SwipeToReplyTouchListener
import app.chat.TextItem
import app.chat.nav.DispatchLambda
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import app.image.AvatarGenerator
import app.image.NotificationHelper
import androidx.work.WorkManager
import androidx.fragment.app.Fragment
import app.chat.isProtectedMessage
import app.media2.OwnerSupplier
import app.listeners.LongClickHandler
import app.listeners.MicPermissionDialogHelper
import app.listeners.VoiceRecordController
import app.media2.CameraLauncher
import app.media2.DebouncedTimer
import app.media2.DefaultExtrasLambda
import app.media2.DefaultFactoryLambda
import app.media2.DirectTarget
import app.media2.MultiActionLambda
import app.media2.UploadState
import app.media2.SendPolicy
import app.media2.SettingsResultLambda
import app.media2.SnapOutbox
import app.media2.StoreProviderLambda
import app.media2.VoiceOutbox
import app.media2.VoiceStore
import app.tasks.parsePayload
import app.tasks.pendingFor
import app.tasks.playingId
import app.tasks.stateOf
import androidx.core.app.NotificationManagerCompat
import app.policy.PlainSendPolicy
import androidx.recyclerview.widget.SimpleItemAnimator
import app.recycler.ChatScrollListener
import app.chat.replyPreviewText
import kotlinx.coroutines.launch
import app.scope.AppScope
import com.bumptech.glide.signature.ObjectKey
import app.tasks.ActionHandler
import app.tasks.AppContextSyncJob
import app.tasks.ChatClickListener
import app.tasks.ChatFlowCollector
import app.tasks.ChatFragmentAction
import app.tasks.ChatFragmentCollectCoroutine
import app.tasks.ChatFragmentLoadJob
import app.tasks.ChatFragmentLoadTask
import app.tasks.ChatFragmentRefreshJob
import app.tasks.ChatHistoryLoadTask
import app.tasks.ChatLeaveObserver
import app.tasks.ChatLoadTask
import app.tasks.ChatMessageHandler
import app.tasks.ChatObserveCoroutine
import app.tasks.ChatObserveTask
import app.tasks.ChatObserver
import app.tasks.ChatObserverSetup
import app.tasks.ChatViewModel
import app.tasks.DecryptQueueJob
import app.tasks.DmScreenshotLoadTask
import app.tasks.DialogActionListener
import app.tasks.DialogClickHandler as DialogClickHandler2
import app.tasks.EditorActionListener
import app.tasks.EncryptMessageJob
import app.tasks.FlagAction
import app.tasks.ForwardPathJob
import app.tasks.ImagePickCallback
import app.tasks.LoadOlderJob
import app.tasks.LockedSendPolicy
import app.tasks.MarkReadJob
import app.tasks.PassphraseHistorySync
import app.tasks.PopupAction
import app.tasks.PopupOptionClickListener
import app.tasks.PresenceUpdateCoroutine
import app.tasks.ScreenshotOverride
import app.tasks.ScrollIntoViewRunnable
import app.tasks.SocketMessageSender
import app.tasks.UnlockDialogListener
import app.tasks.isVoiceMessage
import app.tasks.voiceClipFor
import app.ui.dialog.InsetDialogBuilder
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref.ObjectRef
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.tasks.ChatDialogClickListener
import app.tasks.ComposerTextWatcher
import app.tasks.FragmentUpdateTask
import app.views.VoiceBarBinding
import com.plugin.data.DmLocalStore
import com.plugin.data.MessageDto
import com.plugin.data.MessageLock
import com.plugin.data.PassphraseStore
import com.plugin.data.ScreenshotPolicyStore
import com.plugin.data.SocketManager
import com.plugin.data.TokenManager
import com.plugin.data.socketListen
import com.plugin.ui.MainActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.util.UUID
import org.json.JSONObject
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide

/**
 * The contact's id and name come from lazies built on ChatFragmentAction and are cast on first
 * read, so a value of another type fails at that first access, not at creation. The fragment
 * object can outlive its view, which is why per-view fields are reset in onViewCreated and
 * released in onDestroyView.
 */
class ChatFragment : Fragment() {

    /**
     * The store, factory and extras providers all resolve the same owner lazy. The view model is
     * therefore created on the first getViewModel() call and reused after that, under the owner
     * that lazy yields.
     */
    val viewModelLazy = run {
        val ownerProducer = { this }
        // LazyThreadSafetyMode.NONE takes no lock. The owner is resolved once, on whichever thread
        // asks first.
        val owner = lazy(LazyThreadSafetyMode.NONE, OwnerSupplier(3, ownerProducer))
        @Suppress("UNCHECKED_CAST")
        ViewModelLazy(
            ChatViewModel::class,
            StoreProviderLambda(owner, 2) as () -> ViewModelStore,
            DefaultFactoryLambda(this, owner, 2) as () -> ViewModelProvider.Factory,
            DefaultExtrasLambda(owner, 2) as () -> CreationExtras,
        )
    }
    /**
     * contactIdLazy and contactNameLazy differ only in the number passed to ChatFragmentAction.
     * The getters below cast their values to Int and String.
     */
    val contactIdLazy = lazy(ChatFragmentAction(this, 0))
    val contactNameLazy = lazy(ChatFragmentAction(this, 1))
    /**
     * This is the FIFO of outgoing sends. drainPendingActions runs entries from the front and
     * stops at the first whose ready flag is false, so a locked message that is still encrypting
     * holds back every send typed after it.
     */
    val pendingActions = ArrayDeque<FlagAction>()
    @JvmField
    val typingController = CameraLauncher(this, ChatMessageHandler(this, 14))
    val backPressHandler = MicPermissionDialogHelper(this)
    /**
     * The same instance is exposed below as pendingRefresh, so stopping either name in
     * onDestroyView stops both.
     */
    val loadOlderCallback = DebouncedTimer(ChatFragmentAction(this, 5))
    /**
     * The same instance is exposed below as unreadLabelRefresh, and it is cancelled together with
     * loadOlderCallback in onDestroyView.
     */
    val loadNewerCallback = DebouncedTimer(ChatFragmentAction(this, 2))
    /**
     * Activity-result launchers must be registered during fragment creation, so all three are
     * fields. The first two use GetContent and differ only in ImagePickCallback's number. The
     * third uses TakePicture, which writes into a file Uri the caller supplies.
     */
    @JvmField
    val cameraLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), ImagePickCallback(this, 0)::onActivityResult)
    @JvmField
    val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), ImagePickCallback(this, 1)::onActivityResult)
    @JvmField
    val documentLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), ImagePickCallback(this, 2)::onActivityResult)
    /**
     * These are message keys (localId, or content when localId is null) that previewText checks
     * before looking up the unlocked text of the user's own protected message.
     */
    @JvmField
    val pendingLocalIds = java.util.HashSet<String>()
    /**
     * These are ids for which SocketManager.armBurn has already been sent. HashSet.add returns
     * false on a repeat, so armBurnIfNeeded arms each id at most once per fragment instance.
     */
    val armedBurnIds = java.util.HashSet<Long>()

    /**
     * Set in onCreateView and cleared in onDestroyView. Code paths that can run outside that
     * window check for null first, while onViewCreated uses the non-null assertion because it runs
     * inside it.
     */
    @JvmField
    var binding: CardItemBinding? = null
    /**
     * A path that loadAvatar appends to a fixed host when no local avatar file exists. Null or
     * blank falls back to initials.
     */
    @JvmField
    var avatarUrl: String? = null
    lateinit var adapter: MessageAdapter
    var typingJob: Job? = null
    /**
     * Reset in onViewCreated and again by updateScrollFab whenever the list is at the bottom. The
     * badge shows "99+" above 99.
     */
    @JvmField
    var unreadCount = 0
    /**
     * Also reachable as pendingJumpId. onViewCreated clears it, and it is separate from the reply
     * target that sends use, which takes it from the view model's selectedMessage.
     */
    @JvmField
    var replyToId: Long? = null
    /**
     * Created in onViewCreated and dropped in onDestroyView, so it is only valid while a view
     * exists.
     */
    @JvmField
    var recorder: VoiceRecordController? = null
    /**
     * Dismissed and dropped in onDestroyView so a dialog does not outlive the view it was opened
     * from.
     */
    @JvmField
    var pendingDialog: AlertDialog? = null
    @JvmField
    var pendingPhotoFile: File? = null
    /**
     * When true, dispatchMessage encrypts with the contact's passphrase, and buildSendPolicy
     * returns a locked policy. It is saved under "p41c_lock_outgoing" and cleared wherever the
     * passphrase turns out to be missing.
     */
    @JvmField
    var lockOutgoing = false
    /**
     * Set when a protected message was forwarded into an empty composer. sendMessage then asks for
     * confirmation before sending it unencrypted. Each successful send clears it, and it is saved
     * under "p7a_forwarded_protected".
     */
    @JvmField
    var forwardedProtected = false

    /**
     * The value -1 means there is no contact. Sending, requeueing, loading older messages and
     * notification clearing all return early or skip work on -1.
     */
    val contactId: Int
        get() = contactIdLazy.value as Int

    val contactName: String
        get() = contactNameLazy.value as String

    /**
     * A custom name stored locally for this contact wins over contactName. Avatar initials still
     * use contactName.
     */
    val displayName: String
        get() = DmLocalStore.customName(contactId) ?: contactName

    fun getViewModel(): ChatViewModel = viewModelLazy.value

    /**
     * Once the fragment is detached, context is null and the toast is silently skipped instead of
     * throwing.
     */
    fun showToast(m: String) {
        val ctx = context ?: return
        Toast.makeText(ctx, m, Toast.LENGTH_SHORT).show()
    }

    /**
     * Passing null hides the reply bar and returns early, so the sender and preview labels keep
     * their last text. A message sets both labels before the bar is shown.
     */
    fun assignUpdateReplyPreview(msg: MessageDto?) {
        val c = binding ?: return
        val ctx = context ?: return
        val swipeRoundRect = c.replyBar

        if (msg == null) {
            swipeRoundRect.visibility = View.GONE
            return
        }

        // The user's own messages get a fixed label. The contact's messages get a formatted label
        // with displayName filled in.
        c.tvReplySender.text = if (msg.senderId == TokenManager.getUserId()) ctx.getString(2131887388)
        else ctx.getString(2131887387, displayName)

        // previewText supplies the unlocked text of a protected message, or null. replyPreviewText
        // builds the final line from the context, the message and that text.
        val preview = replyPreviewText(ctx, msg, previewText(msg))
        c.tvReplyPreview.text = preview
        swipeRoundRect.visibility = View.VISIBLE
    }

    companion object {

        /**
         * Builds one popup row as a TextView. The vertical padding is half the horizontal: padding
         * 32 gives 32 px left and right and 16 px top and bottom. The click goes to
         * PopupOptionClickListener together with popupRef, the holder of the popup the row belongs
         * to.
         */
        @JvmStatic
        fun addPopupOption(
            layout: LinearLayout,
            context: Context,
            padding: Int,
            popupRef: ObjectRef<*>,
            label: String,
            action: PopupAction,
        ) {
            val option = TextView(context)
            option.text = label
            option.textSize = 15.0f
            option.setTextColor(context.getColor(2131099764))
            // Integer division rounds down, so an odd padding of 25 gives 12 top and bottom.
            val verticalPadding = padding / 2
            option.setPadding(padding, verticalPadding, padding, verticalPadding)
            option.setOnClickListener(PopupOptionClickListener(action, popupRef, 0))
            layout.addView(option)
        }

        /** The value under [key], or null when it is absent, JSON null or blank. */
        @JvmStatic
        fun optNonBlankString(json: JSONObject, key: String): String? {
            // isNull is checked first because optString would turn a JSON null into text.
            if (json.has(key) && !json.isNull(key)) {
                val value = json.optString(key)
                // isBlank also rejects whitespace-only values, so "   " comes back as null, just
                // like a missing key.
                if (!value.isBlank()) {
                    return value
                }
            }
            return null
        }

        // The names ChatActionHandler, MessageActionTask and MessageUnlockTask call: each hands on to the member it links.

        /** [ChatFragment.showToast] of [fragment]. */
        @JvmStatic
        fun showToast(fragment: ChatFragment, m: String) = fragment.showToast(m)

        /** [addPopupOption] (the message menu's entries). */
        @JvmStatic
        fun addMenuItem(
            layout: LinearLayout,
            context: Context,
            padding: Int,
            popupRef: ObjectRef<*>,
            label: String,
            action: PopupAction,
        ) = addPopupOption(layout, context, padding, popupRef, label, action)

        /** [ChatFragment.onMessageChanged] of [fragment] (a reaction or an edit). */
        @JvmStatic
        fun applyMessageEvent(fragment: ChatFragment, json: JSONObject) = fragment.onMessageChanged(json)

        /** [ChatFragment.parseMessage] of [fragment]. */
        @JvmStatic
        fun parseMessageDto(fragment: ChatFragment, json: JSONObject): MessageDto? = fragment.parseMessage(json)

        /** [ChatFragment.parseMessageIds] of [fragment]. */
        @JvmStatic
        fun parseMessageIds(fragment: ChatFragment, json: JSONObject): List<Long> = fragment.parseMessageIds(json)

        /** Read (and unused) by this screen's Java callbacks, as their compiled form left it. */
        const val DEFAULT_STATE = 0

        /** [DEFAULT_STATE] under ChatFragmentAction's name. */
        const val FLAG = DEFAULT_STATE

        // ChatFlowCollector's names: each runs the member of the same name (handleMessagesLoaded: stopVoiceIfGone).

        @JvmStatic
        fun requeuePending(fragment: ChatFragment) = fragment.requeuePending()

        /**
         * Adds voice clips still waiting in the voice outbox back as pending rows.
         */
        @JvmStatic
        fun retryFailedMessages(fragment: ChatFragment) = fragment.retryFailedMessages()

        /**
         * This name maps to stopVoiceIfGone, not to a list update.
         */
        @JvmStatic
        fun handleMessagesLoaded(fragment: ChatFragment, messages: List<MessageDto>) = fragment.stopVoiceIfGone(messages)

        @JvmStatic
        fun updateEmptyState(fragment: ChatFragment) = fragment.updateEmptyState()

        // Second names its callers use (first-commit names), session 3 tasksAL

        @JvmStatic
        fun optNonBlank(json: JSONObject, key: String): String? = optNonBlankString(json, key)

        // Second names its callers use (first-commit names), session 4
        /** [DEFAULT_STATE] under MessageTransformer's name. */
        const val defaultValue = DEFAULT_STATE
    }

    /**
     * Despite the name, this returns the path of the contact's avatar file whether or not the file
     * exists, for example filesDir/chat_avatars/dm_42.jpg for contact 42. Each read creates the
     * directory if it is missing, and requireContext throws when the fragment is detached.
     */
    val avatarFileExists: File
        get() {
            val dir = File(requireContext().filesDir, "chat_avatars")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return File(dir, "dm_${contactId}.jpg")
        }

    /**
     * Shows the image bytes in a preview dialog, along with DispatchLambda holding the same bytes.
     * A detached fragment does nothing.
     */
    fun saveAvatarBytes(bytes: ByteArray) {
        val ctx = context ?: return
        NotificationHelper.showImagePreviewDialog(ctx, bytes, DispatchLambda(this, 4, bytes))
    }

    /**
     * Binds the layout by hand. missingId always names the lookup currently being tried, so when
     * one child is absent the thrown message reports that view's resource name.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(2131492918, container, false)
        // Each required view is looked up in turn; the first missing one is reported by name.
        var missingId = 2131296374
        // return@run leaves the block as soon as a lookup yields null, which skips the binding and
        // falls through to the throw with missingId still pointing at the failed view.
        run {
            val avatarFrame = ViewBindings.findChildViewById(view, 2131296374) as FrameLayout? ?: return@run
            missingId = 2131296399
            val btnAttach = ViewBindings.findChildViewById(view, 2131296399) as ImageButton? ?: return@run
            missingId = 2131296400
            val btnBack = ViewBindings.findChildViewById(view, 2131296400) as ImageButton? ?: return@run
            missingId = 2131296407
            val btnSettings = ViewBindings.findChildViewById(view, 2131296407) as ImageButton? ?: return@run
            missingId = 2131296428
            val btnLock = ViewBindings.findChildViewById(view, 2131296428) as TextView? ?: return@run
            missingId = 2131296431
            val lockLabel = ViewBindings.findChildViewById(view, 2131296431) as TextView? ?: return@run
            missingId = 2131296455
            val btnCamera = ViewBindings.findChildViewById(view, 2131296455) as ImageButton? ?: return@run
            missingId = 2131296463
            val primaryButton = ViewBindings.findChildViewById(view, 2131296463) as Button? ?: return@run
            missingId = 2131296464
            val secondaryButton = ViewBindings.findChildViewById(view, 2131296464) as Button? ?: return@run
            missingId = 2131296470
            val btnSend = ViewBindings.findChildViewById(view, 2131296470) as ImageButton? ?: return@run
            missingId = 2131296619
            val etMessage = ViewBindings.findChildViewById(view, 2131296619) as EditText? ?: return@run
            missingId = 2131296669
            val headerLabel = ViewBindings.findChildViewById(view, 2131296669) as TextView? ?: return@run
            missingId = 2131296692
            val ivAvatar = ViewBindings.findChildViewById(view, 2131296692) as CircleImageView? ?: return@run
            missingId = 2131296700
            val scrollDownFrame = ViewBindings.findChildViewById(view, 2131296700) as FrameLayout? ?: return@run
            missingId = 2131297060
            val recyclerMessages = ViewBindings.findChildViewById(view, 2131297060) as RecyclerView? ?: return@run
            missingId = 2131297062
            val replyBar = ViewBindings.findChildViewById(view, 2131297062) as LinearLayout? ?: return@run
            missingId = 2131297113
            val topBar = ViewBindings.findChildViewById(view, 2131297113) as LinearLayout? ?: return@run
            missingId = 2131297318
            val tvAvatarInitials = ViewBindings.findChildViewById(view, 2131297318) as TextView? ?: return@run
            missingId = 2131297324
            val tvContactName = ViewBindings.findChildViewById(view, 2131297324) as TextView? ?: return@run
            missingId = 2131297348
            val tvEmptyState = ViewBindings.findChildViewById(view, 2131297348) as TextView? ?: return@run
            missingId = 2131297351
            val tvInfo = ViewBindings.findChildViewById(view, 2131297351) as TextView? ?: return@run
            missingId = 2131297352
            val tvInfoDetail = ViewBindings.findChildViewById(view, 2131297352) as TextView? ?: return@run
            missingId = 2131297415
            val tvReplyPreview = ViewBindings.findChildViewById(view, 2131297415) as TextView? ?: return@run
            missingId = 2131297416
            val tvReplySender = ViewBindings.findChildViewById(view, 2131297416) as TextView? ?: return@run
            missingId = 2131297421
            val tvStatus = ViewBindings.findChildViewById(view, 2131297421) as TextView? ?: return@run
            missingId = 2131297447
            val tvUnreadBadge = ViewBindings.findChildViewById(view, 2131297447) as TextView? ?: return@run
            missingId = 2131297470
            // The voice bar is looked up as a plain View and then wrapped by VoiceBarBinding.bind,
            // which looks up that bar's own children.
            val voiceBarView = ViewBindings.findChildViewById<View>(view, 2131297470) ?: return@run
            val voiceBar = VoiceBarBinding.bind(voiceBarView)
            // The layout's root is expected to be a LinearLayout. Any other root fails this cast
            // with a ClassCastException.
            val root = view as LinearLayout
            binding = CardItemBinding(
                root,
                avatarFrame,
                btnAttach,
                btnBack,
                btnSettings,
                btnLock,
                lockLabel,
                btnCamera,
                primaryButton,
                secondaryButton,
                btnSend,
                etMessage,
                headerLabel,
                ivAvatar,
                scrollDownFrame,
                recyclerMessages,
                replyBar,
                topBar,
                tvAvatarInitials,
                tvContactName,
                tvEmptyState,
                tvInfo,
                tvInfoDetail,
                tvReplyPreview,
                tvReplySender,
                tvStatus,
                tvUnreadBadge,
                voiceBar,
            )
            // Reached only when every lookup succeeded. Every failure path ends in the
            // NullPointerException below.
            return root
        }
        // getResourceName gives the qualified package:type/name form, which makes the message
        // point at the exact view id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Only the two lock flags are saved. onViewCreated reads each back only when its key is
     * present.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("p41c_lock_outgoing", lockOutgoing)
        outState.putBoolean("p7a_forwarded_protected", forwardedProtected)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The contact id goes into the view model before any task is launched or any message is
        // reloaded, so those calls work on this conversation.
        getViewModel().contactId = contactId
        val vm = getViewModel()
        // Hidden mode is on when auto-hide is 0 or negative. With 0 the mode is true, and with 30
        // it is false. The current list is rehydrated only when switching into hidden mode.
        val hideMode = DmLocalStore.autoHideSeconds(contactId) <= 0
        if (vm.isHiddenMode != hideMode) {
            vm.isHiddenMode = hideMode
            if (hideMode) vm.rehydrate(vm.messagesFlow.value)
        }
        // The fragment object may be reused for a new view, for example when returning from the
        // back stack, so the unread count and jump id from the previous view are cleared.
        unreadCount = 0
        replyToId = null
        binding!!.tvContactName.text = displayName
        binding!!.tvAvatarInitials.text = AvatarGenerator.initialsFor(contactName)
        loadAvatar()

        // Each ChatClickListener differs only by its number, 0 through 8 across this method.
        binding!!.avatarFrame.setOnClickListener(ChatClickListener(this, 0))
        binding!!.btnSettings.setOnClickListener(ChatClickListener(this, 1))

        // Results posted by the chat settings screen, delivered while this fragment's lifecycle is alive.
        val settingsResultHandler = SettingsResultLambda(2, this)
        val fragmentManager = parentFragmentManager
        // The registration is done manually, in the same way as FragmentManager's own
        // setFragmentResultListener, using the fragment's lifecycle. A lifecycle that is already
        // DESTROYED registers nothing.
        val resultListener = FragmentResultListener { key, bundle -> settingsResultHandler.invoke(key, bundle) }
        val registry = lifecycleRegistry
        if (registry.currentState != androidx.lifecycle.Lifecycle.State.DESTROYED) {
            fragmentManager.setFragmentResultListener("chat_settings_result", this, resultListener)
            // The verbose log line is written only when the FragmentManager tag is loggable at
            // VERBOSE.
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v(
                    "FragmentManager",
                    "Setting FragmentResultListener with key chat_settings_result lifecycleOwner " + registry +
                        " and listener " + resultListener,
                )
            }
        }
        binding!!.btnBack.setOnClickListener(ChatClickListener(this, 2))

        // The adapter gets the current user's id, avatar and username so it can tell the user's
        // own rows from the contact's. A null username becomes an empty string.
        val myId = TokenManager.getUserId()

        val myAvatar = TokenManager.getAvatarUrl()

        val myUsername = TokenManager.getUsername() ?: ""
        // Each callback is this fragment plus a number, and in this method that number is the only
        // thing telling the ActionHandler and ChatMessageHandler objects apart.
        adapter = MessageAdapter(
            myUserId = myId,
            myAvatarUrl = myAvatar,
            myUsername = myUsername,
            onAvatarClick = ActionHandler(this, 27),
            onReactionChanged = ActionHandler(this, 28),
            onReplyPreviewClick = ActionHandler(this, 29),
            decryptedContentProvider = ChatMessageHandler(this, 0),
            onLocalOnlyCheck = ChatMessageHandler(this, 1),
            onSnapOpen = ActionHandler(this, 9),
            onSnapDismiss = ActionHandler(this, 10),
            onSnapReplayRequested = ActionHandler(this, 11),
            onSnapFilterRequested = ActionHandler(this, 12),
            onPlugCancel = ActionHandler(this, 13),
            plugStyle = MessageStyle.FULL,
            onPlugLongPress = ActionHandler(this, 14),
        )

        val messagesList = binding!!.recyclerMessages
        val lm = LinearLayoutManager(requireContext())
        // stackFromEnd fills the list from the bottom, so a short conversation sits against the
        // composer the way chat rows are expected to.
        lm.stackFromEnd = true
        messagesList.layoutManager = lm
        messagesList.adapter = adapter
        // Turning off change animations lets payload updates such as refreshRows' "p7a_lock_row"
        // redraw a row in place without a cross-fade flicker.
        val itemAnimator = messagesList.itemAnimator
        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        messagesList.addOnScrollListener(ChatScrollListener(1, this))

        // The swipe gesture reports through two separate ActionHandler objects (15 and 16) and is
        // attached to the message list after that list has its adapter.
        val swipeTouchListener = SwipeToReplyTouchListener(
            ActionHandler<Any?, Any?>(this, 15),
            ActionHandler<Any?, Any?>(this, 16),
        )
        swipeTouchListener.attachTo(binding!!.recyclerMessages)

        binding!!.scrollDownButton.setOnClickListener(ChatClickListener(this, 3))
        binding!!.btnCamera.setOnClickListener(ChatClickListener(this, 4))
        binding!!.tvEmptyState.setOnClickListener(ChatClickListener(this, 5))
        binding!!.btnSend.setOnClickListener(ChatClickListener(this, 6))

        val sendButton = binding!!.btnSend
        val voiceBar = binding!!.voiceBar
        val attachButton = binding!!.btnAttach
        val lockButton = binding!!.btnLock
        val messageInput = binding!!.etMessage
        // The recorder receives the send button, the voice bar, and the attach, lock and input
        // views as the composer it manages. bind ties it to the view's lifecycle rather than the
        // fragment's.
        recorder = VoiceRecordController(
            fragment = this,
            backPressHandler = backPressHandler,
            sendButton = sendButton,
            voiceBar = voiceBar,
            composerViews = listOf(attachButton, lockButton, messageInput),
            onComposerReset = ChatFragmentAction(this, 4),
            onRecorded = ActionHandler(this, 17),
        ).also { it.bind(viewLifecycleOwner) }
        VoiceStore.attach(viewLifecycleOwner)

        binding!!.btnLock.setOnClickListener(ChatClickListener(this, 7))

        // containsKey keeps the field's current value when nothing was saved, for example on first
        // creation.
        if (savedInstanceState != null && savedInstanceState.containsKey("p41c_lock_outgoing")) {
            lockOutgoing = savedInstanceState.getBoolean("p41c_lock_outgoing")
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("p7a_forwarded_protected")) {
            forwardedProtected = savedInstanceState.getBoolean("p7a_forwarded_protected")
        }
        // Reconcile: the passphrase may have been cleared since the state was saved.
        // Never keep encrypted sending armed for a DM that has no passphrase.
        if (lockOutgoing && PassphraseStore.passphraseFor(contactId) == null) lockOutgoing = false
        // Runs after the passphrase reconciliation so the lock icon matches the final lockOutgoing
        // value.
        updateLockButton()
        binding!!.btnAttach.setOnClickListener(ChatClickListener(this, 8))
        binding!!.btnAttach.setOnLongClickListener(LongClickHandler(1, this))

        binding!!.etMessage.setOnEditorActionListener(EditorActionListener(1, this))

        // A blank prefill is ignored. The argument is removed before use, so a recreated view does
        // not insert it again. The text goes only into an empty composer, with the cursor placed
        // after it.
        arguments?.getString("prefill")?.takeUnless { it.isBlank() }?.let { text ->
            arguments?.remove("prefill")
            if (binding!!.etMessage.text.isNullOrEmpty()) {
                binding!!.etMessage.setText(text)
                binding!!.etMessage.setSelection(text.length)
            }
        }

        // A message forwarded into this chat; the stashed entry is consumed once.
        // A protected forward only ever enables encrypted sending, never disables it.
        arguments?.getString("p7Forward")?.let { id ->
            arguments?.remove("p7Forward")
            // An empty id never touches the stash. remove takes the entry out, so reopening the
            // view does not apply the same forward twice.
            val chat = if (id.length == 0) null else DeliverInfo.entries.remove(id)
            if (chat != null) {
                val ctx = context
                if (ctx != null) {
                    when (chat) {
                        is TextItem -> {
                            val editText = binding?.etMessage
                            if (editText != null) {
                                // The forwarded text only replaces an empty composer. When the
                                // composer already holds text, that text is kept and only the lock
                                // state and toast apply.
                                val wasEmpty = editText.text.isNullOrEmpty()
                                if (wasEmpty) {
                                    editText.setText(chat.text)
                                    editText.setSelection(chat.text.length)
                                }
                                // Encrypted sending is switched on only when the forward is
                                // protected and this contact has a passphrase. Otherwise
                                // lockOutgoing is left as it was.
                                val lockProtected = chat.isProtected &&
                                    PassphraseStore.passphraseFor(contactId) != null
                                if (lockProtected) {
                                    lockOutgoing = true
                                    updateLockButton()
                                }
                                // The confirmation flag is tied to the forwarded text actually
                                // being in the composer. A protected forward into a non-empty
                                // composer sets no flag.
                                if (wasEmpty && chat.isProtected) {
                                    forwardedProtected = true
                                }
                                // Three outcomes: an unprotected forward, a protected forward that
                                // armed the lock, and a protected forward without a passphrase.
                                // The last two show a long toast and the first a short one.
                                val msgRes = when {
                                    !chat.isProtected -> 2131887370
                                    lockProtected -> 2131887360
                                    else -> 2131887369
                                }
                                val toast = ctx.getString(msgRes)
                                context?.let {
                                    Toast.makeText(
                                        it,
                                        toast,
                                        if (chat.isProtected) Toast.LENGTH_LONG
                                        else Toast.LENGTH_SHORT,
                                    ).show()
                                }
                            }
                        }
                        is PathItem -> {
                            // A path forward shows a toast and then runs ForwardPathJob on the
                            // view's lifecycle scope with the application context. The job is
                            // cancelled if the view is destroyed first.
                            showToast(ctx.getString(2131887364))
                            val appContext = ctx.applicationContext
                            viewLifecycleOwner.lifecycleScope.launch(
                                block = ForwardPathJob(appContext, chat, this, null),
                            )
                        }
                        else -> {}
                    }
                }
            }
        }

        // Registered after any prefill or forwarded text has been set, so those programmatic edits
        // do not reach the watcher.
        binding!!.etMessage.addTextChangedListener(ComposerTextWatcher(2, this))

        // The send button shows the record icon while the composer is blank.
        run {
            val btn = binding!!.btnSend
            val current = binding!!.etMessage.text
            // A null or whitespace-only composer counts as empty and shows the record icon.
            val empty = current == null || current.isBlank()
            val sendIconRes = if (empty) 2131231042 else 2131230920
            if (btn.getTag(2131297006) != sendIconRes) {
                btn.setTag(2131297006, sendIconRes)
                btn.setImageResource(sendIconRes)
            }
            // The accessibility label follows the same empty test as the icon.
            btn.contentDescription = btn.context.getString(if (empty) 2131887535 else 2131887553)
        }

        // Socket listeners
        socketListen("new_dm", ActionHandler(this, 18))
        socketListen("dm_sent", ActionHandler(this, 19))
        socketListen("typing", ActionHandler(this, 20))
        socketListen("messages_delivered", ActionHandler(this, 21))
        socketListen("messages_read", ActionHandler(this, 22))
        socketListen("burn_armed", ActionHandler(this, 23))
        socketListen("message_burned", ActionHandler(this, 24))

        // These coroutines run on the view's lifecycle scope and are cancelled together when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = ChatLoadTask(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ChatHistoryLoadTask(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ChatFragmentLoadTask(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = PresenceUpdateCoroutine(this, null))
        // AppContextSyncJob runs on AppScope with the application context, so it is not cancelled
        // with this view and holds no reference to the fragment.
        context?.applicationContext?.let { appContext ->
            AppScope.scope.launch(block = AppContextSyncJob(appContext, null))
        }
        viewLifecycleOwner.lifecycleScope.launch(block = ChatObserverSetup(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ChatLeaveObserver(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = PassphraseHistorySync(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ChatObserveTask(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ChatObserveCoroutine(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ChatFragmentCollectCoroutine(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ChatFragmentLoadJob(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ChatFragmentRefreshJob(this, null))
        // The chat's screenshot permission, loaded on opening: each state shows or hides the request bar
        // and applies the window's screenshot policy (ChatFlowCollector 12).
        viewLifecycleOwner.lifecycleScope.launch { getViewModel().screenshotState.collect(ChatFlowCollector(this@ChatFragment, 12)) }
        viewLifecycleOwner.lifecycleScope.launch { DmScreenshotLoadTask(getViewModel()) }
        socketListen("profile_changed", ActionHandler(this, 25))
        socketListen("dm_cleared", ActionHandler(this, 26))
        viewLifecycleOwner.lifecycleScope.launch(block = ChatObserver(this, null))
        // prepare runs before reload, and both run after the collectors above are launched, so the
        // first loaded list has observers waiting for it.
        getViewModel().prepare()
        getViewModel().reload()
        val readVm = getViewModel()
        // Read marking is skipped without a contact. onResume launches the same job again for each
        // resume.
        if (readVm.contactId != -1) {
            readVm.viewModelScope.launch(block = MarkReadJob(readVm, null))
        }
    }

    /**
     * Marks this DM as the one on screen for NotificationHelper and clears any group, then removes
     * this DM's reminder and notifications.
     */
    override fun onResume() {
        super.onResume()

        if (contactId != -1) {
            NotificationHelper.activeDmId = contactId
            NotificationHelper.activeGroupId = -1
            val dmId = contactId
            // Drop this DM's scheduled reminder and its posted notifications.
            val app = NotificationHelper.appContext
            if (app != null) {
                val workScheduler = WorkManager.getInstance(app)
                workScheduler.cancelUniqueWork("dm_reminder_$dmId")
                NotificationManagerCompat.from(app).cancel(100000 + dmId)
                NotificationManagerCompat.from(app).cancel(dmId + 300000)
            }
        }

        // The screenshot override is reapplied on each resume because onPause clears it.
        applySecureOverride()
        val vm = getViewModel()
        if (vm.contactId != -1) {
            vm.viewModelScope.launch(block = MarkReadJob(vm, null))
        }
        // The auto-hide preference may have changed while away; re-sync the
        // cache mode and repaint the rows it affects.
        val vm1 = getViewModel()
        val newHide = DmLocalStore.autoHideSeconds(contactId) <= 0
        if (vm1.isHiddenMode != newHide) {
            vm1.isHiddenMode = newHide
            if (newHide) vm1.rehydrate(vm1.messagesFlow.value)
            refreshRows()
        }
        // Queued decryptions for this contact are resumed on Dispatchers.Default in the view
        // model's scope, off the main thread, and run even if the view goes away.
        val decryptingVm = getViewModel()
        if (decryptingVm.decryptQueue.isNotEmpty()) {
            val activeId = decryptingVm.contactId
            if (activeId != -1) {
                decryptingVm.viewModelScope.launch(
                    Dispatchers.Default,
                    block = DecryptQueueJob(decryptingVm, activeId, null),
                )
            }
        }
        // Ten SocketManager callbacks are set here. onPause resets each of them to null, so these
        // handlers are only in place while this chat is resumed.
        SocketManager.setOnReconnected { ChatFragmentAction(this, 3).invoke() }
        SocketManager.setOnMessageReacted(ActionHandler(this, 1))
        SocketManager.setOnMessageEdited(ActionHandler(this, 2))
        SocketManager.setOnMessageDeleted(ActionHandler(this, 3))
        SocketManager.setOnMessageNeedsRekey(ActionHandler(this, 4))
        SocketManager.setOnSendBlocked(ActionHandler(this, 5))
        SocketManager.setOnPlugReceived(ActionHandler(this, 6))
        SocketManager.setOnScreenshotRequest(ActionHandler(this, 7))
        SocketManager.setOnDmScreenshotsChanged(ActionHandler(this, 8))
        SocketManager.setOnConnectionSevered(ActionHandler(this, 0))
    }

    /**
     * Clears the same ten callbacks onResume set and marks no DM or group as active, so
     * notifications for this chat are no longer suppressed as on-screen.
     */
    override fun onPause() {
        super.onPause()
        NotificationHelper.activeDmId = -1
        NotificationHelper.activeGroupId = -1

        SocketManager.setOnReconnected(null)
        SocketManager.setOnMessageEdited(null)
        SocketManager.setOnMessageDeleted(null)
        SocketManager.setOnMessageReacted(null)
        SocketManager.setOnMessageNeedsRekey(null)
        SocketManager.setOnSendBlocked(null)
        SocketManager.setOnPlugReceived(null)
        SocketManager.setOnScreenshotRequest(null)
        SocketManager.setOnDmScreenshotsChanged(null)
        SocketManager.setOnConnectionSevered(null)
        // Clear the conversation-secure override so the next screen isn't
        // left with this conversation's stale one.
        ScreenshotPolicyStore.setConversationSecureOverride(null)
        (activity as? MainActivity)?.applyScreenshotPolicy()
    }

    /**
     * The typing job and both timers are stopped, and the dialog is dismissed, before the recorder
     * and binding are dropped, so queued work from this view is told to stop first.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        typingJob?.cancel(null)
        loadOlderCallback.cancel()
        loadNewerCallback.cancel()
        pendingDialog?.dismiss()
        pendingDialog = null
        recorder = null
        binding = null
    }

    /**
     * Masked input for a fresh per-message passphrase. Save hands the input field, the message and
     * the sender's display name to DialogClickHandler2 with number 0. Cancel has no listener.
     */
    fun showNewPassphraseDialog(msg: MessageDto, senderDisplayName: String) {
        val ctx = context ?: return

        val input = EditText(ctx).apply {
            hint = "New passphrase"
            inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        val dialog =
            InsetDialogBuilder(ctx).apply {
                withTitle("Set a new passphrase")
                withMessage(
                    "Someone made too many wrong guesses on this message, so it's locked. Pick a new " +
                        "passphrase for just this message and share it with " +
                        "$contactName the same way as before \u2014 the old one won't open it anymore.",
                )
                withCustomView(input)
                withPositiveButton(
                    "Save",
                    DialogClickHandler2(
                        input,
                        this@ChatFragment,
                        msg,
                        senderDisplayName,
                        0,
                    ),
                )
                withNegativeButton("Cancel", null)
            }
        dialog.show()
    }

    /**
     * Three sources in turn: the saved avatar file, then the remote path in avatarUrl, then text
     * initials. It returns early without a view or when the fragment is not added.
     */
    fun loadAvatar() {
        if (binding == null || !isAdded) return

        val file = avatarFileExists

        if (file.exists()) {
            val requests = Glide.with(this)
            val request = requests.asDrawable()
                .load(file)
                .circleCrop()
                .signature(ObjectKey(file.lastModified()))
            request.into(binding!!.ivAvatar)
            binding!!.ivAvatar.visibility = View.VISIBLE
            binding!!.tvAvatarInitials.visibility = View.GONE
        } else if (!avatarUrl.isNullOrBlank()) {
            val request = Glide.with(this)
                .load("https://www.messenger-host.example${avatarUrl}")
                .circleCrop()
            request.into(binding!!.ivAvatar)
            binding!!.ivAvatar.visibility = View.VISIBLE
            binding!!.tvAvatarInitials.visibility = View.GONE
        } else {
            // The image is cleared so the previous avatar is not left in the view, and initials
            // are computed from contactName, not displayName.
            binding!!.ivAvatar.setImageDrawable(null)
            binding!!.tvAvatarInitials.text = AvatarGenerator.initialsFor(contactName)
            binding!!.tvAvatarInitials.visibility = View.VISIBLE
        }
    }

    /**
     * Trims the composer text, so "  hi " is sent as "hi". An empty result, or no contact, sends
     * nothing and keeps the composer unchanged.
     */
    fun sendMessage() {
        val c = binding ?: return
        val editText = c.etMessage
        val raw = editText.text ?: return
        val text = raw.toString().trim()
        if (text.length == 0 || contactId == -1) return
        // The key can vanish while we're sitting here; refuse rather than
        // silently downgrade to plaintext.
        if (lockOutgoing && PassphraseStore.passphraseFor(contactId) == null) {
            showToast("Set a passphrase first")
            lockOutgoing = false
            updateLockButton()
            return
        }
        // Protected forwarded text about to go out unencrypted triggers a confirmation dialog
        // whose positive button is ChatDialogClickListener 8. The composer keeps the text until
        // then.
        if (forwardedProtected && !lockOutgoing) {
            val host = context ?: return

            val builder =
                InsetDialogBuilder(host).apply {
                    withTitleRes(2131887367)
                    withMessage(host.getString(2131887365))
                    withPositiveButtonRes(2131887366, ChatDialogClickListener(this@ChatFragment, 8))
                    withNegativeButtonRes(android.R.string.cancel, null)
                }
            builder.show()
            return
        }
        // The forward flag, the composer, the typing job and the typing-stop signal are handled
        // before dispatchMessage, which receives the already-trimmed text.
        forwardedProtected = false
        editText.setText("")
        typingJob?.cancel(null)
        SocketManager.sendTypingStop(contactId)
        dispatchMessage(text)
    }

    /**
     * Every send gets a random UUID as its localId, and the pending row, the cache and the send
     * action all share that id. takeReplyToId both reads and clears the reply target, so one reply
     * applies to one message.
     */
    fun dispatchMessage(text: String) {
        if (contactId == -1) return
        val cid = contactId

        val localId = UUID.randomUUID().toString()
        val capturedReplyId = takeReplyToId()
        val sendTimestamp = ChatViewModel.nowTimestamp()
        val queue = pendingActions
        // Locked path. Hardening, attempt limit, attempt action and burn time are read once here,
        // so later setting changes do not alter this message.
        if (lockOutgoing) {
            val passphrase = PassphraseStore.passphraseFor(cid)
            if (passphrase == null) {
                showToast("Set a passphrase first")
                lockOutgoing = false
                updateLockButton()
                return
            }
            val hardeningEnabled = DmLocalStore.hardeningEnabled(cid)
            val maxWrongAttempts = DmLocalStore.maxWrongAttempts(cid)
            val wrongAttemptAction = DmLocalStore.wrongAttemptAction(cid)
            val capturedBurnSeconds = DmLocalStore.burnSeconds(cid)
            // The plaintext is cached under the localId because the pending row carries empty
            // content. lookupLocalText reads this entry to show the user's own text.
            getViewModel().cache.put(localId, text)
            getViewModel().addPendingMessage(
                MessageDto(
                    id = 0L,
                    senderId = TokenManager.getUserId(),
                    recipientId = cid,
                    content = "",
                    createdAt = sendTimestamp,
                    senderUsername = TokenManager.getUsername() ?: "",
                    senderAvatar = TokenManager.getAvatarUrl(),
                    isEncrypted = 1,
                    burnSeconds = capturedBurnSeconds,
                    replyToId = capturedReplyId,
                    localId = localId,
                ),
                localId,
            )
            val vm = getViewModel()
            // Holds this message's place in the send order until encryption finishes.
            val action = FlagAction(false, null)
            queue.addLast(action)
            // Encryption runs on AppScope, not the view scope, so it carries on even if this view
            // is destroyed.
            AppScope.scope.launch(
                block = EncryptMessageJob(
                    text,
                    passphrase,
                    hardeningEnabled,
                    maxWrongAttempts,
                    wrongAttemptAction,
                    vm,
                    localId,
                    this,
                    action,
                    cid,
                    capturedBurnSeconds,
                    capturedReplyId,
                    null,
                ),
            )
            return
        }
        // Plain path: the row carries the text itself, and its FlagAction starts ready with a
        // SocketMessageSender. If an encrypted send is still ahead in the queue, this one waits
        // behind it.
        getViewModel().addPendingMessage(
            MessageDto(
                id = 0L,
                senderId = TokenManager.getUserId(),
                recipientId = cid,
                content = text,
                createdAt = sendTimestamp,
                senderUsername = TokenManager.getUsername() ?: "",
                senderAvatar = TokenManager.getAvatarUrl(),
                replyToId = capturedReplyId,
                localId = localId,
            ),
            localId,
        )
        val action = FlagAction(true, SocketMessageSender(cid, 1, capturedReplyId, text, localId))
        queue.addLast(action)
        drainPendingActions()
    }

    /** Runs queued sends in order, stopping at the first one that isn't ready yet. */
    fun drainPendingActions() {
        while (true) {
            val queue = pendingActions
            if (queue.isEmpty() || !queue.first().ready) {
                return
            }
            // The entry is removed before its action runs, so an action that calls drain again
            // does not run the same entry twice.
            queue.removeFirst().action?.invoke()
        }
    }

    /**
     * Adds snap uploads still in SnapOutbox for this contact back as pending rows. The check runs
     * under the view model's lock so it reads pendingMessages consistently, and known temp ids are
     * skipped.
     */
    fun requeuePending() {
        if (binding == null || contactId == -1) return
        for (p in SnapOutbox.pendingFor(DirectTarget(contactId))) {
            val vm = getViewModel()
            val tempId = p.tempId
            val known = synchronized(vm.lock) {
                vm.pendingMessages.containsKey(tempId)
            }
            if (!known) {
                getViewModel().addPendingMessage(buildLocalSnapshot(p), p.tempId)
            }
        }
    }

    /**
     * A placeholder row for a snap still uploading: its content is "PSNAP-LOCAL." plus the temp id
     * (temp id "t1" gives "PSNAP-LOCAL.t1"), and it uses the upload's own creation time.
     */
    fun buildLocalSnapshot(p: UploadState): MessageDto {
        val userId = TokenManager.getUserId()
        val recipient = contactId
        val content = "PSNAP-LOCAL." + p.tempId
        return MessageDto(
            id = 0L,
            senderId = userId,
            recipientId = recipient,
            content = content,
            messageType = "snap",
            createdAt = p.createdAt,
            senderUsername = TokenManager.getUsername() ?: "",
            senderAvatar = TokenManager.getAvatarUrl(),
            localId = p.tempId,
        )
    }

    /**
     * Unlike requeuePending, this also looks for delivered messages carrying the same localId, so
     * a clip the server already has is not shown twice.
     */
    fun retryFailedMessages() {
        if (binding == null || contactId == -1) return
        for (msg in VoiceOutbox.pendingFor(DirectTarget(contactId))) {
            val vm = getViewModel()
            val tempId = msg.tempId
            val known = synchronized(vm.lock) {
                vm.pendingMessages.containsKey(tempId) ||
                    vm.messagesById.values.any { it.localId == tempId }
            }
            if (!known) {
                getViewModel().addPendingMessage(VoiceOutbox.toMessage(msg), msg.tempId)
            }
        }
    }

    /**
     * optLong yields 0 for entries that are not numbers, and zero or negative ids are dropped: [5,
     * "x", -1, 7] gives [5, 7]. A missing array gives an empty list.
     */
    fun parseMessageIds(json: JSONObject): List<Long> {
        val array = json.optJSONArray("messageIds") ?: return emptyList()
        return (0 until array.length()).mapNotNull { index ->
            array.optLong(index).takeIf { it > 0L }
        }
    }

    /**
     * id, sender_id and content are required, and a missing or mistyped one makes the getter
     * throw, which turns into null. Optional strings that are blank become null or defaults,
     * recipient_id and group_id of 0 become null, and reply_to_id of 0 or below becomes null.
     */
    fun parseMessage(json: JSONObject): MessageDto? =
        try {
            val id = json.getLong("id")
            val senderId = json.getInt("sender_id")
            val recipientId = json.optInt("recipient_id").takeIf { it != 0 }
            val groupId = json.optInt("group_id").takeIf { it != 0 }
            val content = json.getString("content")
            val messageType = optNonBlankString(json, "message_type") ?: "text"
            val readAt = optNonBlankString(json, "read_at")
            val createdAt = optNonBlankString(json, "created_at") ?: ""
            val senderUsername = optNonBlankString(json, "sender_username") ?: ""
            val senderAvatar = optNonBlankString(json, "sender_avatar")
            val editedAt = optNonBlankString(json, "edited_at")
            val senderNickname = optNonBlankString(json, "sender_nickname")
            val senderDisplayName = optNonBlankString(json, "sender_display_name")
            val isEncrypted = json.optInt("is_encrypted")
            val burnSeconds = json.optInt("burn_seconds")
            val burnAt = optNonBlankString(json, "burn_at")
            val needsRekey = json.optInt("needs_rekey")
            val replyTo = json.optLong("reply_to_id").takeIf { it > 0L }
            val deliveredAt = optNonBlankString(json, "delivered_at")
            // The positional arguments must match MessageDto's parameter order up to needsRekey.
            // The last two are passed by name.
            MessageDto(
                id,
                senderId,
                recipientId,
                groupId,
                content,
                messageType,
                readAt,
                createdAt,
                senderUsername,
                senderAvatar,
                editedAt,
                senderNickname,
                senderDisplayName,
                isEncrypted,
                burnSeconds,
                burnAt,
                needsRekey,
                replyToId = replyTo,
                deliveredAt = deliveredAt,
            )
        } catch (e: Exception) {
            null
        }

    /** Direct-message changes only: refresh the one message, or everything when no id is given. */
    fun onMessageChanged(json: JSONObject) {
        // Events that carry a non-null groupId are ignored here.
        if (!json.has("groupId") || json.isNull("groupId")) {
            val messageId = json.optLong("id")
            // A positive id reloads that single message, and only if the view model already holds
            // it. A missing or non-positive id reloads the whole conversation.
            if (messageId > 0L) {
                if (getViewModel().messageById(messageId) != null) {
                    getViewModel().reloadMessage(messageId)
                }
            } else {
                getViewModel().reload()
            }
        }
    }

    /**
     * While loading an empty list the loading text is shown. Once loaded and still empty the empty
     * text is shown. In every other case the view is hidden.
     */
    fun updateEmptyState() {
        val c = binding ?: return
        val empty = getViewModel().visibleMessages.value.isEmpty()
        val showLoading = getViewModel().loading.value && empty
        val showEmpty = !getViewModel().loading.value && getViewModel().loaded.value && empty
        // The text resource follows showEmpty alone, so the loading case gets the second resource.
        val textRes = if (showEmpty) 2131886552 else 2131886553
        val emptyView = c.tvEmptyState
        emptyView.setText(textRes)
        emptyView.visibility = if (!showLoading && !showEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Rows with id 0 have not been confirmed by the server yet, as the pending rows built in
     * dispatchMessage show, so they cannot be replied to. Otherwise the message becomes the reply
     * target and the keyboard is requested.
     */
    fun startReply(dto: MessageDto) {
        if (dto.id == 0L) {
            showToast(getString(2131887386))
            return
        }
        getViewModel().selectedMessageState.value = dto
        val input = binding?.etMessage ?: return
        input.requestFocus()
        val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // SHOW_IMPLICIT asks for the keyboard without forcing it, and a missing service or context
        // simply skips the request.
        manager?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Stops voice playback when the playing clip is no longer among [messages]. */
    fun stopVoiceIfGone(messages: List<MessageDto>) {
        val playingId = VoiceStore.playingId ?: return
        val resolver = ChatMessageHandler(this, 15)
        // The clip is resolved through ChatMessageHandler 15. Playback stops unless some voice
        // message in the list resolves to the playing id.
        if (messages.any { isVoiceMessage(it) && voiceClipFor(it, resolver)?.id == playingId }) {
            return
        }
        VoiceStore.stop()
    }

    fun isPlainText(dto: MessageDto): Boolean {
        val messageType = dto.messageType
        // A null type counts as text. The snap test cannot change the result once the type is null
        // or "text".
        return (messageType == null || messageType == "text") && dto.messageType != "snap"
    }

    /**
     * The localId is used while it exists, and the content otherwise.
     */
    fun messageKey(dto: MessageDto): String = dto.localId ?: dto.content

    /**
     * Only non-burning plain text gets a result. An unprotected message gives its content, the
     * user's own gives the locally stored text, and the contact's gives cached decrypted text
     * unless it needs a rekey. Snaps, voice and burning messages give null.
     */
    fun plainTextOf(dto: MessageDto): String? {
        if (isPlainText(dto) && dto.burnSeconds <= 0) {
            if (!isProtectedMessage(dto)) {
                return dto.content
            }
            if (dto.senderId == TokenManager.getUserId()) {
                return lookupLocalText(dto)
            }
            if (dto.needsRekey != 1) {
                return lookupCachedText(dto)
            }
        }
        return null
    }

    /**
     * Does nothing for non-voice messages or when no clip resolves through ChatMessageHandler 16.
     * It stops playback when the clip's status ordinal is 1, 2 or 3.
     */
    fun stopPlaybackFor(dto: MessageDto) {
        if (!isVoiceMessage(dto)) return
        val clip = voiceClipFor(dto, ChatMessageHandler(this, 16)) ?: return
        val ordinal = VoiceStore.stateOf(clip).status.ordinal
        if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
            VoiceStore.stop()
        }
    }

    /**
     * Ids of 0 or below give null. The selection is cleared either way, so a failed or pending
     * reply target is not reused by the next send.
     */
    fun takeReplyToId(): Long? {
        val msg = getViewModel().selectedMessage.value
        val returnId = msg?.id?.takeIf { it > 0L }
        getViewModel().selectedMessageState.value = null
        return returnId
    }

    /**
     * Unprotected messages give null. The user's own message gives its local text only when its
     * key is in pendingLocalIds or it is a voice message, and the contact's gives cached text when
     * no rekey is needed and it does not burn.
     */
    fun previewText(m: MessageDto): String? {
        if (!isProtectedMessage(m)) {
            return null
        }
        if (m.senderId == TokenManager.getUserId()) {
            if (!pendingLocalIds.contains(m.localId ?: m.content) &&
                m.messageType != "voice" &&
                VoiceOutbox.parsePayload(m.content) == null
            ) {
                return null
            }
            return lookupLocalText(m)
        }
        if (m.needsRekey != 1 && (m.burnSeconds <= 0 || m.senderId == TokenManager.getUserId())) {
            return lookupCachedText(m)
        }
        return null
    }

    /**
     * The text cached under the localId at send time comes first, and the view model's decrypted
     * text for the ciphertext is the fallback.
     */
    fun lookupLocalText(m: MessageDto): String? {
        val localId = m.localId
        val local = if (localId != null) getViewModel().cache[localId] else null
        return local ?: getViewModel().getDecryptedContent(m.content)
    }

    /**
     * Outside hidden mode, decrypted text comes from the overrides map keyed by content. In hidden
     * mode the view model's getDecryptedContent is asked instead.
     */
    fun lookupCachedText(m: MessageDto): String? =
        if (!getViewModel().isHiddenMode) {
            getViewModel().decryptedOverrides[m.content]
        } else {
            getViewModel().getDecryptedContent(m.content)
        }

    /**
     * No binding, or a layout manager of another type, counts as the bottom. A last visible
     * position of -1, meaning an empty list, also counts. With 50 rows and position 48 last
     * visible, this is not the bottom.
     */
    val isAtBottom: Boolean
        get() {
            val c = binding ?: return true
            val lm = c.recyclerMessages.layoutManager as? LinearLayoutManager ?: return true
            val lastVisible = lm.findLastVisibleItemPosition()
            if (lastVisible != -1 && lastVisible < adapter.itemCount - 1) return false
            return true
        }

    /**
     * Example: range 5000, offset 3500, extent 1000 gives a distance of 500. With a list height of
     * 1000 the button then shows only if unreadCount is positive.
     */
    fun updateScrollFab() {
        val c = binding ?: return
        val list = c.recyclerMessages
        val distanceFromBottom =
            list.computeVerticalScrollRange() - list.computeVerticalScrollOffset() - list.computeVerticalScrollExtent()
        val atBottom = isAtBottom
        // Being at the bottom can never coexist with an unread count.
        if (atBottom) unreadCount = 0

        // The jump button needs to be away from the bottom and either more than one screen height
        // away or holding unread messages. The badge also needs the button to be shown.
        val showFab = !atBottom && (distanceFromBottom > list.height || unreadCount > 0)
        c.scrollDownFrame.visibility =
            if (showFab) {
                View.VISIBLE
            } else {
                View.GONE
            }
        c.tvUnreadBadge.visibility =
            if (!showFab || unreadCount <= 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        c.tvUnreadBadge.text =
            if (unreadCount > 99) "99+" else unreadCount.toString()
        c.scrollDownButton.contentDescription =
            if (unreadCount > 0) {
                getString(2131887373, unreadCount)
            } else {
                getString(
                    2131887372,
                )
            }
    }

    fun updateLockButton() {
        // The button's text is the only lock indicator. Nothing happens without a binding.
        binding?.btnLock?.text = if (lockOutgoing) "🔒" else "🔓"
    }

    /**
     * The conversation's screenshot permission goes to ScreenshotPolicyStore as an override, and
     * the host activity applies it. onPause clears the override again.
     */
    fun applySecureOverride() {
        val allowed = getViewModel().screenshotState.value.allowed
        ScreenshotPolicyStore.setConversationSecureOverride(ScreenshotOverride(0, allowed))
        (activity as? MainActivity)?.applyScreenshotPolicy()
    }

    /**
     * With an attempt limit, the wrong-attempt count is kept per contact and message content. For
     * a limit of 3, the first miss says 2 attempts left, the second says 1 attempt left, and the
     * third reaches the cap. Without a limit, the only effect is the toast at the end.
     */
    fun handleWrongPassphrase(dto: MessageDto, policy: MessageLock.AttemptPolicy?) {
        if (policy != null && policy.max > 0) {
            val attempts = DmLocalStore.incrementWrongAttempts(contactId, dto.content)
            if (attempts < policy.max) {
                val left = policy.max - attempts
                showToast("Wrong passphrase \u2014 " + left + " attempt" + (if (left == 1) "" else "s") + " left")
                return
            }
            // The counter is reset once the cap is reached, before the policy action is carried
            // out.
            DmLocalStore.clearWrongAttempts(contactId, dto.content)
            val isSnap = dto.messageType == "snap"
            var isVoice = true
            if (dto.messageType != "voice" && VoiceOutbox.parsePayload(dto.content) == null) {
                isVoice = false
            }
            // Snaps and voice messages can't be re-keyed, so a "lock" policy explodes them instead.
            val action =
                if (!isSnap && !isVoice || policy.action != "lock") {
                    policy.action
                } else {
                    "explode"
                }
            if (action == "explode") {
                // Only a server-confirmed id can be exploded on the server. A pending row with id
                // 0 gets the toast alone.
                if (dto.id != 0L) {
                    SocketManager.explodeMessages(contactId, listOf(dto.id))
                }
                if (isSnap) {
                    context?.let { showToast(it.getString(2131886742)) }
                } else if (isVoice) {
                    context?.let { showToast(it.getString(2131887516)) }
                } else {
                    showToast("Too many wrong guesses \u2014 message exploding \ud83d\udca5")
                }
            } else if (action == "lock") {
                if (dto.id != 0L) {
                    // Under the "lock" action, reaching the cap is reported for confirmed messages
                    // so the sender can set a new passphrase.
                    SocketManager.reportWrongAttemptCapHit(dto.id)
                }
                showToast("Too many wrong guesses \u2014 locked until " + contactName + " sets a new passphrase")
            } else {
                showToast("Wrong passphrase \u2014 couldn't unlock")
            }
            return
        }
        showToast("Wrong passphrase \u2014 couldn't unlock")
    }

    /**
     * The user's own messages can always be captured. The contact's can only when the screenshot
     * policy for this chat, given the admin flag and the current permission, is not secure.
     */
    fun canCapture(dto: MessageDto): Boolean =
        dto.senderId == TokenManager.getUserId() ||
            !ScreenshotPolicyStore.secureDm(TokenManager.isAdmin(), getViewModel().screenshotState.value.allowed)

    fun armBurnIfNeeded(dto: MessageDto) {
        // Arms burning only for the contact's confirmed, burning, not-yet-armed messages. The set
        // add comes last in the chain, so an id is recorded only when every other condition holds.
        if (dto.burnSeconds > 0 && dto.burnAt == null &&
            dto.senderId != TokenManager.getUserId() && dto.id != 0L && armedBurnIds.add(dto.id)
        ) {
            SocketManager.armBurn(dto.id)
        }
    }

    /**
     * Older pages are requested only when more exist, the first visible row is within the top nine
     * (positions 0 to 8), no older-page job is active or loading, and at least 3 seconds have
     * passed since the last request.
     */
    fun loadOlderMessages() {
        val c = binding ?: return
        val list = c.recyclerMessages
        if (!getViewModel().hasMoreOlder) return

        val lm = list.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = lm.findFirstVisibleItemPosition()
        // A first visible position of 12 returns here without loading anything.
        if (firstVisible == -1 || firstVisible > 8) return

        val vm = getViewModel()
        if (vm.contactId != -1 && vm.hasMoreOlder) {
            val running = vm.olderJob
            if ((running == null || !running.isActive) &&
                !vm.loadingOlder.value &&
                System.currentTimeMillis() - vm.lastOlderLoadAt >= 3000L
            ) {
                val oldestId = synchronized(vm.lock) {
                    // firstKey gives the smallest id in the map, the oldest loaded message, which
                    // is the point to page back from. An empty map loads nothing.
                    if (vm.messagesById.isEmpty()) null else vm.messagesById.firstKey()
                }
                if (oldestId != null) {
                    vm.olderJob = vm.viewModelScope.launch(block = LoadOlderJob(vm, oldestId, null))
                }
            }
        }
    }

    /**
     * Unlocked chats get PlainSendPolicy(3). A lock without a passphrase is switched off, and null
     * tells the caller not to send.
     */
    fun buildSendPolicy(): SendPolicy? {
        if (!lockOutgoing) {
            return PlainSendPolicy(3)
        }
        val passphrase = PassphraseStore.passphraseFor(contactId)
        if (passphrase == null) {
            showToast(getString(2131886974))
            lockOutgoing = false
            if (binding != null) {
                updateLockButton()
            }
            return null
        }
        val hardeningEnabled = DmLocalStore.hardeningEnabled(contactId)
        val maxWrongAttempts = DmLocalStore.maxWrongAttempts(contactId)
        val wrongAttemptAction = DmLocalStore.wrongAttemptAction(contactId)
        // As in handleWrongPassphrase for snaps and voice, a stored "lock" action becomes
        // "explode" in the policy.
        val action = if (wrongAttemptAction == "lock") "explode" else wrongAttemptAction
        return LockedSendPolicy(maxWrongAttempts, passphrase, action, hardeningEnabled)
    }

    fun promptUnlock(dto: MessageDto) {
        // A message that needs a rekey cannot be unlocked. Snaps and voice clips are exploded (on
        // the server only with a real id), and text waits for the contact to set a new passphrase.
        if (dto.needsRekey == 1) {
            if (dto.messageType == "snap") {
                if (dto.id != 0L) {
                    SocketManager.explodeMessages(contactId, listOf(dto.id))
                }
                context?.let { showToast(it.getString(2131886741)) }
                return
            }
            if (dto.messageType != "voice" && VoiceOutbox.parsePayload(dto.content) == null) {
                showToast("Locked \u2014 waiting for " + contactName + " to set a new passphrase for this message")
                return
            }
            if (dto.id != 0L) {
                SocketManager.explodeMessages(contactId, listOf(dto.id))
            }
            context?.let { showToast(it.getString(2131887515)) }
            return
        }
        // When the view model blocks unlocking for this content, only a toast is shown and no
        // dialog opens.
        if (getViewModel().isUnlockBlocked(dto.content)) {
            showToast(getString(2131886978))
            return
        }
        // The content is split into the encrypted payload and its attempt policy. Both go to
        // UnlockDialogListener along with the input field and the message.
        val (payload, policy) = MessageLock.unwrapPolicy(dto.content)
        val ctx = context ?: return
        val input = EditText(ctx)
        input.hint = "Passphrase"
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val builder = InsetDialogBuilder(ctx)
        builder.withTitle("Unlock message")
        builder.withMessage(
            "Enter the passphrase " + contactName +
                " shared with you. There's no recovery \u2014 if you don't have it, ask them to resend with a new one.",
        )
        builder.withCustomView(input)
        builder.withPositiveButton("Unlock", UnlockDialogListener(input, this, dto, policy, payload))
        builder.withNegativeButton("Cancel", null)
        builder.show()
    }

    fun scrollToLatest() {
        binding?.recyclerMessages?.let { list ->
            val target = adapter.itemCount - 1
            if (target < 0) return@let
            list.scrollToPosition(target)
            list.post(ScrollIntoViewRunnable(list, target, 0))
        }
    }

    /**
     * Searches only the adapter's current list. A message that is not loaded gives false, so
     * callers can load it first.
     */
    fun scrollToMessage(messageId: Long): Boolean {
        val list = binding?.recyclerMessages ?: return false
        val position = adapter.currentList.indexOfFirst { it.id == messageId }
        if (position < 0) {
            return false
        }
        (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, list.height / 4)
        list.postDelayed(RowHighlightRunnable(this, list, position, 2), 120L)
        return true
    }

    /** Repaints rows whose shown content depends on the lock/decrypt state, plus the reply preview. */
    fun refreshRows() {
        // The adapter is assigned in onViewCreated, so it is checked for initialisation before any
        // read, along with the binding.
        if (binding != null && ::adapter.isInitialized) {
            val rows = adapter.currentList
            for (i in 0 until rows.size) {
                val dto = rows[i]
                // Protected messages and snaps are always redrawn. Other rows are redrawn only if
                // they reply to a message, because a reply preview can show protected text.
                if (!isProtectedMessage(dto) && dto.messageType != "snap") {
                    if ((dto.replyToId ?: 0L) <= 0L) {
                        continue
                    }
                }
                // The "p7a_lock_row" payload lets the adapter rebind just the lock-dependent parts
                // of the row.
                adapter.notifyItemRangeChanged(i, 1, "p7a_lock_row")
            }
            assignUpdateReplyPreview(getViewModel().selectedMessage.value)
        }
    }

    // ── Names the chat's collectors, tasks and helpers call ─────────

    /** The view model under the property name the collectors use. */
    val viewModel: ChatViewModel
        /**
         * JvmName keeps the Java-visible getter as viewModel(), separate from getViewModel().
         */
        @JvmName("viewModel") get() = getViewModel()

    /** The view model under the name the message callbacks use. */
    val conversation: ChatViewModel
        get() = getViewModel()

    /** This fragment's own lifecycle (not the view's), which the settings result follows. */
    val lifecycleRegistry: androidx.lifecycle.Lifecycle
        get() = lifecycle

    /**
     * A new message list: shown (FragmentUpdateTask scrolls after the update), read receipts sent
     * for the contact's messages not yet marked, the reply target dropped once it is gone, local
     * snaps and voice clips still sending added back, and voice playback stopped when its clip left.
     */
    fun applyMessagesState(messages: List<MessageDto>) {
        if (binding == null) return
        val atBottom = isAtBottom
        // The last row and emptiness are captured before submitList, because FragmentUpdateTask
        // runs after the diff and needs the state from before the update.
        val lastShown = adapter.currentList.lastOrNull()
        val wasEmpty = adapter.currentList.isEmpty()
        adapter.submitList(messages, FragmentUpdateTask(this, lastShown, atBottom, wasEmpty, 0))
        val vm = getViewModel()
        // Receipts cover the contact's confirmed, unread messages. markedReadIds.add returns false
        // for ids already sent, so each id is reported once for this view model.
        val toMark = messages
            .filter { it.senderId == contactId && it.id > 0L && it.readAt == null }
            .map { it.id }
            .filter { vm.markedReadIds.add(it) }
        // Receipts go out in batches of at most 500, so 1234 ids are sent as 500, 500 and 234.
        for (chunk in toMark.chunked(500)) {
            SocketManager.markRead(chunk, contactId)
        }
        val replyTarget = vm.selectedMessage.value
        // A reply target missing from the new list, for example because it was deleted or burned,
        // is dropped so the reply bar and the next send do not refer to it.
        if (replyTarget != null && messages.none { it.id == replyTarget.id }) {
            vm.selectedMessageState.value = null
        }
        requeuePending()
        retryFailedMessages()
        stopVoiceIfGone(messages)
        updateEmptyState()
    }

    /** The chat's loading flag changed: the empty text follows it. */
    fun updateReadIndicator(loading: Boolean) {
        // The loading argument is not used here. updateEmptyState reads the loading and loaded
        // flags from the view model itself.
        updateEmptyState()
    }

    /** Messages were removed: rows that quote them and the jump button are redrawn. */
    fun onUnreadCountChanged(count: Int) {
        // refreshRows runs before updateScrollFab, so the jump button is measured after the
        // quoting rows have been redrawn.
        refreshRows()
        updateScrollFab()
    }

    /** A decryption finished: rows showing locked or decrypted text are redrawn. */
    fun performRefresh() {
        refreshRows()
    }

    /**
     * The unlock dialog was confirmed with nothing typed. That is not a guess: nothing is counted,
     * and under an attempt limit the toast says how many guesses are left.
     */
    fun handleEmptyUnlockInput(dto: MessageDto, policy: MessageLock.AttemptPolicy?) {
        // Without an attempt limit the toast just asks for the passphrase. With a limit of 5 and 2
        // wrong guesses stored, it says 3 attempts left.
        if (policy == null || policy.max <= 0) {
            showToast("Enter the passphrase")
            return
        }
        val left = policy.max - DmLocalStore.wrongAttempts(contactId, dto.content)
        showToast("Enter the passphrase \u2014 " + left + " attempt" + (if (left == 1) "" else "s") + " left")
    }

    /**
     * ChatActionHandler's and MessageActionClickListener's name for [stopPlaybackFor], called before a
     * message leaves the list (deleted, burned, or the chat cleared): its voice clip stops if playing.
     */
    fun handleScreenshotEvent(dto: MessageDto) = stopPlaybackFor(dto)

    /** FragmentUpdateTask's and StoryCallback's (kind 3, a jump's end) name for [scrollToMessage]. */
    fun scrollToMessageId(messageId: Long): Boolean = scrollToMessage(messageId)

    /** MessageActionTask's name for [canCapture] (copy and forward are refused where screenshots are). */
    fun isScreenshotAllowed(dto: MessageDto): Boolean = canCapture(dto)

    /** MessageActionTask's name for [plainTextOf] (the text copy and forward pass on). */
    fun decryptedContent(dto: MessageDto): String? = plainTextOf(dto)

    /** ImagePickCallback's name for [saveAvatarBytes]: a picked or captured image goes to the preview dialog, then ImageUploadTask2. */
    fun sendImage(bytes: ByteArray) = saveAvatarBytes(bytes)

    /** The Java callers' avatarFile (getAvatarFile()): [avatarFileExists], the contact's avatar file. */
    val avatarFile: File
        get() = avatarFileExists

    // ChatFlowCollector's and ChatFragmentAction's names.

    /** The snap rows' redraw, 100 ms after an upload or a snap changes: the same timer as [loadOlderCallback]. */
    @JvmField
    val pendingRefresh: DebouncedTimer = loadOlderCallback

    /** The lock and reply rows' redraw ([refreshComposer]): the same timer as [loadNewerCallback]. */
    @JvmField
    val unreadLabelRefresh: DebouncedTimer = loadNewerCallback

    /** Redraws the rows that show locked or decrypted text and the reply preview: [refreshRows]. */
    fun refreshComposer() = refreshRows()

    /** The reply bar follows the reply target: [assignUpdateReplyPreview]. */
    fun updateReplyPreview(msg: MessageDto?) = assignUpdateReplyPreview(msg)

    /** The chat's contact ([contactId]); -1 (no contact) keeps the voice recorder off. */
    fun getSelectedIndex(): Int = contactId

    // Second names its callers use (first-commit names), session 3 tasksAL

    fun applyScreenshotPolicy() = applySecureOverride()

    /**
     * This returns text stored at send time, or the decrypted content, without checking the
     * message type or protection.
     */
    fun getProtectedContent(m: MessageDto): String? = lookupLocalText(m)

    fun noteDecrypted(dto: MessageDto) = armBurnIfNeeded(dto)

    /**
     * The value is read from and written to replyToId itself, so setting it here also changes what
     * onViewCreated clears.
     */
    var pendingJumpId: Long?
        get() = replyToId
        set(value) { replyToId = value }

    fun scrollToLoadedMessage(messageId: Long): Boolean = scrollToMessage(messageId)

    /**
     * The same as buildSendPolicy: a missing passphrase switches the lock off, shows a toast and
     * returns null.
     */
    fun voiceKey(): SendPolicy? = buildSendPolicy()

    /**
     * The same as takeReplyToId: it consumes the reply selection, so a second call returns null.
     */
    fun voiceOptions(): Long? = takeReplyToId()

    fun sendTypedMessage() = sendMessage()

    fun reloadAvatar() = loadAvatar()
    // Second names its callers use (first-commit names)
    fun resolvePassphraseParams(): SendPolicy? = buildSendPolicy()
    // Second names its callers use (first-commit names), app/tasks M-Z
    fun armBurnTimer(dto: MessageDto) = armBurnIfNeeded(dto)
    // Second names its callers use (first-commit names), session 4
    @JvmName("getContactIdFn")
    fun getContactId(): Int = contactId
}
