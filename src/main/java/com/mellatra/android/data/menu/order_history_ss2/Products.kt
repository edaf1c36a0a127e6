/*
 * Gson-mapped, Serializable holder for a product's description, null when the JSON omits it.
 */
package com.mellatra.android.data.menu.order_history_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Products(
    @SerializedName("description")
    val description: String? = null,
) : Serializable
