package com.mellatra.android.data.refund.model

import com.google.gson.annotations.SerializedName

/**
 * An issue the customer reports with an order: the reason picked from the support options and the
 * customer's own words.
 */
data class SubmitIssueBody(
    @SerializedName("internalReason") val internalReason: String?,
    @SerializedName("customerReason") val customerReason: String?,
)
