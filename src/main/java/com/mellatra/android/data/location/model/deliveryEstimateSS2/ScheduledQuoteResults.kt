/*
 * Describes one scheduled delivery window by its start and end, with the quotes offered in it.
 */
package com.mellatra.android.data.location.model.deliveryEstimateSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ScheduledQuoteResults(
    @SerializedName("start") val start: Long,
    @SerializedName("end") val end: Long,
    @SerializedName("results") val results: List<AsapQuoteResults>,
):Serializable
