package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * A custom field of an order or tray: its label and the value given.
 */
data class CustomFields(
    @SerializedName("label") val label: String? = null,
    @SerializedName("value") val value: String? = null,
)
