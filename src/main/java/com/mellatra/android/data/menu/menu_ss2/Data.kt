package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The payload of the menu answer: the menu of the location.
 */
data class Data(
    @SerializedName("menu") val menu: Menu,
) : Serializable
