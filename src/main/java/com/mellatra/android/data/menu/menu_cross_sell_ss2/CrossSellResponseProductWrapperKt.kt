/*
 * Converts cross-sell products from the menu API into the shared menu model and attaches images
 * from an already loaded MenuImages set. Each source Product is mapped once by
 * mapSS2ToProductList. The result is then wrapped with its ids and name in the shared package's
 * CrossSellResponseProductWrapper.
 */
@file:JvmName("CrossSellResponseProductWrapperKt")

package com.mellatra.android.data.menu.menu_cross_sell_ss2

import com.mellatra.android.data.menu.menu_image_ss2.MenuImages
import com.mellatra.android.data.menu.menu_ss2.Product
import com.mellatra.android.data.menu.menu_ss2.mapToSS2MenuImage
import com.mellatra.android.data.menu.menu_ss2.mapToSS2OptionImage

/**
 * The names must be fully qualified because this package has its own
 * CrossSellResponseProductWrapper, the response envelope, and the short name would resolve to it.
 * The output keeps the receiver's order and length, so an empty list gives an empty result.
 */
fun List<Product>.mapSS2ResponseToCrossSellResponse(restoredObject: MenuImages): ArrayList<com.mellatra.android.data.menu.CrossSellResponseProductWrapper> {
    val list = arrayListOf<com.mellatra.android.data.menu.CrossSellResponseProductWrapper>()
    this.forEach {
        list.add(
            com.mellatra.android.data.menu.CrossSellResponseProductWrapper(
                product = it.mapSS2ToProductList(restoredObject),
                productChainProductId = it.chainProductId?.toInt(),
                productId = it.id?.toInt(),
                productName = it.name
            )
        )
    }
    return list
}

/**
 * Returns the shared menu Product. basePrice comes from productPrice.basePrice, and
 * productPrice is also passed whole.
 */
fun Product.mapSS2ToProductList(
    menuImages: MenuImages
): com.mellatra.android.data.menu.Product {
    // An empty utensilsChoice becomes null. categorizedOptions comes from the result of
    // mapToSS2OptionImage, so option images use the same menuImages as the product images.
    return com.mellatra.android.data.menu.Product(
        images = this.mapToSS2MenuImage(menuImages),
        baseCalories = this.baseCalories,
        chainProductId = this.chainProductId,
        basePrice = this.productPrice?.basePrice,
        description = this.description,
        id = this.id,
        name = this.name,
        utensilsChoice = this.utensilsChoice?.ifEmpty { null },
        productTag = this.productTag,
        maximumQuantity = this.maximumQuantity.toString(),
        minimumQuantity = this.minimumQuantity.toString(),
        ingredients = this.ingredients,
        allergens = this.allergens,
        attributes = this.attributes,
        categorizedOptions = (this.mapToSS2OptionImage(menuImages)).categorizedOptions,
        nutritionalInfo = this.nutritionalInfo,
        tout = this.tout,
        canonicalName = this.canonicalName,
        availability = this.availability,
        restrictedAvailability = this.restrictedAvailability,
        isAvailable = this.isAvailable,
        productPrice = this.productPrice
    )
}
