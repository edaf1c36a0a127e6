package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

/**
 * One term of a place prediction's description and where it starts in it.
 */
data class Terms(
    @SerializedName("offset") val offset: Int,
    @SerializedName("value") val value: String,
)
