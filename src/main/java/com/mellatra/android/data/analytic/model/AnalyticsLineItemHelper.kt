/*
 * Turns tray products and order-detail line items into AnalyticsLineItem lists, and joins their
 * variants into comma-separated strings. A tray product becomes one parent line item plus one
 * Addon line item per selected option. Each Addon row copies the product's variant, list name,
 * productId and cart index, so it can be tied back to its parent. Order-detail items take a
 * separate path with a fixed productId and no custom attributes. The object holds only constants,
 * so calls share no state.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.menu.OrderDetailsLineItem
import com.mellatra.android.data.menu.OrderDetailsLineItemModifier
import com.mellatra.android.util.sanitizeForAnalytics

object AnalyticsLineItemHelper {
    private const val ALLERGENS = "allergens"
    private const val ITEM_LIST_NAME = "item_list_name"
    private const val PRODUCT_DOMAIN = "product_domain"
    private const val CART_INDEX = "cart_index"
    private const val ITEM_CALORIES = "item_calories"
    private const val MODIFIER_CALORIES = "modifier_calories"
    private const val MODIFIER_NAMES = "modifier_names"
    private const val PRODUCT_LIST_NAME = "product_list_name"
    private const val TOTAL_PRODUCT_ACCOUNT = "totalProductAccount"
    private const val ADDON = "Addon"

    /**
     * The parent comes first, then the options in the order createAnalyticsProductOptions returns
     * them. An empty addedOptions keeps every option, not none: options with skus A, B and C and
     * addedOptions [C] give [parent, C], while [] gives [parent, A, B, C].
     * includeProductOptions=false drops all options whatever addedOptions holds, and
     * includeParent=false with no options returns an empty list.
     */
    fun toAnalyticsLineItems(
        product: TrayAnalyticsProduct,
        quantity: Int,
        includeProductOptions: Boolean = true,
        includeParent: Boolean = true,
        addedOptions: List<TrayAnalyticsProductOption> = emptyList()
    ): List<AnalyticsLineItem> {
        val defaultLineItem = buildAnalyticsLineItem(product, quantity)

        val options =
            if (includeProductOptions) {
                val addedOptionsSet = addedOptions.map { it.sku }
                if (addedOptionsSet.isNotEmpty()) {
                    // The filter keeps the product's own option order and ignores added skus that
                    // the product does not offer.
                    product.createAnalyticsProductOptions().filter { it.sku in addedOptionsSet }
                        .map { analyticsProductOption ->
                            buildProductModifierLineItem(product, analyticsProductOption, quantity)
                        }
                } else {
                    product.createAnalyticsProductOptions().map { analyticsProductOption ->
                        buildProductModifierLineItem(product, analyticsProductOption, quantity)
                    }
                }
            } else listOf()

        return mutableListOf<AnalyticsLineItem>().apply {
            if (includeParent) add(defaultLineItem)
            addAll(options)
        }
    }

    /**
     * Utensil items are dropped. Only modifiers priced above zero feed the variant string, and
     * every item is sent with productId "0".
     */
    fun toAnalyticsLineItems(orderDetailsLineItems: List<OrderDetailsLineItem>) =
        orderDetailsLineItems.filterNot { orderDetailsLineItem ->
            orderDetailsLineItem.isUtensilProduct
        }.map { orderDetailsLineItem ->
            val nonZeroPriceModifiers = orderDetailsLineItem.orderLineItemModifiers.filter { it.amount > 0.0 }
            AnalyticsLineItem(
                chainProductId = orderDetailsLineItem.chainProductId.toString(),
                name = orderDetailsLineItem.description,
                unitPrice = orderDetailsLineItem.unitCost,
                quantity = orderDetailsLineItem.quantity,
                variant = buildOrderDetailsLineItemModifierVariantList(nonZeroPriceModifiers),
                category = orderDetailsLineItem.category,
                customAttributes = emptyMap(),
                productId = "0"
            )
        }

    /**
     * Spaces become underscores, so "Extra Cheese" and "No Onion" give "Extra_Cheese,No_Onion";
     * fewer than two modifiers give an empty string.
     */
    private fun buildOrderDetailsLineItemModifierVariantList(modifiers: List<OrderDetailsLineItemModifier>) =
        if (modifiers.size > 1) modifiers.joinToString(",") {
            it.description.replace(" ", "_")
        } else ""

    fun buildAnalyticsLineItem(product: TrayAnalyticsProduct, quantity: Int) =
        AnalyticsLineItem(
            chainProductId = product.chainProductId,
            name = product.name.sanitizeForAnalytics(),
            unitPrice = product.unitPrice,
            quantity = quantity,
            productListName = product.productListName,
            variant = product.variant,
            category = product.category,
            customAttributes = product.customAttributes(),
            productId = product.productId
        )

    /**
     * Modifier rows take the parent's variant, productListName and productId, use the option sku
     * as chainProductId, and carry the cart index as their only custom attribute.
     */
    fun buildProductModifierLineItem(
        product: TrayAnalyticsProduct,
        analyticsProductOption: TrayAnalyticsProductOption,
        quantity: Int
    ): AnalyticsLineItem =
        AnalyticsLineItem(
            category = ADDON,
            chainProductId = analyticsProductOption.sku,
            name = analyticsProductOption.name.sanitizeForAnalytics(),
            unitPrice = analyticsProductOption.price,
            quantity = quantity,
            variant = product.variant,
            customAttributes = mapOf(CART_INDEX to product.cartIndex),
            productListName = product.productListName,
            productId = product.productId,
            optionId = analyticsProductOption.option.id
        )

    /**
     * With more than one item, substringAfter drops everything up to the first comma, which leaves
     * out the first item's variant: "Large", "Hot Sauce" and "Side Salad" give
     * "Hot_Sauce,Side_Salad". A single item returns its variant unchanged with spaces kept, and an
     * empty list gives "".
     */
    fun buildVariantList(lineItems: List<AnalyticsLineItem>): String =
        if (lineItems.size > 1) lineItems.joinToString(",") { it.variant?.replace(" ", "_") ?: "" }.substringAfter(
            ","
        ) else (lineItems.firstOrNull()?.variant ?: "")

    /**
     * This joins like buildVariantList but keeps every item, so the same three variants give
     * "Large,Hot_Sauce,Side_Salad"; null variants leave empty slots between commas.
     */
    fun buildProductVariantList(lineItems: List<AnalyticsLineItem>): String =
        if (lineItems.size > 1) {
            buildString {
                lineItems.forEachIndexed { index, lineItem ->
                    val variant = (lineItem.variant?.replace(" ", "_") ?: "")
                    if (index > 0) append(",")
                    append(variant)
                }
            }
        } else (lineItems.firstOrNull()?.variant ?: "")

    /**
     * These attributes go on parent rows only; productListName is sent under both list-name keys.
     */
    private fun TrayAnalyticsProduct.customAttributes() =
        mapOf(
            PRODUCT_DOMAIN to "Basket",
            ITEM_CALORIES to calories,
            ALLERGENS to allergens,
            ITEM_LIST_NAME to productListName,
            PRODUCT_LIST_NAME to productListName,
            MODIFIER_CALORIES to modifierCalories,
            CART_INDEX to cartIndex
        )
}
