/*
 * A labelled nutrition amount; rows default to the parent view type.
 */
package com.mellatra.android.presentation.pdp.data

data class PDPNutritionLineItem(
    val key: String,
    val value: Number,
    val itemViewType: PDPNutritionItemViewType = PDPNutritionItemViewType.PARENT
)
