/*
 * Describes one tracked option of a tray product for analytics: its name, a SKU and a price. The
 * price is computed once at construction. For bundle products it is the option's own cost. For
 * other products, size or flavor options are priced relative to the default selection, and every
 * other option uses its own cost.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.menu.Option
import com.mellatra.android.data.menu.Product
import com.mellatra.android.util.ui.MenuUtils
import java.math.BigDecimal
import java.math.RoundingMode

data class TrayAnalyticsProductOption(
    val product: Product,
    val option: Option,
    val quantity: Int,
) {
    val name = option.name.toString()
    /**
     * Example: chain product 12 and chain option 34 give "12_34".
     */
    val sku = "${product.chainProductId}_${option.chainOptionId}"

    val price: Double = if (product.isBundleProduct) {
        option.cost ?: 0.0
    } else {
        calculatePrice()
    }

    private fun calculatePrice(): Double {
        val sizeOrFlavorOptions = MenuUtils.findSizeOrFlavorOptions(
            categorizedOptions = MenuUtils.getCategorizedOptions(product)
        )
        val sizeOrFlavorOptionIds = sizeOrFlavorOptions.map { it.id ?: -1L }
        if (option.id in sizeOrFlavorOptionIds) {
            return sizeOrFlavorPrice(sizeOrFlavorOptions)
        }
        return option.cost ?: 0.0
    }

    // Price relative to the product's default size/flavor selection, when that one has a cost.
    private fun sizeOrFlavorPrice(sizeOrFlavorOptions: List<Option>): Double {
        val defaultOptionIds =
            TraySupport.getDefaultSelectionIdsForProduct(productId = product.id ?: -1L)

        // Takes the first size/flavor option that is among the product's default selections.
        val defaultOption = sizeOrFlavorOptions.firstOrNull {
            defaultOptionIds.contains(it.id)
        }

        val defaultOptionPrice = defaultOption?.cost

        // When the default is free or absent, the option's full cost is used.
        return if (defaultOptionPrice != null && defaultOptionPrice > 0) {
            // Building the values from their strings keeps the subtraction exact. Example: 5.49
            // minus a default of 4.99 gives 0.50, rounded HALF_DOWN to two places.
            val costOfProduct = BigDecimal((option.cost ?: 0.0).toString())
            val costOfDefaultSelection = BigDecimal(defaultOptionPrice.toString())
            costOfProduct.subtract(costOfDefaultSelection).setScale(2, RoundingMode.HALF_DOWN)
                .toDouble()
        } else {
            option.cost ?: 0.0
        }
    }
}
