package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone

/**
 * Either list is null when the response omits it, so callers must check both.
 */
data class DeliveryResult(
    @SerializedName("asap_estimate_results")
    val asapEstimateResults: List<AsapEstimateResults>?,
    @SerializedName("scheduled_estimate_results")
    val scheduledEstimateResults: List<ScheduledEstimateResults>?,
) {
    companion object {

        /**
        * Convert an epoch timestamp (read as milliseconds) to a ZonedDateTime with seconds cleared
        * If no timezone is provided, we'll use the default timezone
         */
        fun convertStringToZonedTime(currentTimeZone: String?, timeInSeconds: Long): ZonedDateTime {
            // An unknown zone id makes ZoneId.of throw rather than fall back.
            val timeZone = currentTimeZone ?: TimeZone.getDefault().id
            // withSecond(0) leaves the nanoseconds alone, so 12:34:56.789 becomes 12:34:00.789.
            return ZonedDateTime
                .ofInstant(Instant.ofEpochMilli(timeInSeconds), ZoneId.of(timeZone))
                .withSecond(0)
        }
    }
}
