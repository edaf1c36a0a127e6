/*
 * A serializable order summary line, mapped by Gson: its description and an optional image.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderSummaryLineItem(
    @SerializedName("description") val description: String,
    @SerializedName("image") val image: String?
) : Serializable
