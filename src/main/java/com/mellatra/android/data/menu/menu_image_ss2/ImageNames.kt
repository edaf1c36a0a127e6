/*
 * One image entry made of name, extension and timestamp strings, all declared non-null.
 */
package com.mellatra.android.data.menu.menu_image_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImageNames(
    @SerializedName("name")
    val name: String,
    @SerializedName("extension")
    val extension: String,
    @SerializedName("timestamp")
    val timestamp: String
) : Serializable
