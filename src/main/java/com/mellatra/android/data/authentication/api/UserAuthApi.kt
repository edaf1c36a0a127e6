/*
 * Retrofit interface for customer account calls: password change, email verification, saved
 * delivery addresses, profile fetch, sign-in or sign-up, profile updates and token refresh. Paths
 * have no leading slash, so they resolve relative to the configured base URL's path. The three
 * PATCH calls share customers/me and differ only in body type, so the body decides which update
 * the server performs. The session-id header defaults to null, and Retrofit sends no header when
 * its value is null.
 */
package com.mellatra.android.data.authentication.api

import com.mellatra.android.data.authentication.model.Auth0ChangePasswordBody
import com.mellatra.android.data.authentication.model.Auth0ChangePasswordResponse
import com.mellatra.android.data.authentication.model.EmailVerificationBody
import com.mellatra.android.data.authentication.model.EmailVerificationResponse
import com.mellatra.android.data.authentication.model.ProfileUpdateBody
import com.mellatra.android.data.authentication.model.ProfileUpdateBodySendOtp
import com.mellatra.android.data.authentication.model.ProfileUpdateBodyVerifyOtp
import com.mellatra.android.data.authentication.model.UserAuthBody
import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.authentication.model.UserAuthentication
import com.mellatra.android.data.location.model.DeliveryRecentAddressResponse

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface UserAuthApi {

    @POST("changepassword")
    suspend fun changePassword(@Body body: Auth0ChangePasswordBody): Auth0ChangePasswordResponse

    /**
     * The nullable return type lets an empty response body come back as null instead of failing.
     */
    @GET("customers/address")
    suspend fun deliveryRecentAddress(
        @Query("addressType") addressType: String,
        @Query("isDefault") isDefault: Boolean
    ): DeliveryRecentAddressResponse?

    @POST("emailverification")
    suspend fun userEmailVerification(@Body body: EmailVerificationBody): EmailVerificationResponse

    /**
     * The GET and the POST below share customers/me; only the POST carries a UserAuthBody.
     */
    @GET("customers/me")
    suspend fun getAuthenticatedUsersProfileData(
        @Header("jalvafen-session-id") jalvafenSessionId: String? = null
    ): UserAuthData

    @POST("customers/me")
    suspend fun signInOrSignupAuthUser(
        @Header("jalvafen-session-id") jalvafenSessionId: String? = null,
        @Body body: UserAuthBody
    ): UserAuthData

    @PATCH("customers/me")
    suspend fun updateUserProfile(@Body body: ProfileUpdateBody): UserAuthData

    @PATCH("customers/me")
    suspend fun updateUserProfileSendOtp(@Body body: ProfileUpdateBodySendOtp): UserAuthData

    @PATCH("customers/me")
    suspend fun updateUserProfileVerifyOtp(@Body body: ProfileUpdateBodyVerifyOtp): UserAuthData

    /**
     * Sends grant_type and refresh_token as form fields, the shape of an OAuth 2.0 refresh grant,
     * and returns UserAuthentication rather than profile data.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun refreshToken(
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String
    ): UserAuthentication
}
