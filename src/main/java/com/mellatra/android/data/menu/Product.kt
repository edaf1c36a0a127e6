package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.menu_ss2.ProductPrice
import com.mellatra.android.data.order.model.Choices
import com.mellatra.android.data.pdp.SingleViewItem
import java.io.Serializable
import java.math.BigDecimal
import java.util.Locale

/**
 * A product of the menu. The sizes, flavors and other choices are in categorizedOptions. cost is
 * the product's own price where the menu gives one; productPrice holds the base and delivery
 * prices. allergens lists the ids (or names) of the allergens the product contains, comma
 * separated.
 */
class Product(
    @SerializedName("images")
    var images: Images? = null,
    @SerializedName("basecalories")
    var baseCalories: String? = null,
    @SerializedName("chainproductid")
    val chainProductId: Long? = null,
    @SerializedName("base_price")
    val basePrice: Double? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("utensils-choice")
    val utensilsChoice: String? = null,
    @SerializedName("unavailable")
    var unavailable: Boolean = false,
    @SerializedName("producttags")
    val productTag: String? = null,
    @SerializedName("maximumquantity")
    val maximumQuantity: String? = null,
    @SerializedName("minimumquantity")
    val minimumQuantity: String? = null,
    @SerializedName("ingredients")
    val ingredients: String? = null,
    @SerializedName("allergens")
    val allergens: String? = null,
    @SerializedName("attributes")
    val attributes: String? = null,
    @SerializedName("categorized_options")
    var categorizedOptions: List<CategorizedOption>? = null,
    @SerializedName("nutritionalInfo")
    var nutritionalInfo: String? = null,
    @SerializedName("tout")
    var tout: String? = null,
    @SerializedName("canonicalname")
    var canonicalName: String? = null,
    @SerializedName("availability")
    var availability: List<Availability>? = null,
    @SerializedName("restricted_availability")
    var restrictedAvailability: Boolean? = null,
    @SerializedName("isAvailable")
    var isAvailable: Boolean = false,
    @SerializedName("productprice")
    var productPrice: ProductPrice? = null,
    @SerializedName("menuitemlabels")
    var menuitemlabels: List<WarningMetadata>? = null,
    @SerializedName("isComboType")
    val isComboType: Boolean = false,
    @SerializedName("cost")
    var cost: Double? = null,
) : Serializable {

    private var currentProductTagRotation: Float = 0f

    /**
     * A combo (bundle): priced by its size and flavor choices rather than by itself.
     */
    val isBundleProduct: Boolean
        get() = isComboType

    /**
     * Has at least one option to choose, so the menu offers to customize it.
     */
    val isCustomizable: Boolean
        get() = categorizedOptions.orEmpty().any { !it.options.isNullOrEmpty() }

    /**
     * Added to the tray straight from the menu (with the quick-add animation): none of its option
     * groups asks for a choice on the quick-add sheet.
     */
    val isImmediateQuickAdd: Boolean
        get() = categorizedOptions.orEmpty().none { it.isForShowingOnQuickAdd() }

    /**
     * The attributes shown after the price, e.g. "Vegetarian"; empty when there are none.
     */
    val displayAttributes: String
        get() = attributes?.trim().orEmpty()

    /**
     * The price shown for the product: its own cost when positive, else the cheapest size or
     * flavor (cost of the options), else zero.
     */
    val bestCostForDisplay: BigDecimal
        get() {
            val ownCost = cost ?: 0.0
            if (ownCost > 0.0) return BigDecimal(ownCost.toString())
            return cheapestSizeOrFlavor { it.cost } ?: BigDecimal.ZERO
        }

    /**
     * The price label, e.g. "$7.49"; empty when the product shows no price.
     */
    val displayCost: String
        get() = formatCost(bestCostForDisplay)

    /**
     * The calories label of the product, e.g. "550 cal"; empty when it has none.
     */
    val displayCalories: String
        get() = baseCalories?.trim()?.takeIf { it.isNotEmpty() }?.let { "$it cal" }.orEmpty()

    /**
     * The price shown for the product from its base or delivery price (SS2 menu): the product's
     * price for the mode when positive, else the cheapest size or flavor priced for the mode.
     */
    fun getBestCostForDisplaySS2(isDeliveryMode: Boolean): BigDecimal {
        val price = if (isDeliveryMode) productPrice?.delivery?.price else productPrice?.base?.price
        val ownPrice = price ?: productPrice?.basePrice ?: basePrice ?: 0.0
        if (ownPrice > 0.0) return BigDecimal(ownPrice.toString())
        return cheapestSizeOrFlavor { option ->
            if (isDeliveryMode) option.optionPrice?.delivery?.price else option.optionPrice?.base?.price
        } ?: BigDecimal.ZERO
    }

    /**
     * The price label from getBestCostForDisplaySS2, e.g. "$8.29"; empty when there is no price.
     */
    fun getDisplayCostSS2(isDeliveryMode: Boolean): String = formatCost(getBestCostForDisplaySS2(isDeliveryMode))

    private fun cheapestSizeOrFlavor(price: (Option) -> Double?): BigDecimal? =
        categorizedOptions.orEmpty()
            .filter { it.isSizeOrFlavor() }
            .flatMap { it.options.orEmpty() }
            .mapNotNull { price(it) }
            .filter { it > 0.0 }
            .minOrNull()
            ?.let { BigDecimal(it.toString()) }

    private fun formatCost(cost: BigDecimal): String =
        if (cost > BigDecimal.ZERO) String.format(Locale.US, "$%.2f", cost) else ""

    /**
     * The options of every group of the given type (e.g. "REMOVAL"), in menu order; null when the
     * product has no such group.
     */
    fun getCategorizedOptionOptionsForType(type: String): List<Option>? =
        categorizedOptions
            ?.filter { it.type.equals(type, ignoreCase = true) }
            ?.takeIf { it.isNotEmpty() }
            ?.flatMap { it.options.orEmpty() }

    fun isUtensilOptIn(): Boolean = utensilsChoice == UTENSILS_OPT_IN

    fun isUtensilOptOut(): Boolean = utensilsChoice == UTENSILS_OPT_OUT

    /**
     * True when the product is one of the utensils opt-in/opt-out products.
     */
    fun isUtensilProduct(): Boolean = isUtensilOptIn() || isUtensilOptOut()

    /**
     * Turns the product tag the other way from last time and returns the new angle, so tags on
     * neighbouring rows lean alternately.
     */
    fun advanceProductTagRotation(): Float {
        currentProductTagRotation = if (currentProductTagRotation < 0f) PRODUCT_TAG_ROTATION else -PRODUCT_TAG_ROTATION
        return currentProductTagRotation
    }

    private fun allergenTokens(): List<String> =
        allergens?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()

    private fun containsAllergen(allergen: SingleViewItem, tokens: List<String>): Boolean =
        tokens.any { token ->
            (allergen.id != null && token == allergen.id.toString()) ||
                (allergen.itemName != null && token.equals(allergen.itemName, ignoreCase = true))
        }

    /**
     * The names of the user's allergens that this product contains, in the user's order.
     */
    fun getAllergicIngredientsForUser(userAllergens: List<SingleViewItem>): List<String> {
        val tokens = allergenTokens()
        return userAllergens.filter { containsAllergen(it, tokens) }.mapNotNull { it.itemName }
    }

    /**
     * The ids of the product's removal options ("No <ingredient>") that take out one of the
     * user's allergens, so they are sent with the item.
     */
    fun getAllergicIngredientIdsForUser(userAllergens: List<SingleViewItem>): List<Long> {
        val allergenNames = userAllergens.mapNotNull { it.itemName?.trim()?.lowercase(Locale.ROOT) }.toSet()
        if (allergenNames.isEmpty()) return emptyList()
        return getCategorizedOptionOptionsForType(CategorizedOption.TYPE_REMOVAL).orEmpty()
            .filter { option ->
                val ingredient = option.name?.trim()?.removePrefix("No")?.trim()?.lowercase(Locale.ROOT)
                ingredient != null && ingredient in allergenNames
            }
            .mapNotNull { it.id }
    }

    /**
     * The calories of the product as ordered: its base calories plus those of each chosen option,
     * times the choice's quantity, e.g. "620 cal". Empty when none of them has calories.
     */
    fun getCaloriesToDisplayForChoices(choices: List<Choices>): String {
        val options = categorizedOptions.orEmpty().flatMap { it.options.orEmpty() }
        var known = false
        var total = BigDecimal.ZERO
        baseCalories?.trim()?.toBigDecimalOrNull()?.let {
            known = true
            total = total.add(it)
        }
        choices.forEach { choice ->
            val option = options.firstOrNull { it.id != null && it.id.toString() == choice.optionId }
            option?.baseCaloriesForDisplay?.let {
                known = true
                total = total.add(it.multiply(BigDecimal(choice.quantity.coerceAtLeast(1))))
            }
        }
        return if (known) "${total.stripTrailingZeros().toPlainString()} cal" else ""
    }

    companion object {
        const val UTENSILS_OPT_IN = "opt-in"
        const val UTENSILS_OPT_OUT = "opt-out"
        private const val PRODUCT_TAG_ROTATION = 4f
    }
}
