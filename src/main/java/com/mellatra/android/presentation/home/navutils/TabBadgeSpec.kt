/*
 * Bundles the appearance settings for a bottom-tab badge into an immutable data class, so callers
 * can change single values with the generated copy().
 */
package com.mellatra.android.presentation.home.navutils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Every field has a default, so TabBadgeSpec() alone describes a visible count badge showing 109
 * with 11sp text.
 */
data class TabBadgeSpec(
    val visible: Boolean = true,
    val type: BadgeType = BadgeType.Count,
    val count: Int = 109,

    /**
     * Badge text size.
     */
    val textSize: TextUnit = 11.sp,

    val colors: TabBadgeColors = TabBadgeColors(Color(0xFF418613)),

    val circleSize: Dp = 12.dp,
    val dotSize: Dp = 8.dp,
    val borderWidth: Dp = 2.dp,

    val contentPadding: Dp = 0.dp,

    val extraPadding: Dp = 6.dp,

    val offsetX: Dp = (-1).dp,
    val offsetY: Dp = 2.dp,

    val insetRightDp: Dp = 4.dp,
    val insetTopDp: Dp = 5.dp,
)
