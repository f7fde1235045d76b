/*
 * Adds fixed headers to each outgoing OkHttp request: a JSON Accept header, an app version header
 * and the device's user agent. It then passes the rebuilt request on down the chain.
 */
package com.dalrelio.weza.data.retrofit

import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor(
    var authorisationHeaderkey: String
) : Interceptor {
    private val userAgent: String

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // header() replaces any existing value under the same name, so these three headers
        // override whatever the caller set. The method and body are reapplied unchanged.
        val newRequest = request.newBuilder().header(ACCEPT_HEADER_KEY, ACCEPT_HEADER_VALUE)
            .header(APP_VERSION_HEADER_KEY, "1.6.9")
            .header(USER_AGENT_HEADER_KEY, userAgent)
            .method(request.method, request.body)
            .build()
        return chain.proceed(newRequest)
    }

    companion object {
        private const val ACCEPT_HEADER_KEY = "Accept"
        private const val X_ACCEPT_VERSION_KEY = "X-Accept-Version"
        private const val AUTHORIZATION_HEADER_KEY = "Authorization"
        private const val USER_AGENT_HEADER_KEY = "User-Agent"
        private const val X_API_KEY = "X-Api-Key"
        private const val ACCEPT_HEADER_VALUE = "application/json"
        private const val API_VERSION = "1.15"
        private const val APP_VERSION_HEADER_KEY = "App-Version"
    }

    init {
        // Read once, at construction. The !! throws NullPointerException if the http.agent system
        // property is unset, so no interceptor can be built without it.
        userAgent = System.getProperty("http.agent")!!
    }
}
