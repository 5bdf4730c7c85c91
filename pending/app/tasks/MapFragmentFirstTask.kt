package app.tasks

import com.plugin.ui.fragments.MapFragment

internal class MapFragmentFirstTask(
    private val fragment: MapFragment,
) {
    /**
     * Collects until the coroutine is cancelled, pushing each people list to the map view.
     */
    suspend fun run() {
        val peopleFlow = fragment.viewModel.peopleFlow
        peopleFlow.flow.collect(object : kotlinx.coroutines.flow.FlowCollector<List<app.overlay.MapPerson>?> {
            override suspend fun emit(value: List<app.overlay.MapPerson>?) {
                with(fragment) {
                    // A null emission clears the map's people instead of leaving the previous list
                    // shown.
                    val people = value ?: emptyList()
                    composerBinding.mapView.setPeople(people)
                    updateEmptyState()
                }
            }
        })
    }
}
