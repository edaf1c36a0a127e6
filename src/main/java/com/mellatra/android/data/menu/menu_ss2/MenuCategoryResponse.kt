/*
 * Wraps the menu category response. It carries a status code, a message, an optional error and the
 * data payload.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MenuCategoryResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data,
    @SerializedName("error")
    val error: Error? = null
) : Serializable
