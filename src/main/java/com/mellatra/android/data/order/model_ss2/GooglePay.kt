/*
 * Carries one optional nested Tracke object under the JSON key "tracke".
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GooglePay(
    @SerializedName("tracke")
    val tracke: Tracke? = null
): Serializable
