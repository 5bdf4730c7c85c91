/*
 * Collects the map view model's meFlow until the coroutine is cancelled or the flow ends, and on
 * each emission recomputes the fragment's empty state without using the value.
 */
package app.tasks

import com.plugin.ui.fragments.MapFragment

internal class MapFragmentSecondTask(
    private val fragment: MapFragment,
) {
    suspend fun run() {
        val meFlow = fragment.getViewModel().meFlow
        meFlow.collect(object : kotlinx.coroutines.flow.FlowCollector<com.plugin.data.MapMeDto?> {
            override suspend fun emit(value: com.plugin.data.MapMeDto?) {
                with(fragment) {
                    updateEmptyState()
                }
            }
        })
    }
}
