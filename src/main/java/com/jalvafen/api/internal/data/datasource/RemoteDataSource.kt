package com.jalvafen.api.internal.data.datasource

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.jalvafen.api.internal.common.JalvafenSdkError
import com.jalvafen.api.internal.data.interfaces.RemoteData
import com.jalvafen.api.internal.interfaces.CompletionHandler
import com.jalvafen.api.internal.interfaces.DebugHandler
import com.jalvafen.api.internal.utils.SdkLog
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoteDataSource: RemoteData {
    override suspend fun post(
        sessionID: String?,
        dataCollectorEndpointUrl: String?,
        postBodyString: String?,
        completionHandler: CompletionHandler?,
        debugHandler: DebugHandler?
    ): Boolean {
        // A missing endpoint returns false without calling the completion handler, whereas an
        // empty body below reports RUNTIME_FAILURE through it.
        if (dataCollectorEndpointUrl.isNullOrEmpty()) {
            SdkLog.logDebugHandler(TAG, "Host name is null", debugHandler)
            return false
        }
        if (postBodyString.isNullOrEmpty()) {
            callCompletionHandler(
                completionHandler,
                debugHandler,
                sessionID,
                false,
                JalvafenSdkError.RUNTIME_FAILURE
            )
            return false
        }
        getCollectionUrlHost(dataCollectorEndpointUrl)?.let {
            SdkLog.logDebugHandler(
                TAG,
                String.format(
                    "Collection host is: %s", it
                ),
                debugHandler
            )
            return runStep2(sessionID, it, postBodyString, completionHandler, debugHandler)
        }
        // Reached only when the endpoint cannot be parsed as a URI; the completion handler is not
        // called in this case.
        return false
    }

    private fun getCollectionUrlHost(dataCollectorEndpointUrl: String?): String? {
        return try {
            val uriHost = URI(dataCollectorEndpointUrl).host
            String.format("https://%s", uriHost)
        } catch (e: URISyntaxException) {
            null
        }
    }

    internal suspend fun runStep2(
        sessionID: String?,
        urlString: String?,
        payload: String,
        completionHandler: CompletionHandler?,
        debugHandler: DebugHandler?
    ): Boolean {
        // post never passes null here, because it always passes a formatted string; this branch
        // also skips the completion handler.
        if (null == urlString) {
            // Server URL is null, no place to send data to!
            SdkLog.logDebugHandler(
                TAG,
                String.format("(%s) No server URL to send data to, skipping send.", sessionID),
                debugHandler
            )
            return false
        }

        SdkLog.logDebugHandler(
            TAG,
            String.format(Locale.US, "(%s) Posting data:%n%s", sessionID, payload),
            debugHandler
        )
        val url = URL("$urlString/m.html")

        var posted = false
        // RETRY_COUNT gives three attempts in total, not a first try plus three retries. The pause
        // also follows a failed final attempt, so three failures add about 15 seconds of delay
        // before the result is reported.
        for (retry in 0 until RETRY_COUNT) {
            // A used HttpURLConnection can't be sent again, so each attempt opens its own
            val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            // A null completion handler is passed so that single attempts do not notify the
            // caller; only the final outcome below does.
            posted =
                postData(sessionID, urlString, payload, null, debugHandler, urlConnection)
            if (posted) {
                break
            }
            // Pause for 5 seconds before attempting another send
            delay(5000)
        }
        // The handler is notified once per runStep2 call, with RUNTIME_FAILURE only when every
        // attempt failed.
        callCompletionHandler(
            completionHandler,
            debugHandler,
            sessionID,
            posted,
            if (posted) null else JalvafenSdkError.RUNTIME_FAILURE
        )
        return posted
    }

    internal suspend fun postData(
        sessionID: String?,
        urlString: String,
        payload: String?,
        completionHandler: CompletionHandler?,
        debugHandler: DebugHandler?,
        urlConnection: HttpURLConnection
    ): Boolean {
        // Blocking socket work runs on Dispatchers.IO; the try expression's Boolean becomes this
        // function's result.
        return withContext(Dispatchers.IO) {
            try {
                urlConnection.requestMethod = "POST"
                urlConnection.doOutput = true
                val os = urlConnection.outputStream
                // use closes the stream even if the write throws. A null payload makes !! throw,
                // and the catch turns that into a false result.
                os.use {
                    os.write(payload!!.toByteArray())
                    os.flush()
                }
                // Only status 200 counts as success, so any other code, including other 2xx codes,
                // leads to a retry in runStep2. Reading responseCode is what makes the connection
                // send the request and wait for the reply.
                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    SdkLog.logDebugHandler(
                        TAG,
                        String.format(Locale.US, "(%s) Sent data to %s.", sessionID, urlString),
                        debugHandler
                    )
                    callCompletionHandler(completionHandler, debugHandler, sessionID, true, null)
                    true
                } else {
                    SdkLog.logDebugHandler(
                        TAG, String.format(Locale.US,
                            "(%s) Failed to send data to %s: Response code: %d",
                            sessionID,
                            urlString,
                            urlConnection.responseCode
                        ), debugHandler
                    )
                    callCompletionHandler(
                        completionHandler,
                        debugHandler,
                        sessionID,
                        false,
                        JalvafenSdkError.RUNTIME_FAILURE
                    )
                    false
                }
            } catch (e: Exception) {
                // Any exception, such as a connection, timeout or write failure, is reported as
                // RUNTIME_FAILURE with its message logged, and the method returns false instead of
                // propagating it.
                SdkLog.logDebugHandler(
                    TAG, String.format(Locale.US,
                        "(%s) Exception encountered sending data: %s",
                        sessionID,
                        e.message
                    ), debugHandler
                )
                callCompletionHandler(
                    completionHandler,
                    debugHandler,
                    sessionID,
                    false,
                    JalvafenSdkError.RUNTIME_FAILURE
                )
                false
            } finally {
                // The connection is released whatever the outcome, which is why runStep2 opens a
                // fresh one for every attempt.
                urlConnection.disconnect()
            }
        }
    }

    /**
     * Utility method to call the CompletionHandler on the main thread, if one is supplied
     *
     * @param completionHandler The CompletionHandler to call
     * @param debugHandler      The DebugHandler used for logging
     * @param sessionID         The SessionID used to identify the collection session
     * @param success           True if the collect method successfully completed
     * @param error             If the collection process failed, this value provides more details about the failure
     */
    private fun callCompletionHandler(
        completionHandler: CompletionHandler?,
        debugHandler: DebugHandler?,
        sessionID: String?,
        success: Boolean,
        error: JalvafenSdkError?
    ) {
        // With no handler, the caller learns the outcome only from the Boolean that post or
        // runStep2 returns.
        if (completionHandler != null) {
            // Each call launches in a new scope that is not tied to the caller's job, so the
            // handler runs later on the main thread. This can happen after the calling function
            // has already returned.
            CoroutineScope(Dispatchers.Main).launch {
                if (success) {
                    SdkLog.logDebugHandler(
                        TAG, String.format(Locale.US,
                            "(%s) Collector completed successfully.",
                            sessionID
                        ), debugHandler
                    )
                    completionHandler.completed(sessionID)
                } else {
                    completionHandler.failed(sessionID, error)
                }
            }
        }
    }

    companion object {
        private const val RETRY_COUNT = 3
        private const val TAG = "RemoteDataSource"
    }
}
