/*
 * Carries a provider name and auth token as JSON; unlike ProviderDetails, neither value may be
 * null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

data class ProviderDetailsBody(
    @SerializedName("providerName")
    val providerName: String,

    @SerializedName("authToken")
    val authToken: String
) : java.io.Serializable
