/*
 * Uploads the image bytes as a multipart "file" part, named with the current time, and reads the
 * "url" field of the reply. It then sends that URL into the group over the socket. Any exception
 * or unsuccessful response ends with an "Upload failed" toast, and nothing is sent. The caption
 * goes out only after the image message, so it arrives as a separate following message.
 */
package app.tasks

import com.plugin.data.RetrofitClient
import com.plugin.data.SocketManager
import com.plugin.ui.fragments.GroupChatFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The group chat's captioned image (the preview dialog's Send, DispatchLambda kind 7): the bytes go
 * up as media, the image goes to the group as an image message, and a non-blank caption follows as
 * a text of its own through the composer's send, as the direct chat's uploadImageMessage does.
 */
suspend fun GroupChatFragment.uploadGroupImage(imageBytes: ByteArray, caption: String?) {
    val url = try {
        val part = MultipartBody.Part.createFormData(
            "file", "img_${System.currentTimeMillis()}.jpg",
            imageBytes.toRequestBody("image/jpeg".toMediaType())
        )
        val res = RetrofitClient.instance.uploadMedia(part)
        if (res.isSuccessful) res.body()?.get("url") else null
    } catch (e: Exception) { null }
    if (url == null) {
        showToast("Upload failed", false)
        return
    }
    // With groupId -1 nothing is sent.
    if (groupId == -1) return
    // consumeReplyToId is reached only after the upload and the group check succeed, so a failed
    // upload never uses up the reply target.
    SocketManager.sendGroupMessage(groupId, url, messageType = "image", replyToId = consumeReplyToId())
    if (caption != null && caption.isNotBlank()) {
        // A caption waits for no passphrase: without the group's keys it is not sent.
        val keys = sendKeys() ?: return
        sendText(caption.trim(), keys)
    }
}
