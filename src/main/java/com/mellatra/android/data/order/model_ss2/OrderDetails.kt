package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Order details holding the basket reference.
 * @property basket A basket object.
 */
data class OrderDetails(

    @SerializedName("basket")
    val basket: OrderBasket? = null,

    ): Serializable
