package com.mellatra.android.data.profile

import com.google.gson.annotations.SerializedName

/**
 * The payload is nested under the "result" key.
 */
data class ProfileSubscriptionResponse(
    @SerializedName("result")
    val result: ProfileSubscriptionResult
)
