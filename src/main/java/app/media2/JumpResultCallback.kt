/*
 * Adapts StoryCallback to a (Boolean) -> Unit function, so it can be passed where a lambda is
 * expected.
 */
package app.media2

import com.plugin.ui.fragments.GroupChatFragment

/**
 * The end of a jump to a quoted message (kind 4: the group chat), which is StoryCallback's group
 * branch: a message that cannot be found is reported; a loaded one is scrolled to at once if its
 * row is listed, else when the list update that brings it in lands (FragmentUpdateTask 1 reads the
 * fragment's replyToId).
 */
class JumpResultCallback(
    private val kind: Int,
    private val messageId: Long,
    private val fragment: GroupChatFragment,
) : (Boolean) -> Unit {

    /**
     * Each call builds a fresh StoryCallback from the stored kind, id and fragment and hands found
     * to onDone; no state survives between calls.
     */
    override fun invoke(found: Boolean) = StoryCallback(kind, messageId, fragment).onDone(found)
}
