/*
 * Gson-mapped, Serializable price holder with optional base and delivery parts and a plain
 * base_price number.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProductPrice(
    @SerializedName("base")
    var base: Base? = null,
    @SerializedName("delivery")
    var delivery: Delivery? = null,
    @SerializedName("base_price")
    var basePrice: Double? = null

) : Serializable
