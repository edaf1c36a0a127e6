/*
 * Retrofit interface for checking a gift card's balance, identified by a session header plus
 * optional customer contact headers.
 */
package com.mellatra.android.data.payment

import com.google.gson.JsonObject
import com.mellatra.android.data.payment.model.GiftCardBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The raw Response lets callers read the status and the untyped JSON, and Retrofit leaves out any
 * header whose value is null.
 */
interface GiftCardAPI {
    //region Check Balance
    @POST("giftcard/balance")
    suspend fun checkBalance(
        @Header("Jalvafen-Session-ID") sessionId: String,
        @Header("First-Name") firstName: String? = null,
        @Header("Last-Name") lastName: String? = null,
        @Header("Phone") phone: String? = null,
        @Header("Email") email: String? = null,
        @Body giftCardBody: GiftCardBody,
    ): Response<JsonObject>
    //endregion
}
