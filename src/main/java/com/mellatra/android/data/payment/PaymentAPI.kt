/*
 * Retrofit interface for the payment back end that opens a hosted payment session, registers card
 * tokens and exchanges a transient id for a wallet token. It also lists, updates and deletes saved
 * wallet cards, where each wallet call sends the user's access-token header and picks a card by
 * its token in the path.
 */
package com.mellatra.android.data.payment

import com.google.gson.JsonObject
import com.mellatra.android.data.payment.model.AddCreditCardTokenRequestBody
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.payment.model.CreditCardBody
import com.mellatra.android.data.payment.model.CreditCardListResponse
import com.mellatra.android.data.payment.model.HPCSessionResponse
import com.mellatra.android.data.payment.model.TransientId
import com.mellatra.android.data.payment.model.WalletTokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface PaymentAPI {
    /**
     * The response type is returned directly, so a non-2xx status throws instead of returning.
     */
    @GET("payment/hpc/init-app")
    suspend fun getHPCSession(): HPCSessionResponse

    /**
     * This call returns the raw Response so the caller can check the status, and any contact
     * header left null is not sent.
     */
    @POST("payment/hpc/add-card-token")
    suspend fun addCreditCardToken(
        @Header("Jalvafen-Session-ID") jalvafenSessionId: String? = null,
        @Header("First-Name") firstName: String? = null,
        @Header("Last-Name") lastName: String? = null,
        @Header("Phone") phone: String? = null,
        @Header("Email") email: String? = null,
        @Body addCreditCardTokenRequestBody: AddCreditCardTokenRequestBody
    ): Response<JsonObject>

    @POST("payment/session")
    suspend fun getWalletToken(
        @Body transientId: TransientId
    ): WalletTokenResponse

    @GET("payment/wallet")
    suspend fun getCreditCards(@Header("access-token") accessToken: String): CreditCardListResponse

    @PUT("payment/wallet/{cardToken}")
    suspend fun updateCard(
        @Header("access-token") accessToken: String,
        @Path("cardToken") cardToken: String,
        @Body creditCardBody: CreditCardBody
    ): CreditCard

    /**
     * The call uses Response<Unit> because only the status of the delete matters.
     */
    @DELETE("payment/wallet/{cardToken}")
    suspend fun deleteCard(
        @Header("access-token") accessToken: String,
        @Path("cardToken") cardToken: String
    ): Response<Unit>
}
