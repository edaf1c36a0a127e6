/*
 * Wraps a nullable auth token, read from the JSON key authToken.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

data class ProviderDetails(
    @SerializedName("authToken")
    val authToken: String? = null
) : java.io.Serializable
