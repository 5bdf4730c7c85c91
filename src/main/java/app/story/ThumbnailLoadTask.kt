/*
 * A coroutine block launched for one draft item. It decodes through
 * StoryShareViewModel.decodeThumbnail on the IO dispatcher and writes the result back to uiState.
 */
package app.story

import app.media2.DebouncedTimer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decodes the draft's thumbnail off the main thread and shows it with the draft, unless another
 * draft (or none) has taken its place meanwhile.
 */
internal class ThumbnailLoadTask(
    private val owner: StoryShareViewModel,
    private val item: DebouncedTimer,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null decode returns early and leaves the state untouched.
        val thumbnail = withContext(Dispatchers.IO) { StoryShareViewModel.decodeThumbnail(item) } ?: return
        // This runs after returning from IO. A different item by identity, or any state other than
        // DraftReadyState, makes the result stale.
        if (owner.mediaItem !== item || owner.uiState.value !is DraftReadyState) return
        owner.uiState.value = DraftReadyState(item, thumbnail)
    }
}
