/*
 * Suspends until syncStatusState holds a non-null value, then returns that value.
 */
package app.story

import app.media2.StoryRepository
import kotlinx.coroutines.flow.first

suspend fun warmUpTask() = StoryRepository.syncStatusState.first { it != null }
