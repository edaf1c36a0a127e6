/*
 * Envelope of the menu image response with status, message and error; unlike the cross-sell
 * envelope, its data is declared non-null.
 */
package com.mellatra.android.data.menu.menu_image_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.menu_ss2.Error
import java.io.Serializable

data class MenuImageResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data,
    @SerializedName("error")
    val error: Error? = null
) : Serializable
