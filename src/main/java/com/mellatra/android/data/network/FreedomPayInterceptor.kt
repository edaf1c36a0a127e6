/*
 * Adds an Authorization header built from the shared BEARER_TOKEN to each outgoing OkHttp request,
 * then passes that request on down the chain.
 */
package com.mellatra.android.data.network

import okhttp3.Interceptor
import okhttp3.Response

class FreedomPayInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The token is read anew on every call, so a value stored in the companion applies from
        // the next request on.
        val authToken = BEARER_TOKEN
        val authTokenHeader: String = bearerTokenHeaderValue(authToken)

        val builder = chain
            .request()
            .newBuilder()
            .addHeader(FreedomPayInterceptor.AUTHORIZATION, authTokenHeader)
        val finalHeaders = builder.build()
        return chain.proceed(finalHeaders)
    }

    companion object {
        const val AUTHORIZATION = "Authorization"
        private const val BEARER = "Bearer"
        var BEARER_TOKEN: String? = null

        /**
         * Always puts the word Bearer and a space in front of the token; for example "abc" becomes
         * "Bearer abc".
         */
        fun bearerTokenHeaderValue(authToken: String?): String {
            var authToken = authToken
            authToken = BEARER + " " + authToken
            return authToken
        }
    }
}
