/*
 * Turns each SS2 product into the app's menu Product. Images and categorized options are looked up
 * in the shared menu image data, and the delivery mode is passed on to the option lookup. Most
 * fields are copied over unchanged, and a few are adjusted on the way.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.mellatra.android.data.menu.menu_image_ss2.MenuImages

/**
 * SS2 Product to Ymal Product Mapping.
 */
fun List<Product>.mapSS2ToProductList(menuImageData: MenuImages, deliveryMode: String? = null) =
    this.map { product ->
        val images = product.mapToSS2MenuImage(menuImageData)
        // Only the categorizedOptions field of this result is used in the Product built below.
        val categorizedOptions = product.mapToSS2OptionImage(menuImageData, deliveryMode)

        // An empty utensilsChoice becomes null. The quantities are turned into strings. basePrice
        // is null whenever productPrice is null. isComboType is true only if some metadata entry
        // has key "combo" and value "1". For example, entries [("combo","0"), ("combo","1")] give
        // true, while a null list or no match gives false.
        com.mellatra.android.data.menu.Product(
            images,
            baseCalories = product.baseCalories,
            chainProductId = product.chainProductId,
            basePrice = product.productPrice?.basePrice,
            description = product.description,
            id = product.id,
            name = product.name,
            utensilsChoice = product.utensilsChoice.let { if (it.isNullOrEmpty()) null else product.utensilsChoice},
            productTag = product.productTag,
            maximumQuantity = product.maximumQuantity.toString(),
            minimumQuantity = product.minimumQuantity.toString(),
            ingredients = product.ingredients,
            allergens = product.allergens,
            attributes = product.attributes,
            categorizedOptions = categorizedOptions.categorizedOptions,
            nutritionalInfo = product.nutritionalInfo,
            tout = product.tout,
            canonicalName = product.canonicalName,
            availability = product.availability,
            restrictedAvailability = product.restrictedAvailability,
            isAvailable = product.isAvailable,
            productPrice = product.productPrice,
            menuitemlabels = product.menuitemlabels,
            isComboType = product.metadataList?.any { it.key == "combo" && it.value == "1" }?: false
        )
    }
