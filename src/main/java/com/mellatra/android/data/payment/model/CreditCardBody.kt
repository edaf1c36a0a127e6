/*
 * Describes a credit card as a Gson payload with number, CVV, expiry, holder name, billing address
 * and flags for CVV and address checks; each field maps to the JSON key in its annotation.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

/**
 * Expiry year and month are strings, sent exactly as given.
 */
data class CreditCardBody(
    @SerializedName("cardNumber")
    val cardNumber: String,
    @SerializedName("cvvVerificationRequired")
    val cvvVerificationRequired: Boolean,
    @SerializedName("avsVerificationRequired")
    val avsVerificationRequired: Boolean,
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("isPreferred")
    val isPreferred: Boolean,
    @SerializedName("expiryYear")
    val expiryYear: String,
    @SerializedName("expiryMonth")
    val expiryMonth: String,
    @SerializedName("nameOnCard")
    val nameOnCard: String,
    @SerializedName("cvv")
    val cvv: String,
    @SerializedName("billingAddress")
    val billingAddress: BillingAddress,
)
