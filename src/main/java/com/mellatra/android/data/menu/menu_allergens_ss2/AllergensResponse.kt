/*
 * Wraps the allergens response: status, message and error are nullable with null defaults, while
 * data carries the allergen list and has no default.
 */
package com.mellatra.android.data.menu.menu_allergens_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.menu_ss2.Error

import java.io.Serializable

data class AllergensResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data,
    @SerializedName("error")
    val error: Error? = null
) : Serializable
