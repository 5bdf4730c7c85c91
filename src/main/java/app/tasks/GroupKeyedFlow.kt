/*
 * Maps the upload map to the set of temp ids bound for target. Each emission of source is filtered
 * on the record's target and re-emitted as a new HashSet.
 */
package app.tasks

import app.upload.BubblePrefs
import app.media2.UploadRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/** The temp ids of the uploads in [source] that go to [target] (kind 1: voice notes). */
class GroupKeyedFlow(
    private val source: StateFlow<Map<String, UploadRecord>>,
    private val target: BubblePrefs,
    private val kind: Int,
) : Flow<HashSet<String>> {

    override suspend fun collect(collector: FlowCollector<HashSet<String>>) {
        // A StateFlow never completes, so this runs until the collector is cancelled. Every map
        // yields a set, and an empty map yields an empty set.
        source.collect { uploads ->
            collector.emit(uploads.values.filter { it.target == target }.mapTo(HashSet()) { it.tempId })
        }
    }
}
