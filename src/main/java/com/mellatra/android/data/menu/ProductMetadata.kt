/*
 * A serializable key/value pair read by Gson, in which the value can be any JSON type.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProductMetadata(
    @SerializedName("key") val key: String? = null,
    @SerializedName("value") val value: Any? = null
) : Serializable {
}
