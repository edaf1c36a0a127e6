/*
 * Carries whether a refund is allowed and, as text, why it is not.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

data class RefundEligibilityResult(
    @SerializedName("isEligibleForRefund")
    val isEligibleForRefund: Boolean,
    @SerializedName("refundIneligibleReason")
    val refundIneligibleReason: String
)
