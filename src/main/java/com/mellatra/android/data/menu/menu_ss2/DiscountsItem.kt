/*
 * Carries one discount that Gson reads from JSON; implementing Serializable lets instances go
 * through Java object serialization.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DiscountsItem(
    @SerializedName("type")
    val type: String,
    @SerializedName("amount")
    val amount: Float,
    @SerializedName("code")
    val code: String,
    @SerializedName("description")
    val description: String
) : Serializable
