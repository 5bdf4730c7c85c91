/*
 * Splits an input string into the ranges that lie between successive matches, as a lazy iterator
 * over IntRange. The finder returns each match from the current search index, and each emitted
 * range runs from the end of the previous match up to the start of the next one. The leftover tail
 * is always emitted last. The limit can end the search early, and -1 in nextSearchIndex marks that
 * the tail has been produced.
 */
package app.text.match

import math.MathUtils

class MatchRangeIterator(
    source: MatchSource
) : Iterator<IntRange> {

    private val source: MatchSource = source
    private var matchCount = 0
    private var nextSearchIndex = MathUtils.coerceIn(source.startIndex, 0, source.input.length)
    private var nextRange: IntRange? = null
    /**
     * Start of the range still to be emitted; after each match it moves to first plus the second
     * component.
     */
    private var matchStartIndex = nextSearchIndex

    // -1 = not computed, 0 = done, 1 = found next
    private var nextState = -1

    private fun computeNext() {
        if (nextSearchIndex < 0) {
            nextState = 0
            nextRange = null
            return
        }
        // With limit 2, the first call counts 1 and searches, and the second counts 2 and emits
        // the tail. So there are at most limit ranges, and a limit of zero or below means no
        // limit.
        if (
            (source.limit > 0 && ++matchCount >= source.limit) ||
            (nextSearchIndex > source.input.length)
        ) {
            nextRange =
                IntRange(
                    matchStartIndex,
                    StringUtils.lastIndex(source.input)
                )
            nextSearchIndex = -1
        } else {
            val found =
                source.finder(source.input, nextSearchIndex)
            if (found == null) {
                nextRange =
                    IntRange(
                        matchStartIndex,
                        StringUtils.lastIndex(source.input)
                    )
                nextSearchIndex = -1
            } else {
                val first = found.component1()
                val last = found.component2()
                nextRange =
                    MathUtils.range(matchStartIndex, first)
                matchStartIndex = first + last
                // An empty match advances by one so the search cannot stall
                nextSearchIndex =
                    matchStartIndex + (if (last == 0) {
                        1
                    } else {
                        0
                    })
            }
        }
        nextState = 1
    }

    override fun hasNext(): Boolean {
        if (nextState == -1) computeNext()
        return nextState == 1
    }

    override fun next(): IntRange {
        // next only recomputes after a consumed element, so repeated hasNext calls never skip a
        // range.
        if (nextState == -1) computeNext()
        if (nextState == 0) throw NoSuchElementException()
        val result = nextRange!!
        nextRange = null
        nextState = -1
        return result
    }
}
