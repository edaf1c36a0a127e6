/*
 * Nests CommunicationDetailsPhoneVerificationData under the communicationDetails key, so the phone
 * object sits inside that key.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class CustomerPhoneVerificationData(
    @SerializedName("communicationDetails")
    val communicationDetails: CommunicationDetailsPhoneVerificationData?
)
