package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

/**
 * The box a geocoded place is best shown in.
 */
data class ViewPort(
    @SerializedName("northeast") val northeast: Point,
    @SerializedName("southwest") val southwest: Point,
)
