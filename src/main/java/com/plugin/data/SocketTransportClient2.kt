/*
 * Builds a fresh OkHttpClient on every call, with a one-minute read timeout and builder defaults
 * for everything else.
 */
package com.plugin.data

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object SocketTransportClient2 : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder().readTimeout(1L, TimeUnit.MINUTES).build()
        return okHttpClient
    }
}
