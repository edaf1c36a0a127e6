/*
 * Wraps the quotes object found under the JSON key "quotes"; it defaults to null when absent.
 */
package com.mellatra.android.data.location.model.deliveryEstimateSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeliveryQuotesData (
    @SerializedName("quotes") val deliveryQuotes: DeliveryQuotes? = null
):Serializable
