/*
 * A BiFunction for Map.compute that always stores the new count and records in the shared
 * BooleanRef whether it differs from the old one.
 */
package app.tasks

import java.util.function.BiFunction
import kotlin.jvm.internal.Ref

/**
 * A snap's view count from a snap_viewed event, written into a count map with compute():
 * [changed] tells whether the stored count moved.
 */
class CountUpdate(
    private val count: Int,
    private val kind: Int,
    private val changed: Ref.BooleanRef,
) : BiFunction<Any?, Any?, Any?> {

    override fun apply(key: Any?, old: Any?): Any? {
        // An absent or non-numeric old value makes this true.
        changed.element = (old as? Number)?.toInt() != count
        return count
    }
}
