/*
 * Same name and quantity fields and JSON keys as OrderChoices, as a separate Serializable type.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderChoicesSS2(
    @SerializedName("name") val name: String,
    @SerializedName("quantity") val quantity: Int
): Serializable
