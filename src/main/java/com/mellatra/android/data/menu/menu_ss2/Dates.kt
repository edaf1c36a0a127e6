package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * The dates of an order, one entry per type (TIME_PLACED, READY_TIME ...).
 */
data class Dates(
    @SerializedName("items") val items: List<Items>? = null,
)
