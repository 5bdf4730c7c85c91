/*
 * One class serves both click slots of the strip. kind is fixed at construction and picks the
 * cast, so an item of the wrong type for its kind throws ClassCastException.
 */
package app.story

import app.media2.StoryOwner

/**
 * The story strip's item clicks: kind 0 is a tap on an entry (a Key2), any other kind a tap on an
 * owner's avatar (a StoryOwner).
 */
class StoryListCallback(private val controller: StoriesRowController, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        if (kind == 0) {
            controller.onStoryClick(item as Key2)
        } else {
            controller.onOwnerClick(item as StoryOwner)
        }
    }
}
