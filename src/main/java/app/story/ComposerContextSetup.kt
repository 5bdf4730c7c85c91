/*
 * Delegates straight to prepareStory, passing the context and draft state unchanged.
 */
package app.story

import android.content.Context

internal suspend fun StoryViewModel.setupContext(context: Context, item: StoryDraftState) {
    prepareStory(context, item)
}
