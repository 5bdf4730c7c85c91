/*
 * Fetches one page of group snap metadata and passes a successful body to SnapViewCache. Any
 * thrown exception or failed response ends quietly with nothing ingested.
 */
package app.tasks

import app.media2.SnapViewCache
import com.plugin.data.MediaRepo

internal class GroupSnapMetaFetch(
    private val cursor: Long?,
    private val groupId: Int,
    private val limit: Int,
    private val snapRepo: ChatViewModel,
) {
    suspend fun run() {
        val resp = try {
            // With no cursor the first call is used; otherwise the page call gets the cursor.
            if (cursor == null) {
                MediaRepo.api.groupSnapMeta(groupId, limit)
            } else {
                val state = MediaRepo.api
                state.page(groupId, limit, cursor)
            }
        } catch (e: Exception) { return }

        try {
            val body = if (resp.isSuccessful) resp.body() else null
            body?.let { SnapViewCache.INSTANCE.ingest(it) }
        } catch (_: Exception) {
        }
    }
}
