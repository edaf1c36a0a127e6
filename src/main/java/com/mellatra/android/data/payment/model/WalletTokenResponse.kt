/*
 * Gson wrapper that maps the JSON "result" object onto a WalletTokenResult.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class WalletTokenResponse(
    @SerializedName("result")
    val result: WalletTokenResult
)
