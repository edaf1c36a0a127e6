package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

/**
 * Request model for adding details to wallet.
 */
data class WalletDetailsRequest(
    @SerializedName("sessionKey")
    val sessionKey: String,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("nameOnCard")
    val nameOnCard: String,
    @SerializedName("paymentKey")
    val paymentKey: String,
    @SerializedName("billingAddress")
    val billingAddress: BillingAddress,
    @SerializedName("isPreferred")
    val isPreferred: Boolean,
    @SerializedName("addToWallet")
    val addToWallet: Boolean = false
)
