package com.mellatra.android.presentation.home.navutils

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Layout and sizing constants for the bottom tab component.
 */
data class BottomTabsDimensions(
    val barHeight: Dp = 56.dp,
    val indicatorHeight: Dp = 3.dp,
    val hairlineHeight: Dp = 1.dp,
    val dividerWidth: Dp = 1.dp,
    val iconContainerSize: Dp = 32.dp,
    val iconSize: Dp = 24.dp,
    val labelTopSpacing: Dp = 1.dp,
    val labelBottomSpacing: Dp = 2.dp,
    val extraBottomSpace: Dp = 4.dp,
    val badgeCircleSize: Dp = 18.dp,
    val badgeDotSize: Dp = 6.dp,
    val badgeBorderWidth: Dp = 1.dp,
    val badgeContentPadding: Dp = 1.dp,
    val indicatorClearanceTop: Dp = 6.dp,
    val badgeOffsetX: Dp = (-2).dp,
    val badgeOffsetY: Dp = 3.dp,
)
