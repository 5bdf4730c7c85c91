/*
 * Loads three profile lists concurrently into a SearchViewModel and rewrites its state flows from
 * the results. Each pass clears retryQueued, starts three async fetches in the given scope, then
 * awaits them in order. Two username lists are sorted and published together with a failure flag,
 * and the third supplies a penalty end time. If retryQueued became true during a pass, the whole
 * pass runs again.
 */
package app.tasks

import java.text.Collator
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun profileListsCoroutine(
    scope: CoroutineScope,
    viewModel: SearchViewModel,
) { // Fetches the three lists in parallel and updates the ViewModel; repeats while a retry was queued meanwhile.
        while (true) {
            // Cleared before the fetches start, so a retry requested during this pass is seen at
            // the end and triggers another pass.
            viewModel.retryQueued = false
            val deferredMyPlugs = scope.async { MyPlugsFetcher(viewModel).fetch() }
            val deferredIncoming = scope.async { viewModel.fetchIncoming() }
            val deferredPenalty = scope.async { viewModel.fetchPenalty() }
            val response = deferredMyPlugs.await()
            if (response?.isSuccessful == true) {
                var list = response.body() ?: emptyList()
                // Lists with zero or one entry are left unsorted.
                if (list.size >= 2) {
                    // Locale-aware sort that ignores case differences
                    val collator = Collator.getInstance()
                    collator.strength = Collator.SECONDARY
                    list = list.sortedWith(compareBy(collator) { it.username })
                }
                viewModel.mutableResults.value = list
            }
            // True when the call failed or the fetcher returned null; a failed call leaves the
            // previous list in place.
            viewModel.mutableFlag.value = response?.isSuccessful != true
            val response2 = deferredIncoming.await()
            if (response2?.isSuccessful == true) {
                var list = response2.body() ?: emptyList()
                if (list.size >= 2) {
                    val collator = Collator.getInstance()
                    collator.strength = Collator.SECONDARY
                    list = list.sortedWith(compareBy(collator) { it.username })
                }
                viewModel.mutableSuggestions.value = list
            }
            viewModel.mutableActive.value = response2?.isSuccessful != true
            val response3 = deferredPenalty.await()
            if (response3?.isSuccessful == true) {
                viewModel.mutableError.value = response3.body()?.penaltyUntil
            }
            if (!viewModel.retryQueued) break
        }
}

/** SearchViewModel.loadInitial's block: the three lists above, on the view model's scope. */
class ProfileListsCoroutine(
    private val viewModel: SearchViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        profileListsCoroutine(scope, viewModel)
    }
}
