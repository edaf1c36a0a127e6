/*
 * Holds a menu's UTC offset and its categories as read from JSON, and can be written out through
 * Java serialization.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Menu(
    @SerializedName("utcoffset")
    val utcOffSet: Double? = null,
    @SerializedName("categories")
    val menuCategories: List<MenuCategory> = arrayListOf()
) : Serializable
