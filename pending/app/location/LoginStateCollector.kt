package app.location

import com.plugin.location.RevealLocationService
import kotlinx.coroutines.flow.FlowCollector

/**
 * One flow collector for several owners, chosen by [kind]. Kind 0 hands each reveal state to the
 * [RevealLocationService] (HazardMoveAction).
 */
class LoginStateCollector(private val kind: Int, private val target: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (target as RevealLocationService).onRevealState(value as RevealState)
        }
    }
}
