package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Reference to the basket of an order.
 * @property id The basket identifier linked to the order.
 */
data class OrderBasket(
    @SerializedName("id") val id: String? = null,
): Serializable
