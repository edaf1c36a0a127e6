/*
 * Describes the same card payload as CreditCardBody but without the card number, so only the other
 * details and verification flags are serialized.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

/**
 * Nickname defaults to null when left out; every other field must be supplied at construction.
 */
data class CreditCardBodySS2(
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
