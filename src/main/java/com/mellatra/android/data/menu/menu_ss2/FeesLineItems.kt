/*
 * Describes one fee entry by code, value, category and timestamp; timestamp has no default, so
 * every constructor call must supply it.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

data class FeesLineItems(
    @SerializedName("feeCode")
    val feeCode: String? = null,
    @SerializedName("value")
    val value: Double? = null,
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("timestamp")
    val timestamp: Timestamp?
)
