/*
 * Holds a typed string value with a timestamp; only timestamp lacks a default and must be passed.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

data class Items(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("timestamp")
    val timestamp: Timestamp?
)
