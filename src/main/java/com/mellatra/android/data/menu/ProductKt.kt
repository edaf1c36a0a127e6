/*
 * Extension functions on Product that walk its categorized options. One of them sets each option's
 * cost in place from delivery or base pricing. The other two choose an image URL by matching an
 * option name without regard to case, then fall back to the product's own image.
 */
@file:JvmName("ProductKt")

package com.mellatra.android.data.menu

/**
 * Mutates the options and returns the same Product so that calls can chain; a missing price leaves
 * the cost null.
 */
fun Product.updateOptionCosts(useDeliveryPrice: Boolean): Product {
    this.categorizedOptions?.let { catsList ->
        for (cats in catsList)
            cats.options?.let { optionsList ->
                for (option in optionsList) {
                    option.cost = if (useDeliveryPrice)
                        option.optionPrice?.delivery?.price
                    else
                        option.optionPrice?.base?.price
                }
            }
    }
    return this
}

fun Product.getProductImageUrl(imageType: String): String {
    this.categorizedOptions?.let { catsList ->
        for (cats in catsList)
            cats.options?.let { optionsList ->
                for (option in optionsList) {
                    // The first matching option ends the search, even when its image is blank.
                    if (option.name.equals(imageType, true)) {
                        // Fall back to the product image when the matching option has none
                        return if (option.images?.imageLg.isNullOrBlank())
                            this.images?.imageLg.orEmpty()
                        else option.images?.imageLg.orEmpty()
                    }
                }
            }
    }
    return this.images?.imageLg.orEmpty()
}

fun Product.getProductImageUrlPDP(imageType: String, imageSize: String): String {
    val optionImages = this.categorizedOptions
        ?.flatMap { it.options.orEmpty() }
        ?.firstOrNull { it.name.equals(imageType, true) }
        ?.images
    // Each size takes the matched option's image first and the product's image second; an unknown
    // size gives "".
    return when (imageSize) {
        "_md" -> optionImages?.imageMd ?: this.images?.imageMd
        "_lg" -> optionImages?.imageLg ?: this.images?.imageLg
        "_xlg" -> optionImages?.imageXlg ?: this.images?.imageXlg
        else -> null
    }.orEmpty()
}
