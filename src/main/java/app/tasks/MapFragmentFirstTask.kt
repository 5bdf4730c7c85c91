/*
 * Collects the map view model's people flow until the coroutine is cancelled or the flow ends,
 * pushing each list into the fragment.
 */
package app.tasks

import com.plugin.ui.fragments.MapFragment

internal class MapFragmentFirstTask(
    private val fragment: MapFragment,
) {
    suspend fun run() {
        val peopleFlow = fragment.getViewModel().peopleFlow
        peopleFlow.collect(object : kotlinx.coroutines.flow.FlowCollector<List<com.plugin.data.MapPerson>?> {
            override suspend fun emit(value: List<com.plugin.data.MapPerson>?) {
                with(fragment) {
                    // A null emission is passed on as an empty list.
                    val people = value ?: emptyList()
                    updatePeople(people)
                }
            }
        })
    }
}
