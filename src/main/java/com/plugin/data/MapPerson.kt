package com.plugin.data

/**
 * A person shown on the map.
 */
data class MapPerson(
    /** Person id. */
    val id: Int = 0,
    /** Display name. May be null. */
    val name: String? = null,
    /** Optional avatar URL. */
    val avatarUrl: String? = null,
    /** Display tier 0..4. */
    val tier: Int = 0,
    /** Pin latitude. Null when the row carries no position. */
    val lat: Double? = null,
    val lng: Double? = null,
    /** `true` when the coordinate is approximate. */
    val approx: Boolean = true,
    /** Stated precision in metres. Null if unknown. */
    val precisionM: Int? = null,
    /** Presence, e.g. `active` or `offline`. */
    val presence: String? = null,
    /** Timestamp of the last update. */
    val lastSeen: String? = null,
    /** Relationship flag: I plugged them. 0|1. */
    val iPluggedThem: Int = 0,
    /** Relationship flag: they plugged me. 0|1. */
    val theyPluggedMe: Int = 0,
    /** Relationship flag: they reveal their position to me. 0|1. */
    val revealingToMe: Int = 0,
    /** Alias row flag. 0|1. */
    val isAlias: Int = 0,
    /** Business flag — business rows show [businessName] when present. */
    val isBusiness: Int = 0,
    val businessName: String? = null,
) {
    /** Display label. Business rows with a non-blank business name use it. */
    val displayName: String
        get() = businessName.takeIf { isBusiness == 1 && !it.isNullOrBlank() } ?: name ?: "Someone"

    /** Row carries a finite, in-range coordinate. */
    val hasPosition: Boolean
        get() {
            // Missing latitude or longitude means no pin, whatever the other field holds.
            val la = lat ?: return false
            val ln = lng ?: return false
            // NaN, infinities and out-of-range values all count as no position. The bounds are
            // inclusive, so the poles and ±180 still pass.
            return la.isFinite() && ln.isFinite() && la in -90.0..90.0 && ln in -180.0..180.0
        }

    /** Person reveals their position to me. */
    val revealing: Boolean get() = revealingToMe == 1

    /** Either side has plugged the other. */
    val isPlug: Boolean get() = iPluggedThem == 1 || theyPluggedMe == 1

    /**
     * In fromLegacy, a null hidden score becomes tier 0 and null flags become 0. A null
     * revealingToMe also makes the pin approximate.
     */
    companion object {
        /**
         * Adapter from the legacy [UserDto] with its hidden-score → tier conversion.
         *   - `approx = revealingToMe != 1`.
         *   - `presence` = `active` if `isOnline == 1` else `offline`.
         */
        fun fromLegacy(u: UserDto): MapPerson =
            MapPerson(
                id = u.id,
                name = u.name ?: u.username,
                avatarUrl = u.avatarUrl,
                tier = legacyTier(u.hiddenScore ?: 0.0),
                lat = u.latitude,
                lng = u.longitude,
                approx = u.revealingToMe != 1,
                precisionM = null,
                presence = if (u.isOnline == 1) "active" else "offline",
                lastSeen = u.lastSeen,
                iPluggedThem = u.iPluggedThem ?: 0,
                theyPluggedMe = u.theyPluggedMe ?: 0,
                revealingToMe = u.revealingToMe ?: 0,
                isAlias = 0,
                isBusiness = 0,
                businessName = null,
            )

        /** Bucket a legacy hidden score into the 0..4 tier. */
        fun legacyTier(d: Double): Int =
            when {
                // Each bucket includes its lower bound and excludes its upper bound: 0.99 → 0, 2.5
                // → 2, 6.0 → 4. Negative scores land in tier 0.
                d < 1.0 -> 0
                d < 2.5 -> 1
                d < 4.0 -> 2
                d < 6.0 -> 3
                else -> 4
            }
    }
}
