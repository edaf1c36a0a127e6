/*
 * Email and phone section built from EmailData and PhoneData, which CustomerProfileUpdateData
 * nests.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class CommunicationDetailsData(
    @SerializedName("email")
    val email: EmailData?,
    @SerializedName("phone")
    val phone: PhoneData?
)
