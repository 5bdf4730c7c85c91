package app.story

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.y_2

suspend fun y_2.collectWhenStarted(owner: StoriesRowController) {
    // Cancelled when dropping below STARTED; restarted fresh on each return.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        owner.combineStates()
    }

}
