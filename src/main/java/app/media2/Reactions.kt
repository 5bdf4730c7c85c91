package app.media2

/**
 * The story reactions under the name the viewer's buttons use (StoryViewerFragment): the one list
 * StoryRepository keeps, whose positions its pending view records store.
 */
object Reactions {
    @JvmField
    val EMOJIS: List<String> = StoryRepository.reactionEmojis
}
