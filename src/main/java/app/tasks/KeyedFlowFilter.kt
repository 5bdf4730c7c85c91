/*
 * Wraps a flow collector so each emitted map is cut down to the entries whose target equals the
 * given group id. Mode 0 forwards the matching UploadState values as a list, while other modes
 * forward the temp ids of the matching UploadRecord values.
 */
package app.tasks

import app.media2.GroupId
import app.media2.UploadRecord
import app.media2.UploadState
import kotlinx.coroutines.flow.FlowCollector

internal class KeyedFlowFilter(
    private val downstream: FlowCollector<Any?>,
    private val key: GroupId,
    private val mode: Int,
) : FlowCollector<Any?> {

    // Mode 0 emits the matching states; any other mode emits the temp ids of the matching records.
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Every value is cast, so a map holding another type throws ClassCastException.
                val mapped = (value as Map<*, *>)
                    .values
                    .filter { (it as UploadState).target == key }
                downstream.emit(mapped)
            }
            else -> {
                val mapped = (value as Map<*, *>)
                    .values
                    .filter { (it as UploadRecord).target == key }
                // The set drops duplicate temp ids.
                val tempIds = HashSet<String>()
                for (item in mapped) {
                    tempIds.add((item as UploadRecord).tempId)
                }
                downstream.emit(tempIds)
            }
        }
    }
}
