/*
 * Groups the bar's colours, typography, base and scaled dimensions, and bar height into one value.
 */
package com.mellatra.android.presentation.home.navutils

import androidx.compose.ui.unit.Dp

data class BottomBarLayoutConfig(
    val colors: BottomTabsColors,
    val dims: BottomTabsDimensions,
    val typo: BottomTabsTypography,
    val scaledDims: BottomTabsDimensions,
    val dynamicBarHeight: Dp
)
