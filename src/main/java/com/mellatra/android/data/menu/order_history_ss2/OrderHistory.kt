/*
 * Serializable Gson model for one order in the order history, which mapSS2OrderHistory turns into
 * an OrderSummaryResult. timeMode is declared non-null, but the mapper reads it as a nullable
 * String and falls back to ASAP.
 */
package com.mellatra.android.data.menu.order_history_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderHistory(
    @SerializedName("id") val id: String? = null,
    @SerializedName("dates") val dates: OrderDetailsDates? = null,
    @SerializedName("basket") val basket: Basket? = null,
    @SerializedName("status") val status: OrderStatuses? = null,
    @SerializedName("timeMode") val timeMode: String,
    @SerializedName("locationDetails") val locationDetails: LocationDetails? = null,
    @SerializedName("handoffModeDetails") val handOffModeDetails: HandOffModeDetails? = null
) : Serializable
