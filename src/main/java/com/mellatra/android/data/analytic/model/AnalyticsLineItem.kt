/*
 * Describes one product line for analytics, with its price, quantity, optional labels and
 * free-form attributes.
 */
package com.mellatra.android.data.analytic.model

data class AnalyticsLineItem(
    val chainProductId: String,
    val name: String,
    val unitPrice: Double,
    val quantity: Int,
    val productListName: String? = null,
    val variant: String? = null,
    val brand: String? = null,
    val category: String? = null,
    val customAttributes: Map<String, String?>,
    val productId: String,
    val optionId: Long? = null
) {
    /**
     * Copies every field of lineItem except unitPrice and variant, which take the given price and
     * non-null variant. The attributes map is passed by reference, not copied.
     */
    constructor(
        lineItem: AnalyticsLineItem,
        price: Double,
        variant: String
    ) : this(
        lineItem.chainProductId,
        lineItem.name,
        price,
        lineItem.quantity,
        lineItem.productListName,
        variant,
        lineItem.brand,
        lineItem.category,
        lineItem.customAttributes,
        lineItem.productId,
        lineItem.optionId
    )
}
