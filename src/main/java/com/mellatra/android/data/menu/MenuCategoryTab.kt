package com.mellatra.android.data.menu

import androidx.annotation.DrawableRes

/**
 * One tab of the menu's category bar: the category's name and description with its tab icon.
 */
data class MenuCategoryTab(
    val categoryName: String?,
    @DrawableRes val categoryIcon: Int,
    val categoryDescription: String,
)
