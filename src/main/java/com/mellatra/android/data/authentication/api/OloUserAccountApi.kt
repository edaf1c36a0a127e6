package com.mellatra.android.data.authentication.api

import com.mellatra.android.data.authentication.model.OloAuthenticationContactInfoRequest
import com.mellatra.android.data.authentication.model.OloAuthenticationRequest
import com.mellatra.android.data.authentication.model.OloAuthenticationResponse
import com.mellatra.android.data.authentication.model.OloUserContactDetailsResponse
import com.mellatra.android.data.authentication.model.UpdateOloContactDetailsRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The customer's account at the ordering provider, through the older ordering proxy. Paths are
 * relative to the proxy's base URL.
 */
interface OloUserAccountApi {
    /**
     * Gets the provider account of the signed-in customer, creating it when there is none.
     */
    @POST("users/getorcreate")
    suspend fun getOrCreateOloUser(
        @Body oloAuthenticationRequest: OloAuthenticationRequest
    ): OloAuthenticationResponse

    /**
     * Same endpoint as getOrCreateOloUser; the body also carries the contact details for checkout.
     */
    @POST("users/getorcreate")
    suspend fun updateOloCheckoutContactDetails(
        @Body oloAuthenticationContactInfoRequest: OloAuthenticationContactInfoRequest
    ): OloAuthenticationResponse

    @GET("users/{authtoken}/contactdetails")
    suspend fun getOloContactDetails(
        @Path("authtoken") oloAuthToken: String?
    ): OloUserContactDetailsResponse

    @PUT("users/{authtoken}/contactdetails")
    suspend fun updateOloContactDetails(
        @Path("authtoken") oloAuthToken: String?,
        @Body updateOloContactDetailsRequest: UpdateOloContactDetailsRequest
    ): OloUserContactDetailsResponse
}
