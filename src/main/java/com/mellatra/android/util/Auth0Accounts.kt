package com.mellatra.android.util

import android.content.Context
import com.auth0.android.Auth0
import com.auth0.android.request.DefaultClient
import com.auth0.android.request.NetworkingClient
import com.auth0.android.request.RequestOptions
import com.auth0.android.request.ServerResponse
import com.mellatra.android.R
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The one place the app's sign-in service account (Auth0: client id and domain from the string
 * resources) is made. With the system property mellatra.backend.url set, the sign-in service's
 * calls go to that server, as NetworkModule routes the app's other hosts; the service's own
 * address (https, its domain) stays what the sign-in checks see.
 */
object Auth0Accounts {

    /** The sign-in service's e-mail and password connection. */
    const val DATABASE_CONNECTION = "Username-Password-Authentication"

    fun create(context: Context): Auth0 {
        val auth0 = Auth0(
            context.getString(R.string.com_auth0_client_id),
            context.getString(R.string.com_auth0_domain)
        )
        backendUrl()?.let { backend -> auth0.networkingClient = BackendNetworkingClient(backend) }
        return auth0
    }

    private fun backendUrl(): HttpUrl? = System.getProperty("mellatra.backend.url")?.toHttpUrlOrNull()

    /**
     * Sends each call to [backend] in place of the host its URL names, telling the server the
     * address the call was meant for (X-Forwarded-Proto and X-Forwarded-Host).
     */
    private class BackendNetworkingClient(private val backend: HttpUrl) : NetworkingClient {
        private val client = DefaultClient()

        override fun load(url: String, options: RequestOptions): ServerResponse {
            val meant = url.toHttpUrl()
            val routed = meant.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
            val headers = options.headers
            headers["X-Forwarded-Proto"] = meant.scheme
            headers["X-Forwarded-Host"] = meant.host
            return client.load(routed.toString(), options)
        }
    }
}
