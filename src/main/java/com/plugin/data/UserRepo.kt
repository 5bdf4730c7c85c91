package com.plugin.data

import retrofit2.Response
import retrofit2.http.GET

/** The signed-in user's own record. */
object UserRepo {
    interface Api {
        @GET("api/users/me")
        suspend fun me(): Response<UserDto>
    }

    val api: Api by lazy { RetrofitClient.create(Api::class.java) }
}
