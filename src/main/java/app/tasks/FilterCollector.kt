package app.tasks

import kotlinx.coroutines.flow.FlowCollector
import app.media2.DirectTarget
import app.media2.UploadRecord
import app.media2.UploadState

/**
 * The kind value selects one of two behaviours, and downstream and filterValue change meaning
 * with it, so their real types are checked only by the casts where they are used. (The compiled
 * class also held WorkManager's constraint-state collector, which work-runtime 2.7.1 does not have.)
 */
class FilterCollector(
    private val downstream: Any?,
    private val kind: Int,
    private val filterValue: Any?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Keep the upload states aimed at this target and emit them as a list
                val map = value as Map<*, *>
                // Values keep the map's iteration order, and an empty map emits an empty list.
                val filtered = map.values.filter { (it as UploadState).target == filterValue as DirectTarget }
                (downstream as FlowCollector<Any?>).emit(filtered)
            }
            1 -> {
                // Keep the upload records aimed at this target and emit the set of their tempIds
                val map = value as Map<*, *>
                val filtered = map.values.filter { (it as UploadRecord).target == filterValue as DirectTarget }
                // The hash set drops duplicates, so two records sharing one tempId give a single
                // entry.
                val tempIds = filtered.map { (it as UploadRecord).tempId }.toHashSet()
                (downstream as FlowCollector<Any?>).emit(tempIds)
            }
        }
    }
}
