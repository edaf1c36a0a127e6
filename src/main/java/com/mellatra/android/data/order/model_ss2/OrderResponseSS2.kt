/*
 * Gson-mapped envelope for an order submission response: an optional status code and message, the
 * submission payload under data, and optional metadata and error.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.order.model.OrderError

import java.io.Serializable

class OrderResponseSS2(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: OrderSubmissionData,
    @SerializedName("metadata")
    val metadata: OrderMetadata?,
    @SerializedName("error")
    val error: OrderError? = null
) : Serializable
