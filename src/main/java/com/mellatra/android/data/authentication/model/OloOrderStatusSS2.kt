/*
 * Holds the same status labels as OloOrderStatus and is decoded by Gson the same way, but has no
 * in-progress check.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

enum class OloOrderStatusSS2 {
    /**
     * Has no annotation, so Gson reads and writes the constant's own name.
     */
    NOT_CREATED,

    @SerializedName("In Progress")
    IN_PROGRESS,

    @SerializedName("Scheduled")
    SCHEDULED,

    @SerializedName(alternate = ["COMPLETED"], value = "Completed")
    COMPLETED,

    @SerializedName("Canceled")
    CANCELED,

    @SerializedName(alternate = ["FAILED"], value = "Failed")
    FAILED,

    @SerializedName(alternate = ["ACTIVE"], value = "Active")
    ACTIVE
}
