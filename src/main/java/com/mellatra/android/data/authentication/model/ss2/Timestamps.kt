/*
 * Gson model of creation and update times, kept as raw strings, null when absent.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class Timestamps(
    @SerializedName(value = "createdAt") val createdAt: String? = null,
    @SerializedName(value = "updatedAt") val updatedAt: String? = null
)
