/*
 * Builds the bottom bar by splitting its arguments into a state bundle and a layout bundle, then
 * passing both to BottomBarLayout with the selection callback.
 */
package com.mellatra.android.presentation.home.navutils

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import com.mellatra.android.presentation.home.viewmodel.BottomTab

@Composable
fun BottomBarContent(
    tabs: List<BottomTab>,
    selected: BottomTab,
    indicatorIndex: Animatable<Float, AnimationVector1D>,
    animating: Boolean,
    config: BottomBarConfig,
    colors: BottomTabsColors,
    dims: BottomTabsDimensions,
    typo: BottomTabsTypography,
    onSelect: (BottomTab) -> Unit,
    scaledDims: BottomTabsDimensions,
    dynamicBarHeight: Dp
) {
    // Only the two badge specs are read from config; its spec and handleNavInsets are not passed
    // on here.
    val state = BottomBarState(
        tabs, selected, indicatorIndex, animating, config.offersBadge, config.bagBadge
    )
    val layoutConfig =
        BottomBarLayoutConfig(
            colors,
            dims,
            typo,
            scaledDims,
            dynamicBarHeight
        )
    // onSelect is passed straight through, so this function keeps no state of its own.
    BottomBarLayout(
        state = state,
        layout = layoutConfig,
        onSelected = onSelect
    )
}
