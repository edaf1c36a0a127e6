package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.location.model.LocationOrderingStatus
import java.io.Serializable
import java.time.DateTimeException
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * A store the user can order from: its address, flags, handoff modes, opening hours, delivery fee
 * tiers and the pick-up time slots it currently offers. pickupPrepDuration is the time (seconds)
 * the store needs to prepare an ASAP pick-up order.
 */
data class Location(
    @SerializedName("locationId") val locationId: String? = null,
    @SerializedName("ssmaId") val ssmaId: Int? = null,
    @SerializedName("oloId") val oloId: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("streetAddress") val streetAddress: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("zip") val zip: Int? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("regionId") val regionId: String? = null,
    @SerializedName("timezone") val timezone: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("orderConfirmationMessage") val orderConfirmationMessage: String? = null,
    @SerializedName("timeslotLengthMinutes") val timeslotLengthMinutes: Int? = null,
    @SerializedName("availableTimeslots") val availableTimeslots: List<AvailableTimeSlots>? = null,
    @SerializedName("flags") val flags: LocationFlags = LocationFlags(
        isAvailable = false,
        isOnlineOrderingAvailable = false,
        isAsapOrderingAvailable = false,
        isOrderAheadAvailable = false,
        isDemo = false,
        isAndroidTippingEnabled = false,
        isHighConfusionShack = false,
        isAndroidGiftCardRedemptionEnabled = false,
    ),
    @SerializedName("handoffModes") val handoffModes: HandoffModes? = null,
    @SerializedName("channels") val channels: Channels? = null,
    @SerializedName("hours") val hours: LocationHours? = null,
    @SerializedName("deliveryFees") val deliveryFeeTiers: List<DeliveryTier>? = null,
    @SerializedName("distance") val distance: Double? = null,
    @SerializedName("pickupPrepDurationSeconds") val pickupPrepDuration: Int = 0,
    @SerializedName("tippingMessage") val tippingMessage: String? = null,
) : Serializable {

    /**
     * The location's time zone; the device's when the location has none or an unknown one.
     */
    val zoneId: ZoneId
        get() = timezone?.let {
            try {
                ZoneId.of(it)
            } catch (e: DateTimeException) {
                null
            }
        } ?: ZoneId.systemDefault()

    /**
     * Whether the location takes orders now:
     * - TEMPORARILY_CLOSED when the location is not available at all,
     * - ONLINE_ORDERING_UNAVAILABLE when it takes no online orders, or when it is within its hours
     *   but offers neither ASAP ordering nor a time slot,
     * - CLOSED outside its hours,
     * - OPEN otherwise.
     */
    val orderingStatus: LocationOrderingStatus
        get() = when {
            !flags.isAvailable -> LocationOrderingStatus.TEMPORARILY_CLOSED
            !flags.isOnlineOrderingAvailable -> LocationOrderingStatus.ONLINE_ORDERING_UNAVAILABLE
            !isWithinHours(ZonedDateTime.now(zoneId)) -> LocationOrderingStatus.CLOSED
            !flags.isAsapOrderingAvailable && availableTimeslots.isNullOrEmpty() ->
                LocationOrderingStatus.ONLINE_ORDERING_UNAVAILABLE
            else -> LocationOrderingStatus.OPEN
        }

    fun isOpen(): Boolean = orderingStatus == LocationOrderingStatus.OPEN

    /**
     * True when the time falls in one of the day's opening ranges (a range whose end is not after
     * its start runs past midnight). A location that gives no hours counts as open.
     */
    private fun isWithinHours(now: ZonedDateTime): Boolean {
        val ranges = hours?.base.orEmpty().flatMap { it.ranges.orEmpty() }
        if (ranges.isEmpty()) return true
        val time = now.toLocalTime()
        val today = now.dayOfWeek
        val yesterday = today.minus(1)
        return ranges.any { range ->
            val start = parseTime(range.start) ?: return@any false
            val end = parseTime(range.end) ?: return@any false
            val day = range.weekday.trim().take(3)
            when {
                start < end -> day.equals(today.name.take(3), ignoreCase = true) && time >= start && time <= end
                else -> (day.equals(today.name.take(3), ignoreCase = true) && time >= start) ||
                    (day.equals(yesterday.name.take(3), ignoreCase = true) && time <= end)
            }
        }
    }

    private fun parseTime(value: String?): LocalTime? {
        val match = value?.let { TIME.find(it) } ?: return null
        val hour = match.groupValues[1].toInt()
        val minute = match.groupValues[2].toInt()
        return if (hour in 0..23 && minute in 0..59) LocalTime.of(hour, minute) else null
    }

    companion object {
        private val TIME = Regex("(\\d{1,2}):(\\d{2})")
    }
}
