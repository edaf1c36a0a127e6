/*
 * Carries only a PhoneData, which CustomerPhoneVerificationData wraps under communicationDetails.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class CommunicationDetailsPhoneVerificationData(
    @SerializedName("phone")
    val phone: PhoneData?
)
