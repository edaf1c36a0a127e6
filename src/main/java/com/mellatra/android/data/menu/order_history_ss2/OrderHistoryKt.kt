/*
 * Converts order history models into the shared menu types. mapSS2OrderHistory walks the list and
 * maps each OrderHistory through toOrderSummaryResult. That function hands dates, line items,
 * statuses and timing to the private helpers below. A missing id, location or handoff mode becomes
 * an empty string, a missing basket yields no line items, and a missing status yields all-empty
 * statuses.
 */
@file:JvmName("OrderHistoryKt")

package com.mellatra.android.data.menu.order_history_ss2

import com.mellatra.android.data.menu.OrderHistoryResponse
import com.mellatra.android.data.menu.OrderSummaryLineItem
import com.mellatra.android.data.menu.OrderSummaryResult
import com.mellatra.android.data.menu.OrderSummaryTiming

/**
 * The output keeps the input order, and an empty list gives a response with no orders.
 */
fun List<OrderHistory>.mapSS2OrderHistory(): OrderHistoryResponse{
    val orderSummaryResults = arrayListOf<OrderSummaryResult>()
    forEach {
        orderSummaryResults.add(it.toOrderSummaryResult())
    }
    return OrderHistoryResponse(orders = orderSummaryResults)
}

private fun OrderHistory.toOrderSummaryResult(): OrderSummaryResult {
    return OrderSummaryResult(
        id = id.orEmpty(),
        dates = mapDatesItemsToDetails(dates),
        orderLineItems = basket?.item?.map { it.toOrderSummaryLineItem() } ?: emptyList(),
        status = status?.toOrderStatuses() ?: emptyOrderStatuses(),
        timing  = mapTimeModeToTiming(timeMode),
        locationId = locationDetails?.locationId.orEmpty(),
        locationName = locationDetails?.name.orEmpty(),
        internalHandoffMode = handOffModeDetails?.mode.orEmpty()
     )
}

/**
 * Only the description is carried over, and the image is always left null.
 */
private fun Products.toOrderSummaryLineItem(): OrderSummaryLineItem {
    return OrderSummaryLineItem(
        description = description.orEmpty(),
        image = null
    )
}

private fun OrderStatuses.toOrderStatuses(): com.mellatra.android.data.menu.OrderStatuses {
    return com.mellatra.android.data.menu.OrderStatuses(
        order = order,
        delivery = delivery,
        refund = refund,
        customer = customer,
        rateYourOrder = rateYourOrder
    )

}

/**
 * Fallback used when an order has no status, with all five fields set to empty strings.
 */
private fun emptyOrderStatuses(): com.mellatra.android.data.menu.OrderStatuses {
    return com.mellatra.android.data.menu.OrderStatuses("", "", "", "", "")
}

fun mapDatesItemsToDetails(dates: OrderDetailsDates?): com.mellatra.android.data.menu.OrderDetailsDates {
    // Keyed by trimmed upper-case type; a later item with the same type replaces an earlier one
    val datesDetails = (dates?.item ?: emptyList()).associate {
        (it.type?.trim()?.uppercase() ?: "") to (it.value ?: "")
    }
    // Lookup keys are upper-case, so a type such as " ready_time " matches READY_TIME, and absent
    // types become empty strings.
    return com.mellatra.android.data.menu.OrderDetailsDates(
        readyTime = datesDetails["READY_TIME"].orEmpty(),
        timePlaced = datesDetails["TIME_PLACED"].orEmpty(),
        readyTimeIso = datesDetails["READY_TIME_ISO"].orEmpty(),
        timePlacedIso = datesDetails["TIME_PLACED_ISO"].orEmpty(),
        kitchenReadyTime = datesDetails["KITCHEN_READY_TIME"].orEmpty(),
    )
}

/**
 * Matching ignores case and surrounding spaces, so "ASAP " or "ManualFire" map correctly, while
 * null or any unknown value falls back to ASAP.
 */
private fun mapTimeModeToTiming(timeMode: String?): OrderSummaryTiming {
    return when (timeMode?.trim()?.lowercase()) {
        "asap" -> OrderSummaryTiming.ASAP
        "advance" -> OrderSummaryTiming.ADVANCE
        "manualfire" -> OrderSummaryTiming.MANUAL_FIRE
        else -> OrderSummaryTiming.ASAP
    }
}
