/*
 * Holds the allergen list and converts it into SingleViewItem entries.
 */
package com.mellatra.android.data.menu.menu_allergens_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.pdp.SingleViewItem

data class Data(
    @SerializedName("allergens")
    val allergensList: List<Allergen>
) {
    /**
     * Skips allergens whose id or name is null, so [(1, "Soy"), (null, "Egg")] yields one item.
     */
    fun toAllergensList() = allergensList.mapNotNull {
        if (it.id != null && it.name != null)
            SingleViewItem(it.id, it.name, null, false)
        else null
    }
}
