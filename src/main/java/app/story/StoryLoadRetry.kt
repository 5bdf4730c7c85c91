package app.story

import app.media2.IdleResult
import app.media2.LoadingResult
import app.media2.StoryRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

internal class StoryLoadRetry(
    private val viewModel: StoryViewModel,
    private val groupId: Int,
    private val storyId: Int
) {
    suspend fun run() {
        val currentState = StoryRepository.syncStatus.value
        // Any other sync state raises the loading flag without starting a new sync.
        if (currentState !is IdleResult && currentState !is LoadingResult) {
            viewModel.loadingFlow.value = true
            return
        }

        StoryRepository.startSync()

        // Bounded wait of 8 seconds before the selection is retried
        withTimeoutOrNull(8000L) {
            warmUpTask()
        }

        // If selection still fails after the wait, the loading flag stays raised.
        if (!viewModel.selectStory(groupId, storyId)) {
            viewModel.loadingFlow.value = true
        }
    }
}

/**
 * The form the story viewer launches when its story is not loaded yet (view model, owner id, story
 * id, completion): it runs [StoryLoadRetry].
 */
internal class StoryFeedLoader(
    private val viewModel: StoryViewModel,
    private val groupId: Int,
    private val storyId: Int,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { StoryLoadRetry(viewModel, groupId, storyId).run() }.startCoroutineUninterceptedOrReturn(completion)
}
