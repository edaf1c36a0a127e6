/*
 * Wraps an optional refund eligibility result read from the JSON key "refund".
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

data class RefundBaseData(
    @SerializedName("refund")
    val refund: RefundEligibilityResult? = null
)
