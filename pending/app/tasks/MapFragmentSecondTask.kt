package app.tasks

import com.plugin.ui.fragments.MapFragment

internal class MapFragmentSecondTask(
    private val fragment: MapFragment,
) {
    suspend fun run() {
        val meFlow = fragment.viewModel.meFlow
        meFlow.flow.collect(object : kotlinx.coroutines.flow.FlowCollector<app.overlay.MapPerson?> {
            override suspend fun emit(value: app.overlay.MapPerson?) {
                with(fragment) {
                    // Null is passed straight to setMe, whereas a null people list becomes empty.
                    composerBinding.mapView.setMe(value)
                    updateEmptyState()
                }
            }
        })
    }
}
