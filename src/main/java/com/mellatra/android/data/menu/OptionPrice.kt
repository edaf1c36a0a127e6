/*
 * Gson-mapped price option with a nullable base price and a nullable delivery price, both null by
 * default, and Java Serializable.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.menu_ss2.Base
import com.mellatra.android.data.menu.menu_ss2.Delivery

import java.io.Serializable

class OptionPrice (
    @SerializedName("base")
    var base: Base? = null,

    @SerializedName("delivery")
    var delivery: Delivery? = null,
): Serializable
