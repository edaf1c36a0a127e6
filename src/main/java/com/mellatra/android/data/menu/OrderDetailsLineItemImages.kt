package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Container for the different sizes of a particular product image.
 */
data class OrderDetailsLineItemImages (
    @SerializedName("imageSm") val imageSm: String?,
    @SerializedName("imageMd") val imageMd: String?,
    @SerializedName("imageLg") val imageLg: String?,
    @SerializedName("imageXlg") val imageXlg: String?
) : Serializable
