/*
 * Refreshes the story feed and returns whatever the repository's refresh returns.
 */
package app.media2

suspend fun syncJob() = StoryRepository.refreshFeed()
