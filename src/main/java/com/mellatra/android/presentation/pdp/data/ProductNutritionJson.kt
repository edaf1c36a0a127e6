/*
 * A nutrition entry is either a keyed value or a keyed total with child values; being sealed, a
 * when can cover both cases.
 */
package com.mellatra.android.presentation.pdp.data

sealed class ProductNutritionJson {
    abstract val key: String

    data class ProductNutritionJsonLineItem(
        override val key: String,
        val value: Number,
    ) : ProductNutritionJson()

    data class ProductNutritionJsonLineItemWithDetail(
        override val key: String,
        val total: Number,
        val children: List<ProductNutritionJsonLineItem>
    ) : ProductNutritionJson()

}
