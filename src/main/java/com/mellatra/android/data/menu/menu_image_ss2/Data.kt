/*
 * Payload of the menu image response, wrapping a non-null menuImages object.
 */
package com.mellatra.android.data.menu.menu_image_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Data(
    @SerializedName("menuImages")
    val menuImages: MenuImages
) : Serializable
