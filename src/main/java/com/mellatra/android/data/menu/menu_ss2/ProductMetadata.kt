/*
 * Holds one key-value pair of product metadata; because value is typed Any, its runtime type
 * depends on the JSON it was read from.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProductMetadata(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("value")
    val value: Any? = null,
) : Serializable
