/*
 * Models an order's details read from JSON through Gson, with each property taken from the key
 * named in its @SerializedName, and derives display values from them. Status and handoff strings
 * are compared to the toString of OrderStatus, OrderCustomerStatus and TrayHandoffMode values, so
 * the server's text must equal them. The pickup stage depends on the current clock against
 * dates.kitchenReadyTime, so repeated calls can return different stages. Utensil entries are told
 * apart from real products by flags on each line item.
 */
package com.mellatra.android.data.menu

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.mellatra.android.R
import com.mellatra.android.data.location.PickupTypeDataByDeliveryMode
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.payment.model.GiftCardOrderResult
import com.mellatra.android.presentation.checkout.order.OrderCustomerStatus
import com.mellatra.android.presentation.checkout.order.OrderStatus
import java.io.Serializable
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Implements Serializable, so Java serialization of an instance also needs every nested type held
 * in its fields to be Serializable.
 */
data class OrderDetailsResult(
    @SerializedName("delivery") val delivery: OrderDetailsDelivery?,
    @SerializedName("id") val id: String,
    @SerializedName("channel") val channelName: String,
    @SerializedName("customFields") val customFields: List<OrderStatusCustomField> = listOf(),
    @SerializedName("dates") val dates: OrderDetailsDates,
    @SerializedName("discounts") val discounts: List<OrderDetailsDiscount> = listOf(),
    @SerializedName("fees") val fees: List<OrderDetailsFee> = listOf(),
    @SerializedName("lineItems") val lineItems: List<OrderDetailsLineItem> = listOf(),
    @SerializedName("status") val status: OrderStatuses,
    @SerializedName("timing") val timing: OrderDetailsTiming,
    @SerializedName("total") val total: OrderDetailsTotals,
    @SerializedName("type") val type: OrderDetailsTypes,
    @SerializedName("providerDisplayOrderNum") val providerDisplayOrderNum: String,
    @SerializedName("providerOrderId") val providerOrderId: String,
    @SerializedName("earliestReadyTime") val earliestReadyTime: String,
    @SerializedName("timewanted") val timewanted: String,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("location") val location: Location,
    @SerializedName("giftCards") val giftCards: MutableList<GiftCardOrderResult> = mutableListOf()
) : Serializable {

    /**
     * Maps the vendor handoff string to a title, detail text and icon; a string matching none of
     * the four modes, or null, yields null, and curbside and drive-up share one icon.
     */
    fun displayPickupMode(context: Context) : PickupTypeDataByDeliveryMode? {
        return when (type.vendorHandoffMode) {
            TrayHandoffMode.Curbside.toString() -> {
                PickupTypeDataByDeliveryMode(
                    context.getString(R.string.curbside),
                    context.getString(R.string.curbisde_detail),
                    R.drawable.ic_order_curbside
                )
            }
            TrayHandoffMode.DriveUpWindow.toString() -> {
                PickupTypeDataByDeliveryMode(
                    context.getString(R.string.drive_up),
                    context.getString(R.string.drive_up_detail),
                    R.drawable.ic_order_curbside
                )
            }
            TrayHandoffMode.WalkUpWindow.toString() -> {
                PickupTypeDataByDeliveryMode(
                    context.getString(R.string.walk_up_window),
                    context.getString(R.string.walk_up_window_detail),
                    R.drawable.ic_order_walkup
                )
            }
            TrayHandoffMode.IndoorPickup.toString() -> {
                PickupTypeDataByDeliveryMode(
                    context.getString(R.string.indoor_pick_up),
                    context.getString(R.string.indoor_pick_up_detail),
                    R.drawable.ic_order_indoor
                )
            }
            else -> null
        }
    }

    /**
     * Cancelled and failed orders return at once, before the ready time is parsed; otherwise the
     * stage comes from comparing now with a seven-minute window ending at the kitchen ready time.
     */
    fun getPickupOrderStage(): OrderStatus {
        if(status.order == OrderStatus.CANCELLED.toString()) {
            return OrderStatus.CANCELLED
        }

        if(status.order == OrderStatus.FAILED.toString()) {
            return OrderStatus.FAILED
        }

        // Instant.parse needs an ISO-8601 instant and throws DateTimeParseException on other text.
        val kitchenReadyTime = Instant.parse(dates.kitchenReadyTime)

        // start of preparation
        val kitchenBeginTime = kitchenReadyTime.minus(Duration.of(7, ChronoUnit.MINUTES))

        val currentTime = Instant.now()

        // isAfter is strict: with a ready time of 12:00, now 12:01 gives COMPLETED, exactly 12:00
        // or 11:55 gives IN_PROGRESS, and 11:50 gives SCHEDULED.
        if (currentTime.isAfter(kitchenReadyTime)) {
            return OrderStatus.COMPLETED
        }

        if (currentTime.isAfter(kitchenBeginTime)) {
            return OrderStatus.IN_PROGRESS
        }

        return OrderStatus.SCHEDULED
    }

    /**
     * True when any line item is flagged as a utensil opt-out; an empty list gives false.
     */
    fun orderDeclinedUtensils() =
        lineItems.firstOrNull { it.isUtensilOptOut } != null
    fun orderHasUtensils() =
        lineItems.firstOrNull { it.isUtensilOptIn } != null

    /**
     * Recomputed on every read, dropping utensil entries so only ordered products remain.
     */
    val realLineItems: List<OrderDetailsLineItem>
        get() = lineItems.filter { !it.isUtensilProduct }

    fun isCustomerStatusPending() = status.customer == OrderCustomerStatus.PENDING.toString()

    fun isCustomerStatusReadyForPickup() =
        status.customer == OrderCustomerStatus.READY_FOR_PICKUP.toString()

    /**
     * Subtracts as BigDecimal to avoid binary rounding and formats without an exponent: subtotal
     * 12.5 and discount 2 give 10.5.
     */
    fun getSubtotal() = (total.subtotal.toBigDecimal() - total.discountTotal.toBigDecimal()).toPlainString()
}
