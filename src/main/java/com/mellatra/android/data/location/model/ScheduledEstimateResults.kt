package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

/**
 * A scheduled delivery window (epoch milliseconds) and the quotes for it.
 */
data class ScheduledEstimateResults(
    @SerializedName("start") val start: Long,
    @SerializedName("end") val end: Long,
    @SerializedName("results") val results: List<EstimateResults>,
)
