package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Order metadata.
 *
 * @property version The version of the order data.
 */
data class OrderMetadata(
    @SerializedName("version") val version: Int?,
): Serializable
