/*
 * Lists whether an order is wanted as soon as possible or scheduled.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

enum class OrderDetailsTiming {
    @SerializedName("ASAP")
    ASAP,
    @SerializedName("SCHEDULED")
    SCHEDULED
}
