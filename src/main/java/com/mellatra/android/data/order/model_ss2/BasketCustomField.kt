/*
 * Gson-mapped basket custom field: numeric id, label, scope, string value and a required flag read
 * from the "isrequired" key.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BasketCustomField(
    @SerializedName("id")
    val id: Long? = 0,
    @SerializedName("isrequired")
    val isRequired: Boolean? = false,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("scope")
    val scope: String? = null,
    @SerializedName("value")
    val value: String? = null,
): Serializable
