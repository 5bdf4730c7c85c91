/*
 * Forwards the add tile's tap to openComposer, which ignores it while the fragment is detached.
 */
package app.story

/**
 * The story strip's add tile: opens the story composer.
 */
class StoryAddCallback(private val controller: StoriesRowController) : () -> Unit {
    override fun invoke() {
        controller.openComposer()
    }
}
