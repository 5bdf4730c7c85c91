/*
 * Runs combineStates while the lifecycle is at least STARTED, cancelling it on stop and restarting
 * it on the next start.
 */
package app.story

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.LifecycleOwner

suspend fun LifecycleOwner.collectWhenStarted(owner: StoriesRowController) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        owner.combineStates()
    }

}
