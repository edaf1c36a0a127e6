/*
 * Retrofit endpoint that posts an export request and returns the raw body unparsed; Retrofit sends
 * Authorization only when the caller passes a value.
 */
package com.mellatra.android.data.braze

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface BrazeApi {

    @POST("users/export/ids")
    suspend fun getUserCustomAttributes(
        @Header("Content-Type") contentType: String? = "application/json",
        @Header("Authorization") authorization: String? = null,
        @Body customAttributeRequestBody: CustomAttributeRequestBody
    ): ResponseBody?

}
