/*
 * Checks the wrapped API call together with getApiErrorMessage, by rebuilding the two mappings a
 * repository applies. asResult and asUiResult run a suspending block through the wrapper under
 * runBlocking and turn any thrown Exception into an Error, keeping either the exception itself or
 * the text chosen for it. httpError builds a Retrofit HttpException from a status code and a JSON
 * body. The tests pass a value through, then HTTP failures with two body shapes and an empty body,
 * then non-HTTP failures with and without a message.
 */
package com.mellatra.android.util

import android.app.Application
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * A repository wraps each call in safeApiCallWithCrashlyticsAndEndpointLogging and maps the
 * outcome: the value to Success, a failure to Error with the exception (Result) or with the text
 * getApiErrorMessage gives (UIResult).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SafeApiCallTest {

    /**
     * Catches Exception, so whatever the wrapper rethrows lands in Result.Error as the same
     * instance, which the assertSame checks rely on.
     */
    private fun <T> asResult(call: suspend () -> T): Result<T> = runBlocking {
        try {
            Result.Success(safeApiCallWithCrashlyticsAndEndpointLogging { call() })
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Error here carries only text; per the cases below getApiErrorMessage picks
     * error.displayMessage, a top-level message, the exception's own message, or
     * GENERIC_API_ERROR_MESSAGE.
     */
    private fun <T> asUiResult(call: suspend () -> T): UIResult<T> = runBlocking {
        try {
            UIResult.Success(safeApiCallWithCrashlyticsAndEndpointLogging { call() })
        } catch (e: Exception) {
            UIResult.Error(getApiErrorMessage(e))
        }
    }

    /**
     * Response.error rejects codes below 400; the body given here is what the message lookup
     * parses.
     */
    private fun httpError(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun successIsPassedOn() {
        assertEquals(Result.Success(listOf("Burger")), asResult { listOf("Burger") })
        assertEquals(UIResult.Success(3), asUiResult { 3 })
    }

    @Test
    fun httpErrorIsPassedOnWithTheServerMessage() {
        // Nested shape: the text sits at error.displayMessage, next to status and errorCode.
        val error = httpError(400, """{"status":400,"error":{"displayMessage":"The store is closed","errorCode":"CLOSED"}}""")
        assertSame(error, (asResult<String> { throw error } as Result.Error).exception)

        assertEquals(
            UIResult.Error("The store is closed"),
            asUiResult<String> { throw httpError(400, """{"status":400,"error":{"displayMessage":"The store is closed","errorCode":"CLOSED"}}""") },
        )
        // Flat shape: the text is the top-level message field; the other fields are ignored.
        assertEquals(UIResult.Error("Item is not available"), asUiResult<String> { throw httpError(422, """{"code":1,"message":"Item is not available","num":211}""") })
        // An empty body gives nothing to read, so the generic message is used.
        assertEquals(UIResult.Error(GENERIC_API_ERROR_MESSAGE), asUiResult<String> { throw httpError(500, "") })
    }

    @Test
    fun otherFailuresArePassedOnWithTheirOwnMessage() {
        val error = IOException("timeout")
        assertSame(error, (asResult<String> { throw error } as Result.Error).exception)
        // A non-HTTP exception's own message is passed on unchanged.
        assertEquals(UIResult.Error("timeout"), asUiResult<String> { throw IOException("timeout") })
        // IllegalStateException() has a null message, so the generic text is used instead.
        assertEquals(UIResult.Error(GENERIC_API_ERROR_MESSAGE), asUiResult<String> { throw IllegalStateException() })
    }
}
