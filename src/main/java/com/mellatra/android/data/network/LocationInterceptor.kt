package com.mellatra.android.data.network

import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

/**
 * On the place-search and delivery-estimate clients: asks for place names and addresses in the
 * device's language (Accept-Language from the default locale, e.g. "en-US"), unless the request
 * already names one.
 */
@Singleton
class LocationInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(ACCEPT_LANGUAGE) != null) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .header(ACCEPT_LANGUAGE, Locale.getDefault().toLanguageTag())
                .build()
        )
    }

    companion object {
        const val ACCEPT_LANGUAGE = "Accept-Language"
    }
}
