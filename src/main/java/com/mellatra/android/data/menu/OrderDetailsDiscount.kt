/*
 * Gson-mapped order discount made of a type string and an integer value.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderDetailsDiscount(
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: Int
) : Serializable
