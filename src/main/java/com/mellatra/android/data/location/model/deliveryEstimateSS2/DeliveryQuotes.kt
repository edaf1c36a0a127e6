/*
 * Holds one provider's ASAP and scheduled quote lists as parsed by Gson.
 */
package com.mellatra.android.data.location.model.deliveryEstimateSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Either list may be null; the mapper passes null through unchanged.
 */
data class  DeliveryQuotes(
    @SerializedName("deliveryProvider") val deliveryProvider: String,
    @SerializedName("asapQuoteResults") val asapQuoteResults: List<AsapQuoteResults>?,
    @SerializedName("scheduledQuoteResults") val scheduledQuoteResults: List<ScheduledQuoteResults>?
): Serializable
