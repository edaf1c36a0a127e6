/*
 * Drop-off choices, each carrying an order-facing name and an analytics name.
 */
package com.mellatra.android.data.order.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName values set each constant's JSON form.
 */
@Keep
enum class DropOffType(val oloName: String, val analyticsName: String) {
    @SerializedName("DOOR")
    DOOR("DOOR", "deliver_to_door"),
    @SerializedName("CURBSIDE")
    CURBSIDE("CURBSIDE", "outside"),
    @SerializedName("LEAVE_AT_DOOR")
    LEAVE_AT_DOOR("LEAVE_AT_DOOR", "contact_free")
}
