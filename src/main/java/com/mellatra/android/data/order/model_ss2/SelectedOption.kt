/*
 * Gson-mapped option reference pairing a numeric id with a type string, both nullable.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SelectedOption(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("type")
    val type: String? = null
) : Serializable
