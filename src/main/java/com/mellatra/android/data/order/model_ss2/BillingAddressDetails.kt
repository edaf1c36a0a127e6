/*
 * Gson-mapped billing address reduced to a country and postal code, both nullable.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BillingAddressDetails(
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("postalCode")
    val postalCode: String? = null
): Serializable
