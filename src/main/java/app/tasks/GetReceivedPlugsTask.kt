/*
 * Returns getReceivedPlugs' body, an empty list for a null successful body, or null on an
 * unsuccessful response or exception.
 */
package app.tasks

import com.plugin.data.ApiService

suspend fun fetchReceivedPlugs(service: ApiService): List<*>? {
    return try {
        val response = service.getReceivedPlugs()
        if (response.isSuccessful) response.body() ?: emptyList() else null
    } catch (e: Exception) {
        null
    }
}
