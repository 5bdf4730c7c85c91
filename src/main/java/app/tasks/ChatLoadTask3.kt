/*
 * Feeds each value of the snap view cache's generation flow to the chat fragment's collector.
 */
package app.tasks

import app.media2.SnapViewCache
import com.plugin.ui.fragments.ChatFragment

suspend fun ChatLoadTask3(fragment: ChatFragment) {
    SnapViewCache.generationState.collect(ChatFlowCollector(fragment, 2))
    }
