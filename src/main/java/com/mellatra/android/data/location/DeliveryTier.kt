package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One delivery fee tier of a location: the fee charged (amount) for a tray whose subtotal reaches
 * subtotalMinimum.
 */
data class DeliveryTier(
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("feeType") val feeType: String? = null,
    @SerializedName("subtotalMinimum") val subtotalMinimum: Double? = null,
) : Serializable
