package app.location

/**
 * One accepted location fix. [elapsedMs] is when it was taken, on the
 * [android.os.SystemClock.elapsedRealtime] timeline; [accuracyMeters] is null when the fix
 * carried no accuracy.
 */
data class FixSnapshot(
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val accuracyMeters: Float?,
    @JvmField val elapsedMs: Long,
    @JvmField val provider: String?
)
