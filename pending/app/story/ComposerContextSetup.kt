package app.story

import android.content.Context

/**
 * Thin suspend wrapper; forwards both arguments to prepareStory unchanged.
 */
suspend fun ChatViewModel2.setupContext(context: Context, item: StoryDraftState) {
    prepareStory(context, item)
}
