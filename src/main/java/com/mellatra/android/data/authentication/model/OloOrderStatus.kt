/*
 * Gson maps JSON order status labels to these constants and back, and orderIsInProgress groups the
 * states that are still open.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

enum class OloOrderStatus {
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
    ACTIVE;

    /**
     * True only for IN_PROGRESS, ACTIVE and SCHEDULED. COMPLETED, CANCELED, FAILED and NOT_CREATED
     * give false.
     */
    fun orderIsInProgress(): Boolean = this == IN_PROGRESS || this == ACTIVE || this == SCHEDULED
}
