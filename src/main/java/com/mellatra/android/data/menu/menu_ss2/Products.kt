/*
 * Gson-mapped product line item, plus helpers that build menu image URLs and price a Product's
 * options in place. Image names are grouped under their name with the size suffix removed, and
 * each group becomes an Images of icon, small, medium and large URLs. mapToSS2OptionImage visits
 * each categorized option: it copies metadata into fields, attaches images, prices nested
 * modifiers through updateModifiers and picks the option's base or delivery price.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.CategorizedOption
import com.mellatra.android.data.menu.Images
import com.mellatra.android.data.menu.menu_image_ss2.ImageNames
import com.mellatra.android.data.menu.menu_image_ss2.MenuImages

data class Products(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("baseCost") val baseCost: Double? = null,
    @SerializedName("chainProductId") val chainProductId: Long? = null,
    @SerializedName("choices") val choices: ArrayList<ProductsChoices>? = ArrayList(),
    @SerializedName("customData") val customData: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("productId") val productId: Long? = null,
    @SerializedName("quantity") val quantity: Int? = null,
    @SerializedName("recipient") val recipient: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("specialInstructions") val specialInstructions: String? = null,
    @SerializedName("totalCost") val totalCost: Double? = null
)

typealias ImageNameMap = Map<String, List<ImageNames>>

private var getImagesForCanonicalNameCallCount = 0

/**
 * Groups images under their name without the _sm, _md, _lg or _xlg suffix, so burger_md and
 * burger_xlg both go under burger; a name with none of these suffixes is keyed by its full name,
 * and a null list gives an empty map.
 */
fun buildImageNameMap(
    imageNames: List<ImageNames>?
): ImageNameMap {
    return imageNames?.groupBy { image ->
        image.name.removeSuffix(
            when {
                image.name.endsWith("_sm")  -> "_sm"
                image.name.endsWith("_md")  -> "_md"
                image.name.endsWith("_lg")  -> "_lg"
                image.name.endsWith("_xlg") -> "_xlg"
                else -> null
            } ?: ""
        )
    } ?: emptyMap()
}

/**
 * When no map is passed, one is built from menuImages on every call, so callers that look up many
 * names should build it once and pass it in.
 */
fun getImagesForCanonicalName(
    canonicalName: String,
    menuImages: MenuImages,
    imageNameMap: ImageNameMap? = null
): Images {
    // Use provided map or create new one
    val matchingImages = (imageNameMap ?: buildImageNameMap(menuImages.imageNames))[canonicalName]

    var icon: String? = null
    var small: String? = null
    var medium: String? = null
    var large: String? = null

    // The suffix picks the slot: _sm fills icon, _md small, _lg medium and _xlg large; a later
    // image with the same suffix overwrites an earlier one, and an image with no suffix fills
    // nothing.
    matchingImages?.forEach { image ->
        val suffix = when {
            image.name.endsWith("_sm")  -> "_sm"
            image.name.endsWith("_md")  -> "_md"
            image.name.endsWith("_lg")  -> "_lg"
            image.name.endsWith("_xlg") -> "_xlg"
            else -> null
        }

        // For baseUrl B/, name burger_md, extension png and timestamp 7 this gives
        // B/burger_md.png?7; a null baseUrl leaves only the name.
        val url = "${menuImages.baseUrl ?: ""}${image.name}.${image.extension}?${image.timestamp}"
        suffix?.let { s ->
            when (s) {
                "_sm"  -> icon = url
                "_md"  -> small = url
                "_lg"  -> medium = url
                "_xlg" -> large = url
            }
        }

    }

    return Images(icon, small, medium, large)
}

fun Product.mapToSS2MenuImage(
    menuImages: MenuImages
): Images {
    return getImagesForCanonicalName(canonicalName, menuImages)
}

/**
 * Map images, modifiers and costs for the options of this product
 */
fun Product.mapToSS2OptionImage(
    menuImages: MenuImages,
    deliveryMode: String? = null
): Product {
    // Changes the options in place and returns the same Product; a null categorizedOptions or
    // options list is skipped.
    categorizedOptions?.forEach { categorizedOption ->
        categorizedOption.options?.forEachIndexed { index, option ->
            categorizedOption.mapMetadataToCategorizedOption()
            // Update modifiers cost based on deliveryMode
            option.images = getImagesForCanonicalName(option.canonicalName.toString(), menuImages)
            option.categorizedOptions = updateModifiers(option.modifiers, deliveryMode)
            // Case-insensitive match, so Delivery or DELIVERY picks the delivery price, while any
            // other value or null falls back to the base price.
            option.cost = when (deliveryMode?.lowercase()) {
                "delivery" -> option.optionPrice?.delivery?.price
                else -> option.optionPrice?.base?.price
            }
        }

    }


    return this
}

/**
 * Update costs of the modifier options based on deliveryMode
 */
fun updateModifiers(modifiers: List<CategorizedOption>?, deliveryMode: String?): List<CategorizedOption>? {
    // Returns the same list it was given after setting the costs, so null and empty lists pass
    // straight through.
    if (modifiers.isNullOrEmpty()) return modifiers

    modifiers.forEach { categorizedOption ->
        categorizedOption.options?.forEach { option ->
            option.cost = when (deliveryMode?.lowercase()) {
                "delivery" -> option.optionPrice?.delivery?.price
                else -> option.optionPrice?.base?.price
            }
        }
    }


    return modifiers
}

/**
 * Copy the relevant metadata values of this categorized option into its fields
 */
fun CategorizedOption.mapMetadataToCategorizedOption() {
    metadataList?.let { metadataList ->
        // Pre-allocate with expected size
        val metadataMap = HashMap<String?, String?>(metadataList.size.coerceAtLeast(16))

        metadataList.forEach { meta ->
            metadataMap[meta.key] = meta.value?.toString()
        }

        // A key missing from the metadata sets its field to null, while a null metadataList leaves
        // all four fields as they were.
        pdpOptions = metadataMap["pdp-options"]
        _pdpOptionsRequired = metadataMap["pdp-options-required"]
        _quickAddOptions = metadataMap["quick-add-options"]
        _quickAddOptionsRequired = metadataMap["quick-add-options-required"]
    }
}
