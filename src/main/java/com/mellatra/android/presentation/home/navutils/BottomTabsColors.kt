package com.mellatra.android.presentation.home.navutils

import androidx.compose.ui.graphics.Color

/**
 * Color allocation for the bottom tab component.
 */
data class BottomTabsColors(
    val container: Color = Color(0xFFF5F6F8),
    val topBorder: Color = Color(0x80E6E6E6),
    val divider: Color = Color(0xFFE6E6E6),
    val activeIcon: Color = Color(0xFF111111),
    val inactiveIcon: Color = Color(0xFF707070),
    val activeLabel: Color = Color(0xFF111111),
    val inactiveLabel: Color = Color(0xFF111111),
    val indicator: Color = Color(0xFF418613),
    val selectedCellOverlay: Color = Color(0x80E6E6E6),
    val indicatorShadowElevationDp: Float = 3f,
    val badge: TabBadgeColors = TabBadgeColors(
        background = Color(0xFF418613),
        foreground = Color.White,
        border = Color.White,
    ),
)
