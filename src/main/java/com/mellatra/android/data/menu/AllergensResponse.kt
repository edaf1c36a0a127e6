/*
 * Holds the Gson-parsed allergens payload and converts its results into two shapes: SingleViewItem
 * entries and the menu_allergens_ss2 response with its own Allergen objects. Both conversions read
 * results and ignore count.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.menu.menu_allergens_ss2.Allergen
import com.mellatra.android.data.menu.menu_allergens_ss2.Data
import com.mellatra.android.data.pdp.SingleViewItem

data class AllergensResponse(
    @SerializedName("count") val count: Int?,
    @SerializedName("results") val results: List<UserData.Allergen>?
) {
    // Allergens without an id or a name are skipped
    fun toAllergensList(): List<SingleViewItem> = this.results?.mapNotNull { (id, name) ->
        if (id != null && name != null) {
            SingleViewItem(id, name, null, false)
        } else null
    } ?: emptyList()


    /**
     * Reads only the passed response, never this instance; a null results still yields Data
     * holding an empty allergensList.
     */
    fun mapToAllergensResponseSS2(allergensResponse: AllergensResponse): com.mellatra.android.data.menu.menu_allergens_ss2.AllergensResponse {
        return com.mellatra.android.data.menu.menu_allergens_ss2.AllergensResponse(
            data = Data(
                allergensList = mapToAllergensSS2(allergensResponse.results)
            )
        )


    }

    private fun mapToAllergensSS2(
        allergens: List<UserData.Allergen>?
    ): List<Allergen> {
        val listOfAllergens =
            mutableListOf<Allergen>()
        // Unlike toAllergensList, entries with a null id or name are copied as they are, in their
        // original order.
        allergens?.forEach {
            listOfAllergens.add(
                Allergen(
                    id = it.id, name = it.name
                )
            )
        }
        return listOfAllergens
    }
}
