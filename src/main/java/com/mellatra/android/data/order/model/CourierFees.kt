/*
 * Serializable Gson model of a courier fee, with a Double amount plus description and note text.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CourierFees(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("description")
    val description: String,
    @SerializedName("note")
    val note: String
) : Serializable
