/*
 * Colors for a tab badge; only background is required, the other two default to white.
 */
package com.mellatra.android.presentation.home.navutils

import androidx.compose.ui.graphics.Color

data class TabBadgeColors(
    val background: Color,
    val foreground: Color = Color.White,
    val border: Color = Color.White,
)
