package com.mellatra.android.data.network

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app's own User-Agent instead of OkHttp's default one, e.g.
 * "MellaTra-Android/14 (Google Pixel 7)".
 */
class UserAgentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .header(USER_AGENT, userAgent())
            .build()
        return chain.proceed(request)
    }

    companion object {
        const val USER_AGENT = "User-Agent"

        fun userAgent(): String =
            "MellaTra-Android/${Build.VERSION.RELEASE} (${Build.MANUFACTURER} ${Build.MODEL})"
    }
}
