/*
 * Carries one nullable Gson-mapped price; equality is by identity, not data-class equality.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Base (
    @SerializedName("price")
    var price: Double? = null,
): Serializable
