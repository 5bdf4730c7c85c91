/*
 * Collects the group chat's dialog callbacks, each built with exactly what it needs. The suspend
 * blocks call GroupChatViewModel or its ApiService and apply the server's answer through the view
 * model: upsert under its lock, then publish. A failed call leaves the state as it was. The two
 * listener classes either launch work in viewModelScope or write PassphraseStore and the settings
 * row at once.
 */
package app.tasks

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import com.plugin.data.EditMessageRequest
import com.plugin.data.MessageDto
import com.plugin.data.PassphraseStore
import com.plugin.data.UpdateMemberRequest
import com.plugin.ui.fragments.GroupChatFragment
import com.plugin.ui.fragments.GroupChatSettingsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

// The coroutine blocks and listeners the group chat's dialogs start, under the names they use.

/**
 * The delete confirmations of a group message (GroupMessageAction): mode 0 first stops the
 * message's voice note if it plays (as the direct chat does before its delete), mode 1 deletes
 * at once. Once the server deleted it for everyone, it leaves the list.
 */
class DeleteMessageClickListener(
    private val fragment: GroupChatFragment,
    private val message: MessageDto,
    private val mode: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Mode 0 lets the fragment handle the removed message first, before the server call
        // starts.
        if (mode == 0) fragment.onMessageRemoved(message)
        val viewModel = fragment.viewModel
        val id = message.id
        // The delete runs in viewModelScope, so it finishes even if the dialog's fragment goes
        // away.
        viewModel.viewModelScope.launch {
            if (deleteMessageOnServer(viewModel.api, id)) viewModel.removeMessage(id)
        }
    }
}

/**
 * A group message edited to [text] (DialogActionListener kind 5): the server's copy replaces the
 * loaded one once the edit went through; a failed edit changes nothing.
 */
class MessageEditor(
    private val viewModel: GroupChatViewModel,
    private val messageId: Long,
    private val text: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val updated = try {
            // takeIf turns a non-2xx answer into null, so it, an empty body and a thrown call all
            // reach the return below.
            viewModel.api.editMessage(messageId, EditMessageRequest(text)).takeIf { it.isSuccessful }?.body()
        } catch (_: Exception) {
            null
        } ?: return
        // Upsert under the lock first, then publish, the order upsert's contract asks for.
        synchronized(viewModel.lock) { viewModel.upsert(updated) }
        viewModel.publish()
    }
}

/**
 * A picked group photo (GroupChatResultCallback): the JPEG [bytes] go up as the group's avatar
 * (POST api/groups/{id}/avatar); once the server has them the group is read again, so the header
 * shows the new photo, and [onDone] reports it. A failed upload changes nothing.
 */
class UploadGroupAvatarAction(
    private val bytes: ByteArray,
    private val viewModel: GroupChatViewModel,
    private val onDone: () -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The group id and the current time in milliseconds make each upload's file name distinct.
        val filename = "group_${viewModel.groupId}_${System.currentTimeMillis()}.jpg"
        // The bytes go up as the "avatar" form field, typed image/jpeg.
        val part = MultipartBody.Part.createFormData("avatar", filename, bytes.toRequestBody("image/jpeg".toMediaType()))
        val ok = try {
            viewModel.api.uploadGroupAvatar(viewModel.groupId, part).isSuccessful
        } catch (_: Exception) {
            false
        }
        if (!ok) return
        // loadGroup finishes before onDone runs, so the callback sees the group state already
        // re-read.
        viewModel.loadGroup()
        onDone()
    }
}

/**
 * A member's nickname in this group set from the member menu (GroupChatDialogClickListener kind
 * 1); [onResult] gets whether the server took it.
 */
class UpdateGroupMemberAction(
    private val groupId: Int,
    private val userId: Int,
    private val nickname: String,
    private val viewModel: GroupChatViewModel,
    private val onResult: (Any?) -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // updateMember reloads the group itself on success and returns the Boolean, which onResult
        // receives as Any?.
        onResult(viewModel.updateMember(groupId, userId, UpdateMemberRequest(nickname = nickname)))
    }
}

/**
 * One envelope [content] of the group peeled with the group's [keys] (GroupPeelKeyJob), whose
 * hash is [keysHash]: GroupChatViewModel.peelWith, off the main thread.
 */
class MessageUnlocker(
    private val viewModel: GroupChatViewModel,
    private val content: String,
    private val keys: List<String>,
    private val keysHash: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        withContext(Dispatchers.Default) { viewModel.peelWith(content, keys, keysHash) }
}

/**
 * The pick of "My protection in this group" (GroupSettingsClickListener 14): index 1 adds one's
 * own personal lock to one's messages in the group, index 0 ("None") takes it away. The next send
 * asks for the personal passphrase when none is stored; the row shows the new choice.
 */
class RateDialogCallback(
    private val fragment: GroupChatSettingsFragment,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Any index other than 1 means none.
        val selfManaged = index == 1
        PassphraseStore.setPosture(
            fragment.getGroupId(),
            if (selfManaged) PassphraseStore.POSTURE_SELF else PassphraseStore.POSTURE_NONE,
        )
        // binding is null once the view is gone; then only the stored posture changes.
        fragment.binding?.personalLockText?.text = if (selfManaged) "Personal lock" else "None"
    }
}
