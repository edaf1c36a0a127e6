/*
 * A fee line from JSON: a numeric amount and its description text, Java Serializable.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderFees(
    @SerializedName("amount") val amount: Double,
    @SerializedName("description") val description: String
): Serializable
