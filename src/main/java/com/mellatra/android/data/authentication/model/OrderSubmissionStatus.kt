/*
 * Holds the result of submitting an order from JSON: status text, a list of failures and a numeric
 * vendor error key.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so missing JSON keys leave "", an empty list or 0.
 */
data class OrderSubmissionStatus(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("failures")
    val failures: List<Failure> = listOf(),
    @SerializedName("vendorErrorKey")
    val vendorErrorKey: Int = 0
): Serializable
