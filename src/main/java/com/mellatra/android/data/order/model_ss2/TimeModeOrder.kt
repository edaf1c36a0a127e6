/*
 * Time-mode order payload: scheduled time and timemode strings plus a basket reference, all
 * nullable and defaulting to null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TimeModeOrder(

    @SerializedName("scheduledTime")
    val scheduledTime: String? = null,

    @SerializedName("timemode")
    val timemode: String? = null,

    @SerializedName("basket")
    val basket: TimeModeBasket? = null
) : Serializable
