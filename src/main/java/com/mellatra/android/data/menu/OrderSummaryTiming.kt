/*
 * Timing kinds of an order, read by Gson from lowercase names: asap, manualfire and advance.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

enum class OrderSummaryTiming {
    @SerializedName("asap")
    ASAP, @SerializedName("manualfire")
    MANUAL_FIRE, @SerializedName("advance")
    ADVANCE;
}
