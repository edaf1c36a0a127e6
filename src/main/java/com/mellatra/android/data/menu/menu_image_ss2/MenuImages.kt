/*
 * Optional base URL plus image entries; the JSON key is imageInfo, not imageNames.
 */
package com.mellatra.android.data.menu.menu_image_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MenuImages(
    @SerializedName("baseUrl")
    val baseUrl: String? = null,
    @SerializedName("imageInfo")
    val imageNames: List<ImageNames>? = null
) : Serializable
