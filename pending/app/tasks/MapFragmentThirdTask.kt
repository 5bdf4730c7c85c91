package app.tasks

import com.plugin.ui.fragments.MapFragment

internal class MapFragmentThirdTask(
    private val fragment: MapFragment,
) {
    suspend fun run() {
        val dataSourceFlow = fragment.viewModel.dataSourceFlow
        dataSourceFlow.flow.collect(object : kotlinx.coroutines.flow.FlowCollector<app.overlay.TileSource> {
            override suspend fun emit(value: app.overlay.TileSource) {
                with(fragment) {
                    // Each new tile source replaces the map's source before the empty state is
                    // refreshed.
                    composerBinding.mapView.setDataSource(value)
                    updateEmptyState()
                }
            }
        })
    }
}
