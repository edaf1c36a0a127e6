/*
 * Turns an order-details response parsed by Gson into the older order-details model. The entry
 * point unwraps data.order, and mapToSS1OrderDetailsResult hands each nested section to its own
 * extension mapper. Those mappers replace missing strings with "", missing numbers with 0 or 0.0
 * and missing lists with empty lists. Several of them read keyed item lists and pick fixed keys
 * out of them.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.mellatra.android.data.authentication.model.ss2.Metadata
import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.Location
import com.mellatra.android.data.menu.OrderDetailsDates
import com.mellatra.android.data.menu.OrderDetailsDelivery
import com.mellatra.android.data.menu.OrderDetailsDiscount
import com.mellatra.android.data.menu.OrderDetailsFee
import com.mellatra.android.data.menu.OrderDetailsLineItem
import com.mellatra.android.data.menu.OrderDetailsLineItemModifier
import com.mellatra.android.data.menu.OrderDetailsResult
import com.mellatra.android.data.menu.OrderDetailsTiming
import com.mellatra.android.data.menu.OrderDetailsTotals
import com.mellatra.android.data.menu.OrderDetailsTypes
import com.mellatra.android.data.menu.OrderRefundStatus
import com.mellatra.android.data.menu.OrderStatusCustomField
import com.mellatra.android.data.menu.OrderStatuses
import com.mellatra.android.data.payment.model.GiftCardOrderResult
import com.mellatra.android.data.payment.model.GiftCardType
import java.io.Serializable

/**
 * Implements Serializable, so every property type it holds must also be serializable for Java
 * serialization to succeed.
 */
data class OrderDetailsResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("metadata") val metadata: Metadata?,
    @SerializedName("data") val data: OrderDetailsData

): Serializable

/**
 * Passes the mapped order to the older response as its only constructor argument; status, message
 * and metadata are dropped.
 */
fun OrderDetailsResponse.mapToSS1OrderDetailsResponse(): com.mellatra.android.data.menu.OrderDetailsResponse {
    return com.mellatra.android.data.menu.OrderDetailsResponse(
        data.order.mapToSS1OrderDetailsResult()
    )
}

/**
 * Null scalar fields become "", and the whole delivery object is null when
 * handoffModeDetails.delivery is null. Totals come from pricingDetails.totalPrice.totalRecords.
 */
fun Order.mapToSS1OrderDetailsResult(): OrderDetailsResult {
    return OrderDetailsResult(
        id = id ?: "",
        channelName = channel ?: "",
        customFields = customFields.mapToSS1CustomFields(),
        location = locationDetails.mapToSS1LocationDetails(),
        providerDisplayOrderNum = providerDetails.providerDisplayOrderNum ?: "",
        providerOrderId = providerDetails.orderId ?: "",
        dates = dates.mapToSS1Dates(),
        discounts = discounts.mapToSS1Discounts(),
        fees = fees.mapToSS1Fees(),
        lineItems = basket.products.mapToSS1LineItems(),
        status = status.mapToSS1Status(),
        timing = timeMode.mapToSS1Timing(),
        timewanted = trayDetails.timeWanted ?: "",
        total = pricingDetails.totalPrice.totalRecords.mapToSS1OrderDetailsTotals(),
        type = handoffModeDetails.mapToSS1HandoffModeDetails(),
        earliestReadyTime = earliestReadyTime ?: "",
        createdAt = timestamp.createdAt ?: "",
        giftCards = payment.giftCards.mapToSS1GiftCards().toMutableList(),
        delivery = handoffModeDetails.delivery?.let { it.mapToSS1Delivery() }
    )
}

fun com.mellatra.android.data.menu.menu_ss2.LocationDetails.mapToSS1LocationDetails(): Location {
    return Location(locationId ?: "", name ?: "")
}

/**
 * Keeps the list order, and a null label or value becomes "".
 */
fun ArrayList<com.mellatra.android.data.menu.menu_ss2.CustomFields>.mapToSS1CustomFields(): List<OrderStatusCustomField> {
    return map {
        OrderStatusCustomField(
            it.label ?: "",
            it.value ?: ""
        )
    }
}

/**
 * Gathers the date items into a type-to-value map and looks up five fixed types, falling back to
 * "" for any type that is missing. For example, items holding only TIME_PLACED="12:00" give "" for
 * every slot except the second. If a type appears twice, associate keeps the later value.
 */
fun Dates?.mapToSS1Dates(): OrderDetailsDates {
    val items = this?.items?.associate { Pair(it.type, it.value ?: "") } ?: emptyMap()

    return OrderDetailsDates(
        items["READY_TIME"] ?: "",
        items["TIME_PLACED"] ?: "",
        items["READY_TIME_ISO"] ?: "",
        items["TIME_PLACED_ISO"] ?: "",
        items["KITCHEN_READY_TIME"] ?: ""
    )
}

fun Discounts.mapToSS1Discounts(): List<OrderDetailsDiscount> {
    // Each discount keeps its type and has its amount converted with toInt().
    return item.map { OrderDetailsDiscount(it.type, it.amount.toInt()) }
}

/**
 * A null product list yields an empty list, and images is always null. Null option price,
 * description and quantity fall back to 0.0, "" and 0.
 */
fun ArrayList<BasketProducts>?.mapToSS1LineItems(): List<OrderDetailsLineItem> {
    return this?.map {
        OrderDetailsLineItem(
            images = null,
            description = it.description ?: "",
            orderLineItemModifiers = it.selectedOptions.map { selectedOptions ->
                OrderDetailsLineItemModifier(
                    selectedOptions.optionPrice ?: 0.0,
                    selectedOptions.description ?: "",
                    selectedOptions.quantity ?: 0
                )
            },
            quantity = it.quantity ?: 0,
            chainProductId = it.chainProductId ?: 0L,
            unitPrice = it.productPrice ?: 0.0,
            category = it.category ?: "",
            utensilsChoice = it.utensilsChoice
        )
    } ?: emptyList()
}

/**
 * Works like mapToSS1Dates but keeps amounts: an absent type or a null amount gives 0.0. For
 * example, items holding only TOTAL=12.5 and TIP=2.0 fill the second and fourth slots and leave
 * the rest at 0.0.
 */
fun TotalRecords?.mapToSS1OrderDetailsTotals(): OrderDetailsTotals {
    val items = this?.items?.associate { Pair(it.type, it.amount ?: 0.0) } ?: emptyMap()

    return OrderDetailsTotals(
        items["TOTAL_FEES"] ?: 0.0,
        items["TOTAL"] ?: 0.0,
        items["SUBTOTAL"] ?: 0.0,
        items["TIP"] ?: 0.0,
        items["TAXES_TOTAL"] ?: 0.0,
        items["DISCOUNT_TOTAL"] ?: 0.0,
        items["DELIVERY_FEES"] ?: 0.0,
        items["ADDITIONAL_TOTAL_FEES"] ?: 0.0
    )
}

/**
 * The refund status is compared with the string forms of OrderRefundStatusSS2. A fully refunded
 * order maps to FULL_SUCCESS, a partly refunded one to PARTIAL_SUCCESS, and any other value,
 * including null, to "".
 */
fun Status.mapToSS1Status(): OrderStatuses {
    return OrderStatuses(
        order ?: "",
        delivery ?: "",
        when {
            refund == OrderRefundStatusSS2.FULLY_REFUNDED.toString() -> OrderRefundStatus.FULL_SUCCESS.toString()
            refund == OrderRefundStatusSS2.PARTIALLY_REFUNDED.toString() -> OrderRefundStatus.PARTIAL_SUCCESS.toString()
            else -> ""
        },
        customer ?: "",
        rateYourOrder ?: ""
    )
}

/**
 * Only the exact string "ASAP" maps to ASAP. Any other value, such as "asap" or "", falls to
 * SCHEDULED.
 */
fun String.mapToSS1Timing(): OrderDetailsTiming {
    return when {
        this == "ASAP" -> OrderDetailsTiming.ASAP
        this == "SCHEDULED" -> OrderDetailsTiming.SCHEDULED
        else -> OrderDetailsTiming.SCHEDULED
    }
}

/**
 * Starts with both fields empty and reads only the pickup block, so the delivery details never
 * affect the result.
 */
fun HandoffModeDetails?.mapToSS1HandoffModeDetails(): OrderDetailsTypes {
    var temp = OrderDetailsTypes("", "")

    // A null or empty mode leaves the "" default in place; only a non-empty value is copied in.
    this?.pickup?.internalHandoffMode.takeIf { !it.isNullOrEmpty() }
        ?.let { temp = temp.copy(internalHandoffMode = it) }
    this?.pickup?.vendorHandoffMode.takeIf { !it.isNullOrEmpty() }
        ?.let { temp = temp.copy(vendorHandoffMode = it) }

    return temp
}

/**
 * The third and fifth constructor arguments are always 0.0 and "". A missing delivery address
 * gives "" as the street.
 */
fun ModeDelivery?.mapToSS1Delivery(): OrderDetailsDelivery? {
    return this?.let {
        OrderDetailsDelivery(
            it.orderNumber ?: "",
            it.trackingUrl ?: "",
            0.0,
            it.deliveryAddress?.streetAddress ?: "",
            ""
        )
    }
}

/**
 * Keeps the fee order, and a null category or value becomes "" or 0.0.
 */
fun Fees?.mapToSS1Fees(): List<OrderDetailsFee> {
    return this?.lineItems?.map {
        OrderDetailsFee(it.category ?: "", it.value ?: 0.0)
    } ?: emptyList()
}

/**
 * Matches the card type string exactly, so any value other than COMP_CARD or VOUCHER, including
 * null, maps to GIFT_CARD.
 */
fun ArrayList<GiftCard>.mapToSS1GiftCards(): List<GiftCardOrderResult> {
    return map {
        GiftCardOrderResult(it.lastDigits ?: "", it.amount ?: 0.0, it.chargeAmount ?: 0.0,
            when(it.cardType) {
                "COMP_CARD" -> GiftCardType.COMP_CARD
                "VOUCHER" -> GiftCardType.VOUCHER
                else -> GiftCardType.GIFT_CARD
            })
    }
}
