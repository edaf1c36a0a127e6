/*
 * Gson model with an amount, a feeType string and a subtotalMinimum, each nullable because the
 * JSON may omit them.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeliveryFee(
    @SerializedName("amount") val amount: Double?,
    @SerializedName("feeType") val feeType: String?,
    @SerializedName("subtotalMinimum") val subtotalMinimum: Double?
) : Serializable
