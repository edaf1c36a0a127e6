package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The delivery price of a product or option ({"price": ...}); the counterpart of Base, the price
 * for the other handoff modes. Null when the menu gives none.
 */
class Delivery(
    @SerializedName("price")
    var price: Double? = null,
) : Serializable
