package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Image URLs of a menu product or option, one per size: small (the icon), medium, large and extra
 * large. Any size may be missing.
 */
data class Images(
    @SerializedName("imageSm")
    val imageSm: String? = null,
    @SerializedName("imageMd")
    val imageMd: String? = null,
    @SerializedName("imageLg")
    val imageLg: String? = null,
    @SerializedName("imageXlg")
    val imageXlg: String? = null,
) : Serializable
