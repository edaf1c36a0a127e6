/*
 * A named choice and its quantity, read by Gson from JSON and Java Serializable.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderChoices(
    @SerializedName("name") val name: String,
    @SerializedName("quantity") val quantity: Int
): Serializable
