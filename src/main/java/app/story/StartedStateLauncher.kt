/*
 * Runs observeComposerList each time the lifecycle reaches STARTED and cancels it when the
 * lifecycle falls below that. The call returns only once the lifecycle is destroyed.
 */
package app.story

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.LifecycleOwner
import com.plugin.ui.stories.StoryComposerFragment

suspend fun LifecycleOwner.collectComposerWhenStarted(owner: StoryComposerFragment) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        owner.observeComposerList()
    }
}
