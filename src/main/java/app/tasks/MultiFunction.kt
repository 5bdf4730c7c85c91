package app.tasks

import com.plugin.data.DmLocalStore
import com.plugin.data.GroupBadgeDto
import com.plugin.data.MapPerson

/**
 * Shared function object whose behaviour is selected by [switchId].
 */
class MultiFunction(
    private val switchId: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Each branch casts the argument to the type it expects, so a mismatched argument throws
        // ClassCastException.
        when (switchId) {
            0 -> {
                p1 as Boolean
                return Unit
            }
            1 -> {
                p1 as Boolean
                return Unit
            }
            2 -> {
                return (p1 as MapPerson).copy(iPluggedThem = 1)
            }
            3 -> {
                return (p1 as MapPerson).copy(iPluggedThem = 0)
            }
            4 -> {
                return DmLocalStore.customName((p1 as Number).toInt())
            }
            5 -> {
                // Splits into four-character blocks, e.g. "ABCDEFGHIJ" becomes "ABCD EFGH IJ"; an
                // empty string gives "".
                return (p1 as String).chunked(4).joinToString(" ")
            }
            else -> {
                return (p1 as GroupBadgeDto).name
            }
        }
    }

    companion object {
        val IGNORE_BOOLEAN_FIRST = MultiFunction(1)
        val IGNORE_BOOLEAN_SECOND = MultiFunction(2)
        val COPY_PERSON_FIRST = MultiFunction(3)
        val COPY_PERSON_SECOND = MultiFunction(4)
        @JvmField
        val CUSTOM_NAME = MultiFunction(4)
        val CHUNK_JOIN = MultiFunction(6)
    }
}
