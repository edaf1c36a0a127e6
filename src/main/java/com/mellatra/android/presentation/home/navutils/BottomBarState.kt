/*
 * Bundles what the bar shows: its tabs, the current selection, both badge specs and the animatable
 * indicator position.
 */
package com.mellatra.android.presentation.home.navutils

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import com.mellatra.android.presentation.home.viewmodel.BottomTab

data class BottomBarState(
    val tabs: List<BottomTab>,
    val selected: BottomTab,
    val indicatorIndex: Animatable<Float, AnimationVector1D>,
    val animating: Boolean,
    val offersBadge: TabBadgeSpec,
    val bagBadge: TabBadgeSpec
)
