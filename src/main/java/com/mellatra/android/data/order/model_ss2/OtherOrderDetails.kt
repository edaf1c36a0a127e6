/*
 * Extra order fields under customerHandOffCharge and vendorId; both are nullable and default to
 * zero when built in code.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OtherOrderDetails(
    @SerializedName("customerHandOffCharge")
    val customerHandOffCharge: Double? = 0.0,
    @SerializedName("vendorId")
    val vendorId: Int? = 0
) : Serializable
