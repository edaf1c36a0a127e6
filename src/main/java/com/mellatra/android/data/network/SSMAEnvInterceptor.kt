/*
 * Rewrites each request URL by putting production- in front of its first path segment, then
 * forwards the rewritten request.
 */
package com.mellatra.android.data.network

import okhttp3.Interceptor
import okhttp3.Response

class SSMAEnvInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequestUrl = chain.request().url
        // OkHttp's pathSegments always has at least one entry, so "/menu/items" becomes
        // "/production-menu/items" and a root URL "/" becomes "/production-".
        val pathSegment = "production-" + originalRequestUrl.pathSegments[0]
        val newUrlBuilder = chain.request().url.newBuilder()
        newUrlBuilder
            .scheme(originalRequestUrl.scheme)
            .host(originalRequestUrl.host)
            .port(originalRequestUrl.port)
        newUrlBuilder.setPathSegment(0, pathSegment)
        val newRequest = chain.request().newBuilder()
            .url(newUrlBuilder.build())
            .build()

        return chain.proceed(newRequest)
    }
}
