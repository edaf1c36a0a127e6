/*
 * Sends analytics payloads as JSON to the collector endpoint configured in JalvafenSdkConfig,
 * through one shared instance from getInstance. Each post call checks its input on the caller's
 * thread, then starts a fire-and-forget coroutine on the IO dispatcher that opens a
 * Firebase-instrumented HttpURLConnection, writes the body and logs the response code. Callers get
 * no result, and I/O failures are only logged.
 */
package com.jalvafen.api.internal.data.datasource

import android.content.Context
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.interfaces.RemoteAnalyticsData
import com.jalvafen.api.internal.utils.SdkLog
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Class to handle sending of analytics data to Jalvafen's server.
 */
class RemoteAnalyticsDataSource private constructor() : RemoteAnalyticsData {

    override fun post(context: Context, requestBody: String) {
        // Returns without starting a coroutine when the endpoint is null or empty or the body is
        // empty.
        if (JalvafenSdkConfig.analyticsCollectorEndpointUrl.isNullOrEmpty() || requestBody.isEmpty())
            return
        // Each call gets its own scope, so post returns at once and nothing waits for or cancels
        // the request.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The endpoint is read again here, when the coroutine runs, not taken from the
                // check above.
                val url = URL(JalvafenSdkConfig.analyticsCollectorEndpointUrl)
                // HTTP Connection
                val httpConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                httpConnection.requestMethod = "POST"
                httpConnection.setRequestProperty(
                    "Content-Type",
                    "application/json; charset=utf-8"
                )
                // Needed before outputStream can be used to send a request body.
                httpConnection.doOutput = true
                try {
                    val outputStreamWriter = OutputStreamWriter(httpConnection.outputStream)
                    try {
                        // Write the String that we want to send
                        outputStreamWriter.write(requestBody)
                        outputStreamWriter.flush()
                    } finally {
                        // Closed in finally so the writer is released even if write throws; the
                        // outer finally still disconnects.
                        outputStreamWriter.close()
                    }
                    // A Little bit of logging
                    val responseCode = httpConnection.responseCode
                    // Reading responseCode waits for the server's reply; only 200 counts as
                    // success, so a 204 is logged as "HTTP Error: 204".
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        SdkLog.logMessage(javaClass.simpleName, "HTTP Sended!")
                    } else {
                        SdkLog.logMessage(javaClass.simpleName, "HTTP Error: $responseCode")
                    }
                } finally {
                    // Disconnect connection
                    httpConnection.disconnect()
                }
            } catch (e: IOException) {
                // Also catches a malformed endpoint, since MalformedURLException is an
                // IOException; nothing is retried.
                SdkLog.logException(javaClass.simpleName, e)
            }
        }
    }

    companion object {
        private var instance: RemoteAnalyticsDataSource? = null

        /**
         * Get single instance of RemoteAnalyticsDataSource.
         *
         * @return RemoteAnalyticsDataSource
         */
        fun getInstance(): RemoteAnalyticsDataSource {
            // Created on first call; later calls return the same object.
            if (instance == null) {
                instance = RemoteAnalyticsDataSource()
            }
            return instance!!
        }
    }
}
