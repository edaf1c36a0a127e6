/*
 * Serializable pricing read by Gson: base and delivery price objects plus a raw base_price number,
 * all nullable and mutable.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.menu_ss2.Base
import com.mellatra.android.data.menu.menu_ss2.Delivery

import java.io.Serializable

class ProductPrice(
    @SerializedName("base") var base: Base? = null,
    @SerializedName("delivery") var delivery: Delivery? = null,
    @SerializedName("base_price") var basePrice: Double? = null
) : Serializable
