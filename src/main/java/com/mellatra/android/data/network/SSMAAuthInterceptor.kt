/*
 * Sets the Authorization and fixed platform headers on each OkHttp request from companion state
 * and AuthPreferenceUtils. The default Authorization value is Bearer plus BEARER_TOKEN, or a Basic
 * credential when that token is null or blank. When IS_AUTH_ENABLED is true and a refresh token is
 * stored, a Bearer value built from the stored token pair replaces it, except for URLs containing
 * allergens or locations.
 */
package com.mellatra.android.data.network

import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.Base64Utils
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class SSMAAuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val authToken: String? = BEARER_TOKEN
        val isAuthEnabled: Boolean? = IS_AUTH_ENABLED
        val fallback: String = Credentials.basic("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET")
        val authTokenHeader: String = if (authToken.isNullOrBlank()) {
            fallback
        } else {
            bearerTokenHeaderValue(authToken)
        }

        val refreshToken: String? = AuthPreferenceUtils.refreshToken

        var AUTH0_SINGLE_HEADER = ""
        // The token pair is only encoded when auth is enabled and a non-empty refresh token
        // exists; otherwise AUTH0_SINGLE_HEADER stays empty and is never sent.
        if (isAuthEnabled == true && refreshToken != null && refreshToken.isNotEmpty()) {
            val authTokenPair = AuthPreferenceUtils.authTokens

            AUTH0_SINGLE_HEADER = Base64Utils.convertToBase64String(
                authTokenPair.first.orEmpty(),
                authTokenPair.second.orEmpty(),
            )
        }

        val serviceRequest = chain.request().url.toString()

        val builder = chain
            .request()
            .newBuilder()
        var headerProvidedForAuth0 = authTokenHeader
        // A null or false IS_AUTH_ENABLED keeps the default header; the exclusion test is a
        // substring match on the whole URL, so any path or query containing allergens or locations
        // counts.
        if (isAuthEnabled != null) {
            // Auth0 token is used for every service except allergens and locations
            if (isAuthEnabled == true && refreshToken != null && refreshToken.isNotEmpty() && !serviceRequest.contains(
                    EXCLUDE_ALLERGENS_AUTH0,
                ) && !serviceRequest.contains(EXCLUDE_LOCATIONS_AUTH0)
            ) {
                headerProvidedForAuth0 = bearerTokenHeaderValue(AUTH0_SINGLE_HEADER)
            }
        }
        // addHeader appends, so an Authorization header already on the request stays alongside
        // this one.
        builder.addHeader(
            AUTHORIZATION,
            headerProvidedForAuth0,
        )

        val finalHeaders = builder
            .addHeader("Platform-Version", "2.86.0")
            .addHeader("Platform-OS", "android")
            .addHeader("Platform-Package", "com.mellatra.android")
            .addHeader("Channel", "ANDROID")
            .addHeader(
                "X-Device-Id",
                DEVICE_ID.toString(),
            )
            .build()

        return chain.proceed(finalHeaders)
    }

    companion object {
        const val AUTHORIZATION = "Authorization"

        const val BEARER = "Bearer"

        const val EXCLUDE_ALLERGENS_AUTH0 = "allergens"

        const val EXCLUDE_LOCATIONS_AUTH0 = "locations"

        var BEARER_TOKEN: String? = null
        var DEVICE_ID: String? = null
        var IS_AUTH_ENABLED: Boolean? = null
        var AUTH0_EMAIL: String? = null

        /**
         * Returns a token that already contains Bearer unchanged and prefixes any other: "abc"
         * gives "Bearer abc", while "Bearer abc" stays as is.
         */
        fun bearerTokenHeaderValue(authToken: String?): String {
            return if (authToken != null && authToken.contains("Bearer")) {
                authToken
            } else {
                "$BEARER $authToken"
            }
        }
    }
}
