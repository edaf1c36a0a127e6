/*
 * Wraps the response's data field, holding the order object, which may be null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderSubmissionData(
    @SerializedName(value = "order")
    val order: OrderSubmission?
) : Serializable
