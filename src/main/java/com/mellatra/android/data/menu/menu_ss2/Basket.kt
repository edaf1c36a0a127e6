/*
 * Gson-mapped basket that groups a tray's products and custom fields.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin generates a no-argument constructor and missing keys
 * keep empty lists.
 */
data class Basket (
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("trayId")
    val trayId: String? = null,

    @SerializedName("products")
    val products: ArrayList<BasketProducts> = ArrayList(),

    @SerializedName("customFields")
    val customFields: ArrayList<String> = ArrayList()
)
