package app.story

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.LifecycleOwner

suspend fun LifecycleOwner.collectWhenResumed(owner: StoryViewerFragment) {
    // Ticking runs only while resumed; pausing cancels the endless loop.
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        owner.tickProgress()
    }

}
