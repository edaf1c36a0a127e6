/*
 * Gson wrapper carrying a basket's handoff mode as a nullable "mode" string.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BasketHandoffMode(
    @SerializedName("mode")
    val mode: String? = null,
): Serializable
