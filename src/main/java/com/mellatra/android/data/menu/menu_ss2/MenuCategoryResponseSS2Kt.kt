/*
 * Turns each SS2 menu category into the app's MenuCategory by flattening its category info and
 * mapping its products.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.mellatra.android.data.menu.menu_image_ss2.MenuImages

fun List<MenuCategory>.mapSS2ResponseToMenuCategory(
    utcOffSet: Double?,
    menuImages: MenuImages,
    deliveryMode: String? = null
) = this.map {

    // A null categoryInfo leaves all info fields null, and null products stay null. toInt cuts the
    // offset toward zero, so 5.5 becomes 5 and -3.5 becomes -3.
    com.mellatra.android.data.menu.MenuCategory(
        capacity = it.categoryInfo?.capacity,
        categoryOloId = it.categoryInfo?.categoryOloId,
        name = it.categoryInfo?.name,
        icon = it.categoryInfo?.icon,
        description = it.categoryInfo?.description,
        platform = it.categoryInfo?.platform,
        products = it.products?.mapSS2ToProductList(menuImages, deliveryMode),
        utensilsSel = it.categoryInfo?.utensils,
        utcOffSet = utcOffSet?.toInt()
    )
}
