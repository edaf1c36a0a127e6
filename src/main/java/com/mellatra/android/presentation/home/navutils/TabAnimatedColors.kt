package com.mellatra.android.presentation.home.navutils

import androidx.compose.ui.graphics.Color

/**
 * Groups a tab's three colors; private, so visible only in this file.
 */
private data class TabAnimatedColors(val cellBg: Color, val iconColor: Color, val textColor: Color)
