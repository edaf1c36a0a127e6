/*
 * Keeps signature, version and data untyped, so Gson fills each with a generic map, list, string
 * or number.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Tracke(
    @SerializedName("signature")
    val signature: Any? = null,
    @SerializedName("version")
    val version: Any? = null,
    @SerializedName("data")
    val `data`: Any? = null,
) : Serializable
