package com.plugin.data

/** When the viewer's dot shows: "anytime" or only while the map is open ("map_open"). */
object MapWhen {
    /** Any other value, null included, reads as "anytime". */
    fun normalize(value: String?): String = if (value?.trim()?.lowercase() == "map_open") "map_open" else "anytime"
}
