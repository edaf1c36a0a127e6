/*
 * Rebuilds each request URL from its own scheme, host, port and first path segment and forwards
 * the rebuilt request; unlike SSMAEnvInterceptor, no production- prefix is added to the segment.
 */
package com.mellatra.android.data.network

import okhttp3.Interceptor
import okhttp3.Response

class SSMASS2EnvInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequestUrl = chain.request().url
        val pathSegment = originalRequestUrl.pathSegments[0]
        val newUrlBuilder = chain.request().url.newBuilder()
        newUrlBuilder
            .scheme(originalRequestUrl.scheme)
            .host(originalRequestUrl.host)
            .port(originalRequestUrl.port)
        newUrlBuilder.setPathSegment(0, pathSegment)

        val newRequest = chain
            .request()
            .newBuilder()
            .url(newUrlBuilder.build())
            .build()

        return chain.proceed(newRequest)
    }
}
