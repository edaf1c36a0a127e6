/*
 * Pairs an order failure type with a message under Gson keys. The message defaults to empty only
 * when the object is built in Kotlin code.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.order.model.OrderFailureTypeSS2
import java.io.Serializable

data class Failure(
    @SerializedName("failureType")
    val failureType: OrderFailureTypeSS2,
    @SerializedName("message")
    val message: String = ""
) : Serializable {

}
