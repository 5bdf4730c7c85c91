package app.tasks

import com.plugin.data.DmLocalStore

suspend fun ConversationsViewModel.deleteDmThread(contactId: Int, callback: (Boolean) -> Unit) {
    val ok = try {
        api.deleteDmThread(contactId).isSuccessful
    } catch (e: Exception) { false }
    // Local data is cleared only on success; callback and refresh always run.
    if (ok) {
        DmLocalStore.clear(contactId)
        mutableState.value = mutableState.value.filter { it.contactId != contactId }
    }
    callback(ok)
    refresh()
}
