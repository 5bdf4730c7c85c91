package com.plugin.data

/** Who may see the viewer on the map: "everyone", "plugs" or "nobody". */
object MapAudience {
    /** Any other value, null or blank included, reads as "nobody". */
    fun normalize(value: String?): String = when (value?.trim()?.lowercase()) {
        "everyone" -> "everyone"
        "plugs" -> "plugs"
        else -> "nobody"
    }
}
