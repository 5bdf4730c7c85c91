/*
 * Collects the close friends fragment's state only while its lifecycle owner is at least STARTED.
 * It is a suspend function value the fragment launches, and the extra constructor takes a
 * continuation and drops it.
 */
package app.story

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.plugin.ui.stories.CloseFriendsFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal class CloseFriendsStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val fragment: CloseFriendsFragment
) : suspend (CoroutineScope) -> Unit {
    /** The form the fragment launches (owner, fragment, completion). */
    constructor(
        lifecycleOwner: LifecycleOwner,
        fragment: CloseFriendsFragment,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
    ) : this(lifecycleOwner, fragment)

    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle starts a fresh StateCollectorBlock each time the owner reaches STARTED
        // and cancels it below STARTED. It returns only once the owner is destroyed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, StateCollectorBlock(fragment, null))
    }
}
