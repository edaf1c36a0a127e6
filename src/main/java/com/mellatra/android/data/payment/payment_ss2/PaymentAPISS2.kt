/*
 * Declares Retrofit suspend endpoints for a card wallet, gift card balance checks and a payment
 * session under v3/payment. Calls that return a plain model throw on a non-2xx status. Calls that
 * return Response leave the status for the caller to inspect. Contact headers default to null, and
 * Retrofit leaves null headers out of the request.
 */
package com.mellatra.android.data.payment.payment_ss2

import com.google.gson.JsonObject
import com.mellatra.android.data.payment.model.AddCreditCardTokenRequestBodySS2
import com.mellatra.android.data.payment.model.CreditCardBodySS2
import com.mellatra.android.data.payment.model.CreditCardListResponseSS2
import com.mellatra.android.data.payment.model.CreditCardSS2
import com.mellatra.android.data.payment.model.GiftCardBodySS2
import com.mellatra.android.data.payment.model.HPCSessionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface PaymentAPISS2 {
    /**
     * Sends a POST with no body to the same path that addCreditCardToken posts to, so only the
     * body and headers tell the two calls apart.
     */
    @POST("v3/payment/wallet")
    suspend fun getCreditCards(): CreditCardListResponseSS2

    @POST("v3/payment/wallet")
    suspend fun addCreditCardToken(
        @Header("Jalvafen-Session-ID") jalvafenSessionId: String? = null,
        @Header("First-Name") firstName: String? = null,
        @Header("Last-Name") lastName: String? = null,
        @Header("Phone") phone: String? = null,
        @Header("Email") email: String? = null,
        @Body addCreditCardTokenRequestBody: AddCreditCardTokenRequestBodySS2
    ): Response<JsonObject>

    @PUT("v3/payment/wallet/{cardToken}")
    suspend fun updateCard(
        @Path("cardToken") cardToken: String,
        @Body creditCardBodySS2: CreditCardBodySS2
    ): CreditCardSS2

    /**
     * Returns Response<Unit>, so a failed delete shows up as a status code rather than an
     * exception.
     */
    @DELETE("v3/payment/wallet/{cardToken}")
    suspend fun deleteCard(
        @Path("cardToken") cardToken: String
    ): Response<Unit>

    /**
     * Unlike addCreditCardToken, this call requires the session header.
     */
    @POST("v3/payment/balance")
    suspend fun checkBalance(
        @Header("Jalvafen-Session-ID") sessionId: String,
        @Header("First-Name") firstName: String? = null,
        @Header("Last-Name") lastName: String? = null,
        @Header("Phone") phone: String? = null,
        @Header("Email") email: String? = null,
        @Body giftCardBody: GiftCardBodySS2
    ): Response<JsonObject>

    @POST("v3/payment")
    suspend fun getHPCSession(@Body body: JsonObject): HPCSessionResponse
}
