/*
 * Declares suspend Retrofit endpoints for the user account: reading the current user, patching a
 * profile by ID and creating a profile. Each returns the server's UserData, and Retrofit throws on
 * a non-2xx response.
 */
package com.mellatra.android.data.authentication.api

import com.mellatra.android.data.authentication.model.CreateSSMAUserRequest
import com.mellatra.android.data.authentication.model.UpdateUserRequest
import com.mellatra.android.data.authentication.model.UserData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface UserAccountApi {

    @GET("me/")
    suspend fun getUserData(): UserData

    /**
     * Retrofit refuses a null userID when it builds this URL, so callers must pass a real ID.
     */
    @PATCH("userprofiles/{id}")
    suspend fun userProfileUpdate(
        @Path("id") userID: Int?,
        @Body userUpdateBody: UpdateUserRequest
    ): UserData

    /**
     * The Jalvafen session ID goes as a header, separate from the request body.
     */
    @POST("userprofiles/")
    suspend fun createSSMAUser(
        @Header("Jalvafen-Session-ID") sessionId: String,
        @Body createSSMAUserBody: CreateSSMAUserRequest
    ): UserData
}
