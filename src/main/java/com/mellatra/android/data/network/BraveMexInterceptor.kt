/*
 * Mirrors OkHttp calls into the BraveMex SDK when the monitor enables both BraveMex and network
 * tracing and the URL matches none of its excluded endpoints. The request is captured before the
 * call proceeds, and the returned builder is completed afterwards with status, duration, headers
 * and body. If the call throws, a synthetic 500 response is captured and the exception is then
 * rethrown. Header values named by the monitor are replaced with "null", and bodies of URLs on its
 * body list are sent as null.
 */
package com.mellatra.android.data.network

import com.bravemex.core.SDK
import com.bravemex.core.network.IResponseBuilder
import com.mellatra.android.data.analytic.ExperienceMonitor
import java.nio.charset.StandardCharsets
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

@Singleton
class BraveMexInterceptor @Inject constructor(
    private val experienceMonitor: ExperienceMonitor
) : Interceptor {

    companion object {
        private const val NULL_VALUE = "null"
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        // The monitor is queried on every call, so switching tracing on or off affects the next
        // request.
        val shouldCaptureBraveMexData = experienceMonitor.isBraveMexEnabled() &&
                experienceMonitor.isNetworkTraceEnabled() &&
                isUrlNotMatchingEndpoints(request.url.toString())

        // builder stays null when capture is off, and the later null checks use that to skip
        // captureResponse.
        val builder = if (shouldCaptureBraveMexData) captureRequest(request = request) else null

        // Any exception from the call is recorded as a synthetic 500 with body "{}", then rethrown
        // to the caller.
        val response: Response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            val failed = Response.Builder()
                .request(request)
                .message("Failed request")
                .protocol(Protocol.HTTP_2)
                .code(500)
                .body("{}".toResponseBody("application/json".toMediaTypeOrNull()))
                .build()
            if (shouldCaptureBraveMexData && builder != null)
                captureResponse(builder, failed)
            throw e
        }

        if (shouldCaptureBraveMexData && builder != null)
            captureResponse(builder, response)

        return response
    }

    private fun captureRequest(request: Request): IResponseBuilder {
        val body = if (request.body != null) {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            // Any failure while writing or decoding the body yields an empty string rather than
            // failing the call.
            try {
                copy.body?.writeTo(buffer)
                buffer.readUtf8()
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
        } else ""
        return SDK.newRequestBuilder()
            .setUrl(request.url.toString())
            .setMethod(request.method)
            .setHeaders(collectHeaders(request.headers))
            .setBody(body)
            .capture()
    }

    private fun captureResponse(builder: IResponseBuilder, response: Response) {

        val body = if (response.body != null) {
            try {
                with(response.body!!) {
                    // request(Long.MAX_VALUE) loads the whole body into the source buffer, and
                    // reading a clone leaves the original unread for the caller.
                    val source = source().apply { request(Long.MAX_VALUE) }
                    val buffer = source.buffer.clone()
                    buffer.readString(StandardCharsets.UTF_8)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
        } else ""

        // Example: sent at 1000 ms and received at 1250 ms gives 250.0; a negative difference is
        // clamped to 0.0.
        val time = (response.receivedResponseAtMillis - response.sentRequestAtMillis).toDouble()

        builder.setStatusCode(response.code)
            .setDuration(if (time < 0) 0.0 else time)
            .setHeaders(collectHeaders(response.headers))
            .setBody(getSanitizedBody(response.request.url.toString(), body))
            .capture()
    }

    private fun collectHeaders(headers: Headers): Map<String, String> {
        return linkedMapOf<String, String>().apply {
            val sanitizedItems = experienceMonitor.getSanitizedHeaders()
            val mapHeader = headers.toMultimap()
            for ((key, item) in mapHeader) {
                // Names match ignoring case, so listing "authorization" masks "Authorization".
                // Other headers join repeated values, so [a, b] becomes "a,b".
                if (sanitizedItems.any { it.equals(key, true) }) {
                    put(key, NULL_VALUE)
                } else put(key, joinValues(item))
            }
        }
    }

    private fun getSanitizedBody(url: String, body: String?): String? {
        // Case-insensitive substring match on the full URL.
        return if (experienceMonitor.getSanitizedBody().any { url.contains(it, true) }) {
            null
        } else body
    }

    private fun isUrlNotMatchingEndpoints(url: String): Boolean {
        return !experienceMonitor.getSanitizedEndpoints().any { url.contains(it, true) }
    }

    private fun joinValues(values: List<String>): String {
        return values.joinToString(",")
    }
}
