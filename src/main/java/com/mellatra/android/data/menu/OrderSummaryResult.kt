/*
 * A serializable summary of one order, mapped by Gson, with computed properties that turn raw
 * fields into display values. The handoff string becomes a TrayHandoffMode. The line item
 * descriptions are joined into one product string. The placed time is parsed with YMD_FORMAT and
 * reformatted either as a month/day/year label or as a year. Each getter recomputes its value on
 * every access, and none of them is cached.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.util.Constants
import com.mellatra.android.util.Utils
import com.mellatra.android.util.toString

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

data class OrderSummaryResult(
    @SerializedName("id") val id: String,
    @SerializedName("dates") val dates: OrderDetailsDates,
    @SerializedName("orderLineItems") val orderLineItems: List<OrderSummaryLineItem> = listOf(),
    @SerializedName("status") val status: OrderStatuses,
    @SerializedName("orderTiming") val timing: OrderSummaryTiming,
    @SerializedName("locationId") val locationId: String,
    @SerializedName("locationName") val locationName: String,
    @SerializedName("handoffMode") val internalHandoffMode: String
) : Serializable {
    /**
     * Any string not listed falls to IndoorPickup, as does INDOOR_PICK_UP itself, so an unknown
     * mode never fails the mapping.
     */
    val handoffMode: TrayHandoffMode get() = when(internalHandoffMode) {
        "WALK_UP" -> TrayHandoffMode.WalkUpWindow
        "DRIVE_UP" -> TrayHandoffMode.DriveUpWindow
        "DELIVERY" -> TrayHandoffMode.Delivery
        "CURBSIDE_PICKUP" -> TrayHandoffMode.Curbside
        "INDOOR_PICK_UP" -> TrayHandoffMode.IndoorPickup
        else -> TrayHandoffMode.IndoorPickup
    }

    val orderProductNames: String
        get() {
            // For example, items "Burger" and "Fries" give "Burger, Fries", and an empty list
            // gives an empty string.
            return orderLineItems.map { it.description }.joinToString(", ")
        }

    val orderDate: String?
        get() {
            val timePlaced = dates.timePlaced
            // An empty timestamp is returned as it is, without being parsed.
            if ("" == timePlaced) {
                return timePlaced
            }
            val timePlacedDate = SimpleDateFormat(Constants.YMD_FORMAT, Locale.getDefault()).parse(timePlaced)
            val timePlacedDateMonth = timePlacedDate?.toString(Constants.M_D_YY_FORMAT)
            var timePlacedFormatted = timePlacedDateMonth

            // Today is checked before Yesterday, and both checks read the raw string, not the
            // parsed date; any other day gets no prefix.
            if (Utils.isToday(timePlaced)) {
                timePlacedFormatted = "Today, $timePlacedDateMonth"
            } else if (Utils.isYesterday(timePlaced)) {
                timePlacedFormatted = "Yesterday, $timePlacedDateMonth"
            }

            return timePlacedFormatted
        }

    val orderDateYear: String?
        get() {
            val timePlaced = dates.timePlaced
            if ("" == timePlaced) {
                return timePlaced
            }
            // The date is parsed the same way as in orderDate, but only the year part is
            // formatted.
            val timePlacedDate = SimpleDateFormat(Constants.YMD_FORMAT, Locale.getDefault()).parse(timePlaced)
            return timePlacedDate?.toString(Constants.YYYY_FORMAT)
        }
}
