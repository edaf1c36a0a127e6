/*
 * Gson-mapped order fee made of a type string and a Double value, unlike the discount's Int value.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderDetailsFee(
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: Double
) : Serializable
