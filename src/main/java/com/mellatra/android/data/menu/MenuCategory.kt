package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A category of the menu with its products. utensilsSel marks the category that holds the
 * utensils opt-in and opt-out products; capacity, when set, caps the number of the category's
 * items a tray may hold.
 */
data class MenuCategory(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("category_id")
    val categoryOloId: Long? = null,
    @SerializedName("platform")
    val platform: String? = null,
    @SerializedName("products")
    val products: List<Product>? = null,
    @SerializedName("capacity")
    val capacity: Int? = null,
    @SerializedName("utcoffset")
    val utcOffSet: Int? = null,
    @SerializedName("utensils")
    val utensilsSel: Boolean? = null,
) : Serializable {

    /**
     * True only when the menu marks this category as the utensils category.
     */
    val isUtensils: Boolean
        get() = utensilsSel == true

    companion object {
        /**
         * The first category of the menu that lists the product (matched by id), or null. A
         * product without an id is in no category.
         */
        fun getCategory(product: Product, menu: List<MenuCategory>): MenuCategory? {
            val productId = product.id ?: return null
            return menu.firstOrNull { category -> category.products?.any { it.id == productId } == true }
        }
    }
}
