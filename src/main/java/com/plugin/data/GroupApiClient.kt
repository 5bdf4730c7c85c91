/*
 * Wraps the group settings endpoints for callers that want plain values. Each call goes through
 * bodyOf, which turns a non-2xx status or an empty body into an IllegalStateException carrying the
 * HTTP code.
 */
package com.plugin.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/** Group settings for the settings screen; each call returns the body or throws on failure. */
object GroupApiClient {
    interface Api {
        @GET("api/groups/{id}/settings")
        suspend fun getSettings(@Path("id") groupId: Int): Response<GroupSettingsDto>

        @PUT("api/groups/{id}/settings")
        suspend fun updateSettings(@Path("id") groupId: Int, @Body body: GroupSettingsRequest): Response<GroupSettingsDto>
    }

    private val api: Api by lazy { RetrofitClient.create(Api::class.java) }

    private fun <T> bodyOf(response: Response<T>): T {
        val body = response.body()
        // A 2xx with no body fails too; a 204, for example, reads as "HTTP 204".
        if (!response.isSuccessful || body == null) throw IllegalStateException("HTTP ${response.code()}")
        return body
    }

    suspend fun getSettings(groupId: Int): GroupSettingsDto = bodyOf(api.getSettings(groupId))

    suspend fun getGroup(groupId: Int): GroupDto = bodyOf(RetrofitClient.instance.getGroup(groupId))

    /**
     * isAdminOnly picks the permissions string: true sends "admins" and false sends "all".
     */
    suspend fun updateSettings(groupId: Int, hours: Int?, isAdminOnly: Boolean, isPublic: Boolean): GroupSettingsDto =
        bodyOf(api.updateSettings(groupId, GroupSettingsRequest(hours, if (isAdminOnly) "admins" else "all", isPublic)))
}
