/*
 * Converts deserialized location lists into the app's domain Location objects and pulls location
 * ids out of them. mapLocationSS2ToLocation drives the work. For each visible location it calls
 * the helpers below for flags, channels, handoff modes, hours, delivery fees and tipping, and
 * joins in time slots found by location id in a separate list. Most helpers turn missing values
 * into false, zero or empty lists, while absent hours and handoff modes stay null.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.location.AvailableTimeSlots
import com.mellatra.android.data.location.Channels
import com.mellatra.android.data.location.DeliveryTier
import com.mellatra.android.data.location.LocationFlags
import com.mellatra.android.data.location.LocationHours
import com.mellatra.android.data.location.LocationHoursDetail
import com.mellatra.android.data.location.LocationHoursRange
import com.mellatra.android.data.location.LocationListResponse
import com.mellatra.android.data.location.model.availableTimeSlotsSS2.Locations
import java.io.Serializable

/**
 * Gson target for the locations array, null when the key is absent.
 */
data class LocationInfo(
    @SerializedName("locations")
    val locations: List<Location>?,
) : Serializable

/**
 * A location is kept only when its flags say isVisibleForCustomer is exactly true. A null entry,
 * missing configurations or a null or false flag drops it. Survivors keep their order and are
 * wrapped in LocationListResponse.
 */
fun List<Location?>.mapLocationSS2ToLocation(availableTimeSlotsSS2: List<Locations>?): LocationListResponse {
    return this.mapNotNull { location ->
        val configurations = location?.configurations
        val flags = configurations?.flags
        val parameters = configurations?.parameters

        if (location != null && flags?.isVisibleForCustomer == true) {
            location.run {
                // The domain class is written with its full name because this package's own
                // Location shadows it. Zip keeps the text before a hyphen and parses it, so
                // "12345-6789" gives 12345, "02134" gives 2134, and non-numeric text gives null.
                // Pickup prep duration falls back to 0 when parameters are absent.
                com.mellatra.android.data.location.Location(
                    locationId = locationId,
                    ssmaId = ssmaId,
                    oloId = oloId,
                    name = name,
                    streetAddress = streetAddress,
                    state = state,
                    city = city,
                    zip = zip?.substringBefore('-')?.toIntOrNull(),
                    latitude = latitude,
                    longitude = longitude,
                    regionId = regionId,
                    timezone = timezone,
                    phone = phone,
                    orderConfirmationMessage = orderConfirmationMessage,
                    timeslotLengthMinutes = timeslotLengthMinutes,
                    availableTimeslots = getAvailableTimeSlotsForLocation(
                        availableTimeSlotsSS2,
                        location.locationId
                    ),
                    flags = flags.getLocationFlags(location.tipping),
                    handoffModes = parameters?.handoffModes?.getHandOffModes(),
                    channels = flags.getChannels(),
                    hours = location.hours?.getLocationHours(),
                    deliveryFeeTiers = location.deliveryFees.mapToDeliveryTiers(),
                    distance = location.distance,
                    pickupPrepDuration = parameters?.pickupPrepDurationSeconds ?: 0,
                    tippingMessage = location.tipping?.message

                )
            }
        } else {
            null
        }
    }.let { LocationListResponse(it) }
}

/**
 * Maps all seven handoff modes one to one; a mode missing from the answer stays null.
 */
fun HandoffModes.getHandOffModes() = com.mellatra.android.data.location.HandoffModes(
    curbside = this.curbside.toDomain(),
    delivery = this.delivery.toDomain(),
    dinein = this.dinein.toDomain(),
    drivethru = this.drivethru.toDomain(),
    driveUp = this.driveup.toDomain(),
    pickup = this.pickup.toDomain(),
    walkUp = this.walkup.toDomain(),
)

/**
 * A missing mode maps to null. A missing phone number or message becomes an empty string, and a
 * missing default marker becomes false.
 */
fun HandoffMode?.toDomain() = if (this == null) null else com.mellatra.android.data.location.HandoffMode(
    isAvailable = this.isAvailable,
    phoneNumber = this.phoneNumber ?: "",
    customMessage = this.customMessage ?: "",
    isDefault = this.isDefault ?: false,
)

/**
 * Only the Android, iOS and web availability come from the flags, each false when missing. All
 * five gift card fields are fixed to false.
 */
fun Flags?.getChannels(): Channels = Channels(
    isAndroidAvailable = this?.isAndroidAvailable ?: false,
    isIosAvailable = this?.isIosAvailable ?: false,
    isWebAvailable = this?.isWebAvailable ?: false,
    isAndroidGiftCardPurchaseAvailable = false,
    isIosGiftCardPurchaseAvailable = false,
    isIosGiftCardRedemptionAvailable = false,
    isWebGiftCardPurchaseAvailable = false,
    isWebGiftCardRedemptionAvailable = false
)

/**
 * Always builds exactly one detail entry. Its handoff mode becomes a one-item list, or an empty
 * list when null. Null ranges are skipped, so [null, r] gives one range, and a null range list
 * gives none.
 */
fun Hours.getLocationHours(): LocationHours =
    LocationHours(
        listOf(
            LocationHoursDetail(
                handoffModes = listOfNotNull(
                    this.handoffMode,
                ),
                ranges = this.ranges?.mapNotNull { range ->
                    range?.let {
                        LocationHoursRange(
                            end = it.end,
                            start = it.start,
                            weekday = it.weekday,
                        )
                    }
                } ?: listOf(),
            )
        )
    )


/**
 * A null list gives no tiers, and null entries are skipped, so [null, f] gives one tier. Amount,
 * fee type and subtotal minimum are copied unchanged.
 */
fun List<DeliveryFee?>?.mapToDeliveryTiers(): List<DeliveryTier> {
    return this?.mapNotNull { fee ->
        fee?.let {
            DeliveryTier(
                amount = it.amount,
                feeType = it.feeType,
                subtotalMinimum = it.subtotalMinimum
            )
        }
    } ?: emptyList()
}

/**
 * A missing flag counts as false; no location here is a demo. Tipping needs both the store and the
 * Android flag.
 */
fun Flags?.getLocationFlags(tipping: Tipping?): LocationFlags = LocationFlags(
    isAvailable = this?.isAvailable ?: false,
    isOnlineOrderingAvailable = this?.isOnlineOrderingAvailable ?: false,
    isAsapOrderingAvailable = this?.isAsapOrderingAvailable ?: false,
    isOrderAheadAvailable = this?.isMobileOrderAheadAvailable ?: false,
    isDemo = false,
    isAndroidTippingEnabled = tipping?.isAndroidTippingEnabled(this?.isStoreTippingAvailable) ?: false,
    isHighConfusionShack = this?.isHighConfusionShack ?: false,
    isAndroidGiftCardRedemptionEnabled = this?.isAndroidGiftCardRedemptionEnabled ?: false,
)

/**
 * Uses the first entry whose locationId equals the given one. Because this is plain equality, a
 * null id matches the first entry whose id is also null.
 */
fun getAvailableTimeSlotsForLocation(
    locations: List<Locations>?,
    locationId: String?
): List<AvailableTimeSlots> {
    val timeSlots = locations?.find { it.locationId == locationId }
    // Each timeslot value becomes one startDate, in list order. A null timeslots list also gives
    // an empty list.
    return timeSlots?.timeslots?.map {
        // julianTime is always 0, and no match gives an empty list.
        AvailableTimeSlots(
            startDate = it,
            julianTime = 0
        )
    } ?: listOf()
}

/**
 * Keeps locations whose flags exist, whose isAsapOrderingAvailable is exactly false and whose
 * isVisibleForCustomer is exactly true. A null value on either test excludes the location, and a
 * null id is dropped from the result.
 */
fun List<Location?>.getAsapAvailableLocationIds(): List<String> {
    return this.filter {
        val flags = it?.configurations?.flags

        flags != null && flags.isAsapOrderingAvailable == false && flags.isVisibleForCustomer == true
    }.mapNotNull { it?.locationId }
}

/**
 * Null counts as false on both sides, so (true, null) gives false.
 */
fun Tipping.isAndroidTippingEnabled(isStoreTippingAvailable: Boolean?) =
    (isStoreTippingAvailable == true) && (this.isAndroidEnabled == true)
