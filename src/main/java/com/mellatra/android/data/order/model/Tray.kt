package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.util.Constants
import java.io.Serializable
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

/**
 * The user's tray (the basket being ordered): its products, prices, coupon, handoff mode, delivery
 * address and times. Times (earliestReadyTime, timeWanted) are local times of the store in the
 * "yyyyMMdd HH:mm" pattern; timeMode is "asap" or "advance". The alternate names accept the
 * all-lowercase keys of the basket JSON. basketId is the id a validation answers with.
 */
data class Tray(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("basketId", alternate = ["basketid"])
    var basketId: String = "",
    @SerializedName("vendorId", alternate = ["vendorid"])
    val vendorId: Int = 0,
    @SerializedName("products")
    val products: List<TrayProduct> = listOf(),
    @SerializedName("subtotal")
    var subtotal: Double = 0.0,
    @SerializedName("total")
    var total: Double = 0.0,
    @SerializedName("tip")
    val tip: Double = 0.0,
    @SerializedName("salesTax", alternate = ["salestax"])
    var salesTax: Double = 0.0,
    @SerializedName("totalFees", alternate = ["totalfees"])
    var totalFees: Double = 0.0,
    @SerializedName("couponDiscount", alternate = ["coupondiscount"])
    val couponDiscount: Double = 0.0,
    @SerializedName("customerHandoffCharge", alternate = ["customerhandoffcharge"])
    var customerHandoffCharge: Double = 0.0,
    @SerializedName("coupon")
    val coupon: Coupon? = null,
    @SerializedName("discount")
    val discount: Double = 0.0,
    @SerializedName("discounts")
    val discounts: List<Discounts> = listOf(),
    @SerializedName("taxes")
    var taxes: List<Taxes> = listOf(),
    @SerializedName("fees")
    var fees: List<Fees> = listOf(),
    @SerializedName("customFields", alternate = ["customfields"])
    val customFields: List<CustomField> = listOf(),
    @SerializedName("deliveryAddress", alternate = ["deliveryaddress"])
    val deliveryAddress: DeliveryAddress? = null,
    @SerializedName("deliveryMode", alternate = ["deliverymode"])
    var deliveryMode: TrayHandoffMode = TrayHandoffMode.IndoorPickup,
    @SerializedName("earliestReadyTime", alternate = ["earliestreadytime"])
    val earliestReadyTime: String = "",
    @SerializedName("timeMode", alternate = ["timemode"])
    var timeMode: String = "",
    @SerializedName("timeWanted", alternate = ["timewanted"])
    val timeWanted: String? = null,
) : Serializable {

    /**
     * The sum of the itemized taxes (salesTax is not added).
     */
    val aggregatedTaxes: Double
        get() = taxes.sumOf { it.tax }

    /**
     * True once the tray is for delivery to an address the user gave.
     */
    fun hasDeliveryLocationBeenSelected(): Boolean =
        deliveryMode == TrayHandoffMode.Delivery && !deliveryAddress?.streetAddress.isNullOrBlank()

    /**
     * Takes the prices a validation of this basket answered with (basket id, subtotal, taxes,
     * fees, handoff charge and total) into this tray.
     */
    fun validateBasket(validatedTray: Tray) {
        basketId = validatedTray.basketId
        subtotal = validatedTray.subtotal
        salesTax = validatedTray.salesTax
        taxes = validatedTray.taxes
        fees = validatedTray.fees
        totalFees = validatedTray.totalFees
        customerHandoffCharge = validatedTray.customerHandoffCharge
        total = validatedTray.total
    }

    /**
     * Makes this an ASAP tray (no time asked for).
     */
    fun setASAP() {
        timeMode = "asap"
    }

    /**
     * The earliest time the store can have the order ready, in the store's zone; now when the
     * tray has no readable earliest time.
     */
    fun getEarliestTimeDate(zoneId: ZoneId): ZonedDateTime =
        parseTrayTime(earliestReadyTime, zoneId) ?: ZonedDateTime.now(zoneId)

    /**
     * The time the user asked for, in the store's zone; null for an ASAP tray or one without a
     * readable wanted time.
     */
    fun getTimeWantedDate(zoneId: ZoneId): ZonedDateTime? =
        if (timeMode == "asap") null else parseTrayTime(timeWanted, zoneId)

    /**
     * The time of day as shown to the user, e.g. "12:30 PM".
     */
    fun getDateTimeAsUserFriendlyTime(dateTime: ZonedDateTime): String = dateTime.format(USER_FRIENDLY_TIME)

    /**
     * The minutes from now until the pick-up: until the wanted time, else until the earliest ready
     * time; "0" when that time has passed.
     */
    fun getPickUpDuration(zoneId: ZoneId): String {
        val pickUp = getTimeWantedDate(zoneId) ?: getEarliestTimeDate(zoneId)
        val minutes = Duration.between(ZonedDateTime.now(zoneId), pickUp).toMinutes()
        return minutes.coerceAtLeast(0).toString()
    }

    companion object {
        /** The tray before any basket exists. */
        val nullTray = Tray()

        private val TRAY_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern(Constants.SS_DATE_FORMAT)
        private val USER_FRIENDLY_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

        // The basket's times are store-local "yyyyMMdd HH:mm"; an ISO date-time with an offset is
        // read too and moved to the store's zone.
        private fun parseTrayTime(value: String?, zoneId: ZoneId): ZonedDateTime? {
            val text = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            return try {
                LocalDateTime.parse(text, TRAY_TIME).atZone(zoneId)
            } catch (e: DateTimeParseException) {
                try {
                    ZonedDateTime.parse(text).withZoneSameInstant(zoneId)
                } catch (e: DateTimeParseException) {
                    null
                }
            }
        }
    }
}
