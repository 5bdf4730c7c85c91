package app.tasks

suspend fun ConversationsViewModel.clearGroup(id: Int, callback: (Boolean) -> Unit) {
    val ok = try {
        api.clearGroupForMe(id).isSuccessful
    } catch (e: Exception) {
        false
    }
    // Any failure, including an exception, reports false, and refresh runs either way.
    callback(ok)
    refresh()
}
