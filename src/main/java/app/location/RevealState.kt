package app.location

/**
 * The user's live location shares as LocationReporter last loaded them: how many there are, the
 * labels of the people shared with, the shortest share interval, and the earliest and latest
 * expiry (elapsedRealtime ms, null when none expires). [loaded] is false until a share list (or an
 * owed stop) is known.
 */
data class RevealState(
    @JvmField val loaded: Boolean = false,
    @JvmField val count: Int = 0,
    @JvmField val labels: List<String> = emptyList(),
    @JvmField val minIntervalSec: Int = 0,
    @JvmField val earliestUntil: Long? = null,
    @JvmField val latestUntil: Long? = null
)
