package com.mellatra.android.presentation.home.navutils

import androidx.compose.ui.graphics.Color

/**
 * Groups a tab's three colors.
 */
internal data class TabAnimatedColors(val cellBg: Color, val iconColor: Color, val textColor: Color)
