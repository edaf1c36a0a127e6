/*
 * Holds a nullable version string that, having no default, every constructor call must supply.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CreateBasketMetadata(
    @SerializedName("version") val version: String?
) : Serializable
