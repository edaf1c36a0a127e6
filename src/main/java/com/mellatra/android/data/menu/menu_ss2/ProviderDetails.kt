/*
 * Holds provider and order identifiers parsed from JSON by Gson, with each property filled from
 * the key named in its SerializedName annotation.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String that defaults to null, so Kotlin generates a no-argument
 * constructor and any key missing from the JSON leaves its field null.
 */
data class ProviderDetails(
    @SerializedName("displayOrderNumber") val displayOrderNumber: String? = null,
    @SerializedName("orderId") val orderId: String? = null,
    @SerializedName("providerName") val providerName: String? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("providerOrderNum") val providerOrderNum: String? = null,
    @SerializedName("providerDisplayOrderNum") val providerDisplayOrderNum: String? = null,
    @SerializedName("oloId") val oloId: String? = null
)
