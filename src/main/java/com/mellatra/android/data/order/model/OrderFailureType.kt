/*
 * Lists the order failure categories Gson reads from JSON. Each constant's @SerializedName gives
 * its exact wire string, so matching is case-sensitive.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

enum class OrderFailureType {
    /**
     * A wire string that matches no name here becomes null under Gson's default enum adapter.
     */
    @SerializedName("AUTH")
   AUTH,
    @SerializedName("JALVAFEN")
    JALVAFEN,
    @SerializedName("REFUND")
    REFUND,
    @SerializedName("SUBMISSION")
    SUBMISSION,
    @SerializedName("VALIDATE")
    VALIDATE,
    @SerializedName("CREATE_TRAY")
    CREATE_TRAY,
    @SerializedName("CAPTURE")
    CAPTURE,
    @SerializedName("SET_MANUAL_FIRE")
    SET_MANUAL_FIRE,
    @SerializedName("MANUAL_FIRE")
    MANUAL_FIRE,
    @SerializedName("DAAS")
    DAAS,
    @SerializedName("DAAS_PHONE_NUMBER")
    DAAS_PHONE_NUMBER,
    @SerializedName("ORDER_SUBMISSION_ERROR")
    ORDER_SUBMISSION_ERROR,

}
