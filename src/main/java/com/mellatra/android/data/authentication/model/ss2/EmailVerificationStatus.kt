package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

/**
 * Data class for email verification status response in SS2 API.
 */
data class EmailVerificationStatus(
    @SerializedName("isVerified")
    val isVerified: Boolean? = null
)
