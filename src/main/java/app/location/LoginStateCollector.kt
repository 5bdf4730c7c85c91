/*
 * Passes each emitted value to the target given at construction, casting both to the types its
 * kind expects, so a mismatched target or value makes the cast throw. Kinds without a branch drop
 * every value.
 */
package app.location

import app.media2.FragmentOperation
import app.media2.SnapViewerState
import app.media2.SnapshotPreviewFragment
import com.plugin.location.RevealLocationService
import com.plugin.ui.fragments.CreateGroupFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * One flow collector for several owners, chosen by [kind]. Kind 0 hands each reveal state to the
 * [RevealLocationService] (HazardMoveAction). Kind 1 shows the snap viewer's download state
 * ([SnapViewerState], resumeWorkerJob). Kind 3 hands my plugs to the create-group screen's member
 * list (CreateGroupObserver).
 */
class LoginStateCollector(private val kind: Int, private val target: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (target as RevealLocationService).onRevealState(value as RevealState)
            1 -> SnapViewerState.render(target as SnapshotPreviewFragment, value as FragmentOperation?)
            // A null adapter skips submitList, so a value emitted while there is no adapter is not
            // shown.
            3 -> (target as CreateGroupFragment).adapter?.submitList(value as List<*>)
        }
    }
}
