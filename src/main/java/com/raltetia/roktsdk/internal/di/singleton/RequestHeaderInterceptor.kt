/*
 * This OkHttp interceptor logs each outgoing request and adds JSON content headers plus SDK, OS,
 * device, app and locale identification headers before passing the request down the chain. Values
 * are read from Build and from appModule.appConfig on every call, so a change to that config shows
 * in the next request.
 */
package com.raltetia.roktsdk.internal.di.singleton

import android.os.Build
import com.raltetia.roktsdk.internal.util.Logger
import com.raltetia.roktsdk.internal.util.Utils
import okhttp3.Interceptor
import okhttp3.Response

class RequestHeaderInterceptor(
    private val logger: Logger,
    private val appModule: AppModule,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        logger.log("NETWORK", "LAUNCHING REQUEST")

        // newBuilder copies the original request, so its existing headers stay. addHeader appends,
        // so a header that is already present gets a second value rather than being replaced.
        with(chain.request().newBuilder()) {
            addHeader("Accept", "application/json")
            addHeader("Content-Type", "application/json")
            addHeader("rokt-sdk-version", "4.11.0")
            addHeader("rokt-os-type", "Android")
            addHeader("rokt-os-version", Build.VERSION.RELEASE)
            addHeader(
                "rokt-device-model",
                Utils.getDeviceName()?.let { Utils.stripNonAscii(it) } ?: "N/A",
            )
            addHeader("rokt-package-name", appModule.appConfig.clientPackageName)
            addHeader(
                "rokt-package-version",
                Utils.stripNonAscii(appModule.appConfig.appVersion),
            )
            addHeader("rokt-tag-id", appModule.appConfig.roktTagId)
            addHeader(
                "rokt-sdk-framework-type",
                getFrameworkType(appModule.appConfig.frameworkType),
            )
            // First locale of the host application's configuration
            addHeader(
                "rokt-ui-locale",
                appModule.appConfig.application.resources.configuration.locales[0].toString(),
            )

            return chain.proceed(build())
        }
    }
}
