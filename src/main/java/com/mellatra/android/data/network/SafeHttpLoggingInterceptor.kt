package com.mellatra.android.data.network

import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.Interceptor
import okhttp3.Request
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
        var proceededResponse: Response? = null
        val recordingChain = object : Interceptor.Chain by chain {
            override fun proceed(request: Request): Response =
                chain.proceed(request).also { proceededResponse = it }
        }
        return try {
            delegate.intercept(recordingChain)
        } catch (error: OutOfMemoryError) {
            FirebaseCrashlytics.getInstance().recordException(
                Exception(
                    "OOM error caught while logging HTTP Response for the url $requestUrl and " +
                        "method $httpMethod",
                    error,
                ),
            )
            // Returns the response already received, or sends the request without logging.
            proceededResponse ?: chain.proceed(chain.request())
        }
    }
}
