/*
 * Collects the map view model's dataSourceFlow until the coroutine is cancelled or the flow ends,
 * and on each emission recomputes the fragment's empty state without using the value.
 */
package app.tasks

import com.plugin.ui.fragments.MapFragment

internal class MapFragmentThirdTask(
    private val fragment: MapFragment,
) {
    suspend fun run() {
        val dataSourceFlow = fragment.getViewModel().dataSourceFlow
        dataSourceFlow.collect(object : kotlinx.coroutines.flow.FlowCollector<DataSource?> {
            override suspend fun emit(value: DataSource?) {
                with(fragment) {
                    updateEmptyState()
                }
            }
        })
    }
}
