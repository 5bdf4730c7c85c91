/*
 * Kotlin entry points that delegate to GeoUtils and AudienceUtils.
 */
package app.geo

import android.content.Context
import app.map.AudienceUtils
import geo.GeoUtils
import org.osmdroid.util.GeoPoint
import kotlin.math.roundToInt

/** Kotlin forms of the map's shared coordinate checks (geo.GeoUtils) and distance text (AudienceUtils.formatRange). */
fun isValidCoordinate(lat: Double?, lng: Double?): Boolean = GeoUtils.isValidLatLon(lat, lng)

val GeoPoint.isValidPoint: Boolean get() = GeoUtils.isValidPoint(this)

/**
 * roundToInt rounds to the nearest metre, so 1234.5 becomes 1235, and it throws for NaN.
 */
fun formatDistance(context: Context, meters: Double): String = AudienceUtils.formatRange(context, meters.roundToInt())
