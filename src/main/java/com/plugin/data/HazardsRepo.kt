/*
 * Holds the hazard service, created on first use from the shared Retrofit, beside the accepted
 * type names.
 */
package com.plugin.data

/** The hazards endpoints and the hazard types the map knows. */
object HazardsRepo {
    /** Anything else from the server or the socket is dropped. */
    val TYPES: Collection<String> = setOf("congestion", "roadworks", "emergency")

    val api: HazardsApi by lazy { RetrofitClient.create(HazardsApi::class.java) }
}
