/*
 * Asks StoryAudienceCountTask for the reach of one audience choice and writes the outcome to the
 * share view model's sendState. The count runs first and can suspend. The check against the view
 * model's current audience and selection comes after it, so that only the most recent choice
 * reaches the screen.
 */
package app.story

import app.media2.StoryAudienceCountTask
import com.plugin.data.StoryAudience
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Works out who the chosen audience reaches (StoryAudienceCountTask) and shows it on the audience
 * line: the preview, or ErrorState when it could not be loaded. A result for an audience or a
 * selection that has changed since is dropped (its own task follows). The chosen ids are the
 * plugs' Int ids (the picker's selection), whatever the view model's flow type says.
 */
internal class SaveAudienceTask(
    private val audience: StoryAudience,
    private val friends: Set<*>,
    private val owner: StoryShareViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Members that are not Numbers are skipped instead of failing a cast. A Long id is
        // narrowed with toInt.
        val friendIds = friends.mapNotNull { (it as? Number)?.toInt() }
        // Only CUSTOM passes the ids. Every other audience gets null, so the count covers the
        // audience as a whole.
        val preview = StoryAudienceCountTask(audience, friendIds.takeIf { audience == StoryAudience.CUSTOM }).run()
        // Both are compared after the suspending count, so a result computed for an older choice
        // is dropped here.
        if (owner.audience.value != audience || owner.selectedFriends.value != friends) return
        owner.sendState.value = if (preview == null) ErrorState.INSTANCE else ProcessingState(preview)
    }
}
