package com.plugin.data

/**
 * The viewer's own map state: location sharing, fuzz settings, range band, perks,
 * business flags and map permissions.
 */
data class MapMeDto(
    val mapEnabled: Int = 0,
    val locationAudience: String? = "nobody",
    val locationFuzzM: Int = 500,
    val bandAppliesToPlugs: Int = 1,
    val mapVisibility: String? = "anytime",
    // Range band and computed reach; null when the response does not carry them.
    val mapMinRangeKm: Double? = null,
    val mapMaxRangeKm: Double? = null,
    val effectiveReachKm: Double? = null,
    // Global range bounds default to 1 km / 50 km instead of 0 when missing.
    val globalMinRangeKm: Double = 1.0,
    val globalMaxRangeKm: Double = 50.0,
    // Current and next range-perk tier for the viewer.
    val perkTier: PerkTierDto? = null,
    val nextPerkTier: PerkTierDto? = null,
    val perkPlugCount: Int? = null,
    val hasLocation: Boolean = false,
    val locationUpdatedAt: String? = null,
    // Business account state of the viewer.
    val isBusiness: Int = 0,
    val businessName: String? = null,
    val canPostEvents: Int = 1,
    val aliasEnabled: Int = 0,
    val aliasName: String? = null,
    val aliasAvatar: String? = null,
    // Ceiling the viewer's own slider can reach; null falls back to the global bounds.
    val rangeCeilingKm: Double? = null,
    val perksEnabled: Int = 0,
    val perkCountMode: String? = null,
    // Non-zero defaults so a response without these fields does not zero them.
    val mapRefreshCooldownS: Int = 3,
    val locationFreshMin: Int = 15,
    val minFuzzEveryoneM: Int = 200,
    // Map permissions; default permissive when missing.
    val canViewMap: Int = 1,
    val canAppearOnMap: Int = 1
) {
    /**
     * Recomputed on every read from the nullable locationAudience, so it always reflects the
     * current field value. Callers should read this rather than the raw field, since only this
     * goes through MapAudience.normalize.
     */
    val audience: String get() = MapAudience.normalize(locationAudience)
    /**
     * True only when mapEnabled is exactly 1. Any other value, such as 0, 2 or a negative number,
     * reads as disabled, so a flag stored as a count is not treated as on.
     */
    val enabled: Boolean get() = mapEnabled == 1

    /** Slider ceiling: the tier's own ceiling (may exceed the global bound),
     *  never below the global maximum or the global minimum plus 1 km. */
    val sliderCeilingKm: Double
        get() = maxOf(rangeCeilingKm ?: globalMaxRangeKm, globalMaxRangeKm, globalMinRangeKm + 1.0)

    /** When the dot appears, normalized via [MapWhen]. */
    val whenVisible: String get() = MapWhen.normalize(mapVisibility)
}
