package com.mellatra.android.data.network

import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Wraps a [HttpLoggingInterceptor] in a try-catch block to handle a possible OutOfMemoryError.
 * The error is reported to Crashlytics and the request proceeds without logging.
 */
class SafeHttpLoggingInterceptor(private val delegate: HttpLoggingInterceptor) : Interceptor {
    /**
     * URL and method are read before delegating so the crash report can name them.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestUrl = chain.request().url.toString()
        val httpMethod = chain.request().method
        return try {
            delegate.intercept(chain)
        } catch (error: OutOfMemoryError) {
            FirebaseCrashlytics.getInstance().recordException(
                Exception(
                    "OOM error caught while logging HTTP Response for the url $requestUrl and " +
                        "method $httpMethod",
                    error,
                ),
            )
            // Sends the request again without logging.
            chain.proceed(chain.request())
        }
    }
}
