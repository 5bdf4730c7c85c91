/*
 * Feeds each value of the snap view cache's generation flow to a group chat collector.
 */
package app.tasks

import app.media2.SnapViewCache
import com.plugin.ui.fragments.GroupChatFragment

suspend fun GroupChatLoadTask(fragment: GroupChatFragment) {
    SnapViewCache.generationState.collect(GroupChatCollector(fragment, 2))
    }
