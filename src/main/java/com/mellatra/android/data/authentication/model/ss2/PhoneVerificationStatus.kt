/*
 * Gson model of a phone's verification state; each flag stays null when absent from JSON.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class PhoneVerificationStatus(
    @SerializedName(value = "isVerified") val isVerified: Boolean? = null,
    @SerializedName(value = "isPhoneDuplicate") val isPhoneDuplicate: Boolean? = null
)
