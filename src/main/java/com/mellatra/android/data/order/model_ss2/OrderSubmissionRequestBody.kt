/*
 * Request body for submitting an order, wrapping an optional SubmitOrder under order.
 */
package com.mellatra.android.data.order.model_ss2

data class OrderSubmissionRequestBody(
    val order: SubmitOrder? = null
)
