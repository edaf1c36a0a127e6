/*
 * Serializable Gson model for one type and value pair inside an order's dates.
 */
package com.mellatra.android.data.menu.order_history_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Item(
    @SerializedName("type") val type: String? = null,
    @SerializedName("value") val value: String? = null,
) : Serializable
