/*
 * Payload for adding a card token; sessionToken and nickname may be null, and addToWallet defaults
 * to true.
 */
package com.mellatra.android.data.payment.model

data class AddCreditCardTokenRequestBody(
    val sessionToken: String? = null,
    val sessionKey: String,
    val paymentKey: String,
    val isPreferred: Boolean,
    val nameOnCard: String,
    val billingAddress: BillingAddress,
    val addToWallet: Boolean = true,
    val nickname: String? = null
)
