package com.plugin.data

import java.util.concurrent.CancellationException
import kotlin.math.roundToLong

object GeocodeRepo {

    const val MIN_QUERY = 2
    const val MAX_QUERY = 120

    private const val CACHE_MAX = 64
    // LRU cache keyed by a 1e-4 degree grid cell; value = address or "" for a 404 miss.
    private val nearest = object : LinkedHashMap<String, String>(16, 0.75f, true) {
        // The map is access-ordered, so the least recently used entry is dropped once it holds
        // over 64.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>?): Boolean =
            size > CACHE_MAX
    }

    /**
     * Rounds to 1e-4 degrees, e.g. lat 51.50007 becomes 515001, so nearby points share one entry.
     */
    private fun cell(lat: Double, lng: Double): String =
        "${(lat * 10_000).roundToLong()},${(lng * 10_000).roundToLong()}"

    /** null = not cached; "" = cached miss; else an address string. */
    fun cachedNearest(lat: Double, lng: Double): String? = nearest[cell(lat, lng)]

    fun clear() {
        nearest.clear()
    }

    val api: GeocodeApi by lazy { RetrofitClient.create(GeocodeApi::class.java) }

    suspend fun nearestAddress(lat: Double, lng: Double): String? {
        val key = cell(lat, lng)
        // A cached "" from an earlier 404 gives null without another request.
        nearest[key]?.let { return it.ifEmpty { null } }
        return try {
            val resp = api.reverse(lat, lng)
            // Labels are capped at 200 characters; a blank label is treated as no result.
            val label = resp.body()?.label?.trim()?.take(200)
            when {
                resp.isSuccessful && !label.isNullOrEmpty() -> { nearest[key] = label; label }
                resp.code() == 404 -> { nearest[key] = ""; null } // definite miss — don't refetch
                else -> null // not cached, so the next call retries
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed as a failed lookup.
            throw e
        } catch (e: Exception) {
            null
        }
    }
}
