/*
 * Rewrites request addresses in two ways. url and socketUrl rewrite a string once. apply instead
 * installs an interceptor that reads the setting on every request, so a later change to base also
 * reaches clients already built. Both read the setting through current(), where the test field
 * wins over the system property.
 */
package com.plugin.data

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/**
 * The one host setting. Unset (the default) every address the code names is used as written.
 * Set, by the system property [PROPERTY] or by [base] (e.g. "http://127.0.0.1:8080"), every client
 * that is built through here sends to that scheme, host and port instead, keeping each path and query.
 * The socket follows it too, unless [SOCKET_PROPERTY] or [socketBase] names a port of its own (the
 * stand-in server serves Socket.IO apart from REST).
 */
object HostOverride {
    const val PROPERTY = "plugin.host"
    const val SOCKET_PROPERTY = "plugin.socket"

    /** Set by tests; wins over the system property. */
    @JvmStatic
    @Volatile
    var base: String? = null

    /** Set by tests; wins over the socket system property. */
    @JvmStatic
    @Volatile
    var socketBase: String? = null

    /**
     * Blank counts as unset, and a base of "" does not fall through to the system property,
     * because the elvis only skips null.
     */
    @JvmStatic
    fun current(): String? = (base ?: System.getProperty(PROPERTY))?.takeIf { it.isNotBlank() }

    /** The socket address [url], or it on the socket override (else the host override) when one is set. */
    @JvmStatic
    fun socketUrl(url: String): String {
        // With no socket override, or one that does not parse, this is exactly url(url), so the
        // host override applies.
        val target = (socketBase ?: System.getProperty(SOCKET_PROPERTY))?.takeIf { it.isNotBlank() }?.toHttpUrlOrNull()
            ?: return url(url)
        val parsed = url.toHttpUrlOrNull() ?: return url
        return parsed.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build().toString()
    }

    /** [url] itself, or the same path and query on the override host when one is set. */
    @JvmStatic
    fun url(url: String): String {
        val target = current()?.toHttpUrlOrNull() ?: return url
        val parsed = url.toHttpUrlOrNull() ?: return url
        // Only scheme, host and port are swapped, so the path, query and fragment of url are kept.
        // A url that does not parse is returned as written.
        return parsed.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build().toString()
    }

    /** Adds the rewrite to a client under construction, so every request it sends follows the setting. */
    @JvmStatic
    fun apply(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder.addInterceptor { chain ->
        val request = chain.request()
        // Read per request, so setting or clearing base later changes where an existing client
        // sends.
        val target = current()?.toHttpUrlOrNull()
        if (target == null) chain.proceed(request)
        else chain.proceed(request.newBuilder().url(request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()).build())
    }
}
