package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.plugin.data.GroupBrowseDto

// Plugs or unplugs a group, reports (success, unplug) to onDone, and re-runs the
// search with the current query when the request succeeded.
internal suspend fun groupPlugJob(
    unplug: Boolean,
    repo: SearchViewModel,
    group: GroupBrowseDto,
    onDone: (success: Boolean, plugged: Boolean) -> Unit,
) {
    val service = repo.apiService
    // Any exception counts as failure, the same as an unsuccessful reply.
    val ok = try {
        val response = if (unplug) service.unplugGroup(group.id) else service.plugGroup(group.id)
        response.isSuccessful
    } catch (e: Exception) { false }
    // The second argument is the requested unplug flag, whatever ok is.
    onDone(ok, unplug)
    if (ok) repo.searchRemote(repo.query)
}

/** PlugsFragment's plug or unplug of a browsed group, on the view model's scope. */
class GroupPlugJob(
    private val unplug: Boolean,
    private val repo: SearchViewModel,
    private val group: GroupBrowseDto,
    private val onDone: (success: Boolean, plugged: Boolean) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        groupPlugJob(unplug, repo, group, onDone)
    }
}
