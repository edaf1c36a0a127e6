/*
 * Gson-mapped, Serializable menu category with images, capacity, platform and a utensils flag.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key category_id fills categoryOloId; every property is mutable and nullable, so absent
 * keys stay null.
 */
data class CategoryInfo (
    @SerializedName("image")
    var image: String? = null,

    @SerializedName("capacity")
    var capacity: Int? = null,

    @SerializedName("category_id")
    var categoryOloId: Long? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("icon")
    var icon: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("platform")
    var platform: String? = null,

    @SerializedName("utensils")
    var utensils: Boolean? = null

    ): Serializable
