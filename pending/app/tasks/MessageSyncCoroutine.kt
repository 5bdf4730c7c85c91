/*
 * Re-fetches every fetched message that is not yet loaded, one request at a time under syncMutex,
 * and keeps changed copies. A message the server no longer returns is removed. If pendingSync was
 * set again during the pass, another pass runs.
 */
package app.tasks

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

suspend fun MessagesViewModel.syncMessages() {
    pendingSync = false
    for (id in fetchedById.keys.toList()) {
        if (isLoaded(id)) continue
        val old = fetchedById[id] ?: continue
        val resp = try {
            syncMutex.withLock { api.getMessage(id) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            continue
        }
        val updated = if (resp.isSuccessful) resp.body()?.takeIf { belongsToGroup(it) } else null
        if (updated != null) {
            // The replace succeeds only while the map still holds old, so a newer concurrent copy
            // is not overwritten.
            if (fetchedById.replace(id, old, updated) &&
                (old.content != updated.content || old.needsRekey != updated.needsRekey)
            ) {
                if (old.content != updated.content) evictCachedContent(old)
                if (pinnedFlow.value?.id == id) pinnedFlow.value = updated
                decryptMessages(listOf(updated))
                versionFlow.update { it + 1 }
            }
        } else if (resp.isSuccessful || resp.code() == 404 || resp.code() == 403) {
            applyRemovals(listOf(id), emptyList())
        }
    }
    if (pendingSync) syncMessages()
}
