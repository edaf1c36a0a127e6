package com.mellatra.android.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Shown when a failed call gives no message of its own.
 */
const val GENERIC_API_ERROR_MESSAGE = "Something went wrong. Please try again."

/**
 * Runs one API call. A failure is logged to Crashlytics together with the endpoint it came from
 * (method and URL for an HTTP error) and then thrown on unchanged, so the caller maps it to its
 * Result or UIResult; a cancellation is passed on without logging.
 */
suspend fun <T> safeApiCallWithCrashlyticsAndEndpointLogging(block: suspend () -> T): T {
    try {
        return block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        runCatching {
            val crashlytics = FirebaseCrashlytics.getInstance()
            if (e is HttpException) {
                val request = e.response()?.raw()?.request
                crashlytics.log("API error ${e.code()} from ${request?.method} ${request?.url}")
            } else {
                crashlytics.log("API call failed: ${e.javaClass.simpleName}")
            }
            crashlytics.recordException(e)
        }
        throw e
    }
}

/**
 * The message to show for a failed API call: the server's message from an HTTP error body
 * (`error.displayMessage`, `error.display_message`, `errorMessage` or `message`); for any other
 * failure its own message; else [GENERIC_API_ERROR_MESSAGE].
 */
fun getApiErrorMessage(e: Exception): String =
    if (e is HttpException) {
        e.getOloErrorResult()?.let { messageFromErrorBody(it) } ?: GENERIC_API_ERROR_MESSAGE
    } else {
        e.message?.takeIf { it.isNotBlank() } ?: GENERIC_API_ERROR_MESSAGE
    }

/**
 * The message of an Olo error (`{"message": ...}` or `{"error": {"display_message": ...}}`) carried
 * by an HTTP error, else [GENERIC_API_ERROR_MESSAGE].
 */
fun getOloErrorMessage(e: Exception): String =
    (e as? HttpException)?.getOloErrorResult()?.let { messageFromErrorBody(it) } ?: GENERIC_API_ERROR_MESSAGE

/**
 * The JSON error body of this HTTP error, or null when there is none or it is not a JSON object.
 * The body can be read only once.
 */
fun HttpException.getOloErrorResult(): JsonObject? = try {
    response()?.errorBody()?.string()
        ?.takeIf { it.isNotBlank() }
        ?.let { JsonParser.parseString(it) }
        ?.takeIf { it.isJsonObject }
        ?.asJsonObject
} catch (e: Exception) {
    null
}

private fun messageFromErrorBody(body: JsonObject): String? {
    val error = body.get("error")?.takeIf { it.isJsonObject }?.asJsonObject
    return error?.stringOrNull("displayMessage")
        ?: error?.stringOrNull("display_message")
        ?: body.stringOrNull("errorMessage")
        ?: body.stringOrNull("message")
}

private fun JsonObject.stringOrNull(key: String): String? =
    get(key)?.takeIf(JsonElement::isJsonPrimitive)?.asString?.takeIf { it.isNotBlank() }
