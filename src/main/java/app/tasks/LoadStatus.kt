/*
 * Holds the outcome of the map settings fetch as a state flow that starts at UNKNOWN. The view
 * model sets it, and readers collect it.
 */
package app.tasks

import kotlinx.coroutines.flow.MutableStateFlow

/** How the last fetch of the map settings (MapViewModel.loadMapMe) ended: not yet, LOADED or FAILED. */
enum class LoadStatus { UNKNOWN, LOADED, FAILED }

/** MapViewModel.loadStatus: the outcome of the map settings fetch, as MapFragment reads it (loadStatus.flow). */
class LoadStatusState {
    @JvmField
    val flow = MutableStateFlow(LoadStatus.UNKNOWN)
}
