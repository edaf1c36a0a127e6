/*
 * Groups a tab item's colors, dimensions and typography with an enabled flag that defaults to
 * true.
 */
package com.mellatra.android.presentation.home.navutils

data class TabItemConfig(
    val colors: BottomTabsColors,
    val dims: BottomTabsDimensions,
    val typo: BottomTabsTypography,
    val enabled: Boolean = true
)
