/*
 * Builds an analytics record for one tray line item from its menu Product, its TrayProduct, and an
 * optional MenuCategory and TrayTracking. Every exposed value is worked out once, at construction,
 * from those inputs. The tray product's choice ids are matched against the product's categorized
 * options. getProductOptionsToTrack keeps the paid matches, and createAnalyticsProductOptions
 * wraps each in a TrayAnalyticsProductOption. fromProduct covers products not yet in the tray by
 * making a one-unit TrayProduct with no choices.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.analytic.TrayTracking
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.Option
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.ui.MenuUtils

data class TrayAnalyticsProduct(
    private val menuCategory: MenuCategory?,
    private val product: Product,
    private val trayProduct: TrayProduct,
    private val location: Location,
    private val trayTracking: TrayTracking?
) {
    val productId = product.id.toString()
    val chainProductId = product.chainProductId.toString()
    val trayProductId = trayProduct.id.toString()
    val name = trayProduct.name
    /**
     * Mutable: createAnalyticsProductOptions reads the current value, but totalProductAccount
     * stays fixed at the construction-time total.
     */
    var quantity = trayProduct.quantity
    val unitPrice = product.bestCostForDisplay.toDouble()
    val variant = trayProduct.choices.joinToString(", ") { it.name }
    val category = menuCategory?.name
    /**
     * Safe to call during initialization because it reads only the constructor properties product
     * and trayProduct.
     */
    val calories = findModifierCalories()
    val allergens = reformatAllergens()
    /**
     * Lowercased copy for list naming; trayActionSource below keeps the original case.
     */
    val productListName = trayTracking?.source?.toLowerCase()
    val trayActionSource = trayTracking?.source

    val modifierNames = trayProduct.choices.joinToString(", ") { it.name }
    val modifierCalories = findModifierCalories()
    val totalProductAccount = trayProduct.totalCost.asMonetary()
    val cartIndex = trayTracking?.index?.toString()

    fun isUtensilProduct(): Boolean {
        return product.isUtensilProduct()
    }

    fun isBundleComboProduct(): Boolean {
        return product.isBundleProduct
    }

    fun createAnalyticsProductOptions(): List<TrayAnalyticsProductOption> {
        return getProductOptionsToTrack(choiceIds()).map {
            TrayAnalyticsProductOption(product, it, quantity)
        }
    }

    fun findSizeOrFlavorOptionIds(): List<Long> {
        return MenuUtils.findSizeOrFlavorOptionIds(product)
    }

    // Only paid options are tracked; for non-bundle products the default selections are skipped too.
    fun getProductOptionsToTrack(choiceIds: Set<Long>): List<Option> {
        // A product with a null id is looked up under -1L.
        val defaultOptionIds = TraySupport.getDefaultSelectionIdsForProduct(product.id ?: -1L)
        // Bundles keep every paid option, even default selections, so the bundle's paid parts are
        // all reported.
        if (product.isBundleProduct) {
            return findModifierOptions(choiceIds).filter {
                (it.cost ?: 0.0) > 0
            }
        }
        return findModifierOptions(choiceIds).filter {
            (it.cost ?: 0.0) > 0 && defaultOptionIds.contains(it.id).not()
        }
    }

    private fun reformatAllergens(): String {
        // Example: "Peanut allergy, Milk allergy" gives "Peanut,Milk". The suffix is removed
        // before trimming, so "Milk allergy " keeps its suffix. Null allergens give "".
        return (product.allergens ?: "").split(",").joinToString(separator = ",") {
            it.removeSuffix("allergy").trim()
        }
    }

    /**
     * Walks the choice ids in set order and drops ids with no matching option. Example: choices 5
     * ("120") and 9 (no calories) give "120, nil".
     */
    private fun findModifierCalories(): String {
        val modifierMap =
            findModifierOptions().associateBy({ it.id ?: -1L }, { it })
        return choiceIds().mapNotNull {
            modifierMap[it]
        }.map { it.baseCalories ?: "nil" }
            .joinToString(", ")
    }

    /**
     * Options with a null id never match, because the choice ids are non-null Longs.
     */
    private fun findModifierOptions(choiceIds: Set<Long>): List<Option> {
        val productOptions = getProductOptions()
        return productOptions.filter { choiceIds.contains(it.id) }
    }

    private fun getProductOptions(): List<Option> {
        // A null category list or null options list contributes nothing, so the result is empty
        // rather than null.
        return product.categorizedOptions?.flatMap { it.options ?: listOf() } ?: listOf()
    }

    private fun findModifierOptions() = findModifierOptions(choiceIds())

    /**
     * Duplicate choices of the same option collapse into one id.
     */
    private fun choiceIds() = trayProduct.choices.map { it.optionId.toLong() }.toSet()

    companion object {
        fun fromProduct(
            menuCategory: MenuCategory,
            product: Product,
            location: Location,
            trayProduct: TrayProduct? = null,
            trayTracking: TrayTracking? = null,
        ): TrayAnalyticsProduct {
            // The synthetic line has no choices, so calories, variant and tracked options all come
            // out empty.
            val tp = trayProduct ?: TrayProduct(
                baseCost = product.cost ?: 0.0,
                choices = emptyList(),
                id = product.id ?: -1L,
                customData = "",
                name = product.name ?: "",
                productId = product.id ?: -1L,
                specialInstructions = "",
                recipient = "",
                quantity = 1,
                totalCost = product.cost ?: 0.0,
            )
            return TrayAnalyticsProduct(
                menuCategory = menuCategory,
                product = product,
                trayProduct = tp,
                location = location,
                trayTracking = trayTracking
            )
        }
    }
}
