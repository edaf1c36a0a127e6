/*
 * Retrofit interface with two POST calls to one partner-token path: one sends an authentication
 * request, the other sends checkout contact details, and both decode an OloAuthenticationResponse.
 */
package com.mellatra.android.data.authentication.api

import com.mellatra.android.data.authentication.model.ss2.OloAuthenticationContactInfoRequest
import com.mellatra.android.data.authentication.model.ss2.OloAuthenticationRequest
import com.mellatra.android.data.authentication.model.ss2.OloAuthenticationResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface OloUserAccountApiSS2 {

    /**
     * A leading slash makes Retrofit resolve this path from the base URL's host root and drop any
     * path segments in the base URL.
     */
    @POST("/v3/customers/partners/tokens")
    suspend fun getOrCreateOloUserSS2(
        @Body oloAuthenticationRequest: OloAuthenticationRequest
    ): OloAuthenticationResponse

    @POST("/v3/customers/partners/tokens")
    suspend fun updateOloCheckoutContactDetails(
        @Body oloAuthenticationContactInfoRequest: OloAuthenticationContactInfoRequest
    ): OloAuthenticationResponse
}
