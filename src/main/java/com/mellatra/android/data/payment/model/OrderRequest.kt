/*
 * Order request body that nests wallet details under the "walletDetails" JSON key.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class OrderRequest(@SerializedName("walletDetails") val walletDetails: WalletDetailsRequest)
