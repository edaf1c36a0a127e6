/*
 * Maps nutrition row kinds to int codes; getFromInt throws for any code but 1 or 2.
 */
package com.mellatra.android.presentation.pdp.data

enum class PDPNutritionItemViewType(val viewType: Int) {
    PARENT(1),
    CHILD(2);

    companion object {
        fun getFromInt(viewType: Int) = values().first {
            it.viewType == viewType
        }
    }
}
