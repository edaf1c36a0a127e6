/*
 * Wraps the single order that a response carries under its "order" key.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

data class OrderDetailsData(
    @SerializedName("order") val order: Order
)
