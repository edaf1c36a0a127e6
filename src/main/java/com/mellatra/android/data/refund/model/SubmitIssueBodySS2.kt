package com.mellatra.android.data.refund.model

import com.google.gson.annotations.SerializedName

/**
 * An issue the customer reports with an order, as the newer refund API takes it.
 */
data class SubmitIssueBodySS2(
    @SerializedName("internalReason") val internalReason: String?,
    @SerializedName("customerMessage") val customerMessage: String?,
)
