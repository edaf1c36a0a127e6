/*
 * Gson-mapped envelope of the cross-sell menu response, holding a status code, message, optional
 * product payload and error object.
 */
package com.mellatra.android.data.menu.menu_cross_sell_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.menu_ss2.Error
import java.io.Serializable

data class CrossSellResponseProductWrapper(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("error")
    val error: Error? = null
) : Serializable
