/*
 * Holds an order's dates as Gson reads them from upper-case JSON keys. Ready time and time placed
 * each come as a plain string and as an ISO variant, and there is also a kitchen ready time. All
 * are non-null strings.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderDetailsDates(
    @SerializedName("READY_TIME")
    val readyTime: String,
    @SerializedName("TIME_PLACED")
    val timePlaced: String,
    @SerializedName("READY_TIME_ISO")
    val readyTimeIso: String,
    @SerializedName("TIME_PLACED_ISO")
    val timePlacedIso: String,
    @SerializedName("KITCHEN_READY_TIME")
    val kitchenReadyTime: String
) : Serializable
