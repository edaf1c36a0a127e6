/*
 * Retrofit endpoint that posts to common/create-session and suspends until the parsed session
 * response arrives.
 */
package com.mellatra.android.data.common

import com.mellatra.android.data.common.model.CreateSessionResponse
import retrofit2.http.POST

interface CommonApi {

    @POST("common/create-session")
    suspend fun createSession(): CreateSessionResponse
}
