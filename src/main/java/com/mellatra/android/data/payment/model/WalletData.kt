/*
 * Lists saved credit cards with an optional total record count that is null when absent.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class WalletData(
    @SerializedName("walletDetails")
    val walletDetails: List<CreditCard>,
    @SerializedName("recordsTotal")
    var recordsTotal: Int? = null
)
