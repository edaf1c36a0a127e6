/*
 * Second version of the account calls under v3/customers. Header names differ only in case, which
 * HTTP ignores. Sign-in or sign-up sends no body. The two OTP updates add an operation query
 * parameter so the server can tell them apart from the plain profile update.
 */
package com.mellatra.android.data.authentication.api

import com.mellatra.android.data.authentication.model.ss2.ProfileUpdateBody
import com.mellatra.android.data.authentication.model.ss2.ProfileUpdateBodySendOtp
import com.mellatra.android.data.authentication.model.ss2.ProfileUpdateBodyVerifyOtp
import com.mellatra.android.data.authentication.model.ss2.UserAuthData
import com.mellatra.android.data.location.model.locationSS2.DeliveryRecentAddressResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface UserAuthApiSS2 {

    @GET("v3/customers/address")
    suspend fun deliveryRecentAddress(
        @Query("addressType") addressType: String,
        @Query("isDefault") isDefault: Boolean
    ): DeliveryRecentAddressResponse?

    @GET("v3/customers")
    suspend fun getAuthenticatedUsersProfileData(
        @Header("Jalvafen-Session-Id") jalvafenSessionId: String? = null
    ): UserAuthData

    @POST("v3/customers")
    suspend fun signInOrSignupAuthUser(
        @Header("Jalvafen-Session-Id") jalvafenSessionId: String? = null
    ): UserAuthData

    @PATCH("v3/customers")
    suspend fun updateUserProfile(@Body body: ProfileUpdateBody): UserAuthData

    /**
     * Kotlin callers that omit operation send SEND_OTP; the verify call below defaults to
     * VERIFY_OTP on the same path.
     */
    @PATCH("v3/customers")
    suspend fun updateUserProfileSendOtp(
        @Query("operation") operation: String = "SEND_OTP",
        @Body body: ProfileUpdateBodySendOtp
    ): UserAuthData

    @PATCH("v3/customers")
    suspend fun updateUserProfileVerifyOtp(
        @Query("operation") operation: String = "VERIFY_OTP",
        @Body body: ProfileUpdateBodyVerifyOtp
    ): UserAuthData
}
