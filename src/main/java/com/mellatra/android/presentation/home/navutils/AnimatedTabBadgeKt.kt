/*
 * Drives a tab badge's scale and position animations from a TabBadgeSpec, keeping three shared
 * states in step: lastCount (the count last animated to), displayCount (the count shown) and
 * readyToDraw. animateTabBadge picks one path: a hidden spec resets the state, badges that are
 * neither bag nor offer badges are left alone, a no-bloom pass only settles the position, and a
 * bloom pass snaps to a start pose and then animates in. slideToCornerAndShrink returns only after
 * its three concurrent animations have all ended.
 */
package com.mellatra.android.presentation.home.navutils

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import com.mellatra.android.util.Utils

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// --- Animate helpers -------------------------------------------------------

private suspend fun animateTabBadge(
    spec: TabBadgeSpec,
    scale: Animatable<Float, AnimationVector1D>,
    isBagBadge: Boolean,
    isOfferBadge: Boolean,
    iconSize: Dp,
    density: Density,

    shouldAnimateBloom: Boolean,
    translateX: Animatable<Float, AnimationVector1D>,
    translateY: Animatable<Float, AnimationVector1D>,

    lastCount: MutableIntState,
    displayCount: MutableIntState,
    readyToDraw: MutableState<Boolean>
) {
    val count = spec.count
    // When hidden, both counts are set to spec.count and readyToDraw is cleared, so the next
    // visible pass begins from that count.
    if (!spec.visible) {
        handleHidden(
            scale = scale,
            targetCount = count,
            onUpdateState = { nextCount ->
                lastCount.intValue = nextCount
                displayCount.intValue = nextCount
                readyToDraw.value = false
            }
        )
        return
    }

    // Only bag and offer badges animate; for any other badge the shared state stays untouched.
    if (!isBagBadge && !isOfferBadge) return

    val geo = computeGeometry(isBagBadge, isOfferBadge, iconSize, spec, density)
    val hasIcon = hasIconBadge(isBagBadge, isOfferBadge, iconSize)

    // Without bloom, displayCount falls back to lastCount and lastCount itself is not advanced to
    // spec.count.
    if (!shouldAnimateBloom) {
        handleNoBloom(
            readyToDraw = readyToDraw.value,
            scale = scale,
            translateX = translateX,
            translateY = translateY,
            geo = geo,
            hasIconBadge = hasIcon,
            onSetReady = { readyToDraw.value = true }
        )
        displayCount.intValue = lastCount.intValue
        return
    }

    val targetCount = count
    // Read before lastCount is overwritten at the end, so the start pose can compare the old count
    // against the new one.
    val beginCount = lastCount.intValue

    snapInitialPosition(hasIcon, beginCount, targetCount, scale, translateX, translateY, geo)
    // Set only after the snap, so the first drawn frame shows the badge at its start position.
    readyToDraw.value = true

    // Without an icon badge, the new count shows at once and only the scale animates to 1.
    if (!hasIcon) {
        displayCount.intValue = spec.count
        scale.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                Utils.animationDuration(160),
                easing = LinearOutSlowInEasing
            )
        )
    } else {
        val from = lastCount.intValue
        animateIconBadgeTransition(
            targetCount = targetCount,
            beginCount = from,
            scale = scale,
            translateX = translateX,
            translateY = translateY,
            geo = geo,
            onUpdateDisplayCount = { displayCount.intValue = it }
        )
    }

    // Runs only after the animation finishes; if the coroutine is cancelled mid-animation,
    // lastCount keeps the old count.
    lastCount.intValue = targetCount
}

// --- Slides ----------------------------------------------------------------

// Slides the badge to the corner and settles its scale, all three animations running concurrently.
private suspend fun slideToCornerAndShrink(
    scale: Animatable<Float, *>,
    translateX: Animatable<Float, *>,
    translateY: Animatable<Float, *>,
    geo: Quintuple,
    duration: Int
) {
    // Suspends until all three launched animations complete; if one child fails, the others are
    // cancelled.
    coroutineScope {
        launch {
            translateX.animateTo(
                targetValue = geo.xRight,
                animationSpec = tween(
                    Utils.animationDuration(duration),
                    easing = FastOutSlowInEasing
                )
            )
        }
        launch {
            translateY.animateTo(
                targetValue = geo.yTopSettled,
                animationSpec = tween(
                    Utils.animationDuration(duration),
                    easing = FastOutSlowInEasing
                )
            )
        }
        launch {
            scale.animateTo(
                targetValue = 1f,
                animationSpec = tween(
                    Utils.animationDuration(duration),
                    easing = LinearOutSlowInEasing
                )
            )
        }
    }
}
