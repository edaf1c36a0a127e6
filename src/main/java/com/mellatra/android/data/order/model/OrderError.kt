/*
 * Gson model for the body of a failed order response.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

/**
 * prepTimeFailed has no SerializedName, so Gson matches it by its property name.
 */
data class OrderError(
    @SerializedName("failures")
    val failures: List<OrderErrorFailures>,
    @SerializedName("vendorErrorKey")
    val vendorErrorKey: Int,
    @SerializedName("approved")
    val approved: Boolean,
    @SerializedName("estimateIsValid")
    val estimateIsValid: Boolean,
    val prepTimeFailed: Boolean,
    @SerializedName("trayId")
    val trayId: String,
    @SerializedName("status")
    val status: String
)
