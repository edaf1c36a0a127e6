/*
 * Holds one tip preset: its numeric value and whether it is the default choice.
 */
package com.mellatra.android.data.settings

import com.google.gson.annotations.SerializedName

data class TippingSettingsAmount(
    @SerializedName("value")
    val value: Double,
    @SerializedName("is_default")
    val isDefault: Boolean
)
