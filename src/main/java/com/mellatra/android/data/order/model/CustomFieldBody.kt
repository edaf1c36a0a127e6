/*
 * Pairs a custom field id with its value for serialization.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class CustomFieldBody (
        @SerializedName("id") val id: Long,
        @SerializedName("value") val value: String)
