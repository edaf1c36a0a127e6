/*
 * Holds one allergen's nullable id and name; Data.toAllergensList drops entries missing either.
 */
package com.mellatra.android.data.menu.menu_allergens_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Allergen(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("name")
    val name: String?
) : Serializable
