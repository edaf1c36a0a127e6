package com.mellatra.android.data.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The CMS (Drupal) answers its REST resources as JSON only when asked with "_format=json"; this adds
 * that query parameter to every CMS request that does not carry a format yet.
 */
class DrupalInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.queryParameter(FORMAT) != null) {
            return chain.proceed(request)
        }
        val url = request.url.newBuilder()
            .addQueryParameter(FORMAT, JSON)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        const val FORMAT = "_format"
        const val JSON = "json"
    }
}
