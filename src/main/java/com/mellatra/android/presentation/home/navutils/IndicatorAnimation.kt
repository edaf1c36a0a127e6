/*
 * Suspends while the indicator position tweens to a target, with a fixed easing and a duration
 * from a shared helper.
 */
package com.mellatra.android.presentation.home.navutils

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

import com.mellatra.android.util.Utils

/**
 * Starting another animation on the same Animatable cancels this call.
 */
suspend fun animateIndicator(
    indicatorIndex: Animatable<Float, AnimationVector1D>,
    target: Float
) = indicatorIndex.animateTo(
    targetValue = target,
    animationSpec = tween(
        durationMillis = Utils.animationDuration(0),
        easing = INDICATOR_EASING
    )
)
