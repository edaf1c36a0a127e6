/*
 * Draws a tab badge, either a dot or a count pill, and animates it whenever its count, visibility
 * or placement inputs change. AnimatedTabBadge keeps three remembered Animatables for scale and
 * x/y offset. Each input change runs through a MutatorMutex, so a new change cancels an animation
 * still running. The run picks a path (hidden, no bloom, plain badge or icon transition), and the
 * helpers snap or animate the Animatables to offsets from computeGeometry. Composition reads those
 * values in graphicsLayer and scale, and draws displayCount rather than spec.count, so the shown
 * number changes only when an effect run writes it.
 */
package com.mellatra.android.presentation.home.navutils

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.mellatra.android.util.Utils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Composable
fun AnimatedTabBadge(
    spec: TabBadgeSpec,
    typography: BottomTabsTypography,
    modifier: Modifier = Modifier,
    isBagBadge: Boolean = false,
    iconSize: Dp? = null,
    isOfferBadge: Boolean,
    shouldAnimateBloom: Boolean = false
) {
    // A count badge with a negative count draws nothing and starts no effect; dot badges pass
    // through whatever their count.
    if (spec.type == BadgeType.Count && spec.count < 0) return
    val scale = remember { Animatable(1f) }
    val translateX = remember { Animatable(0f) }
    val translateY = remember { Animatable(0f) }
    val density = LocalDensity.current
    val mutex = remember { MutatorMutex() }
    // lastCount is the count of the previous settled run and chooses which transition plays;
    // displayCount is the number actually drawn.
    val lastCount = remember { mutableIntStateOf(spec.count) }
    val displayCount = remember { mutableIntStateOf(spec.count) }
    // Stays false until an effect run has placed the badge, so the first frame never shows it at a
    // default position and scale.
    val readyToDraw = remember { mutableStateOf(false) }
    // Any change to these keys restarts the effect; mutate then cancels the previous run's
    // animations before the new one starts, so only one run moves the Animatables at a time.
    LaunchedEffect(isOfferBadge, isBagBadge, iconSize, spec.type, spec.count, spec.visible) {
        mutex.mutate {
            val visible = spec.visible
            val newCount = spec.count
            val geo = computeGeometry(isBagBadge, isOfferBadge, iconSize, spec, density)
            val isIconBadge = hasIconBadge(isBagBadge, isOfferBadge, iconSize)
            // A hidden badge shrinks to scale 0 and only displayCount is updated, so lastCount
            // still holds the last visible count when it reappears.
            if (!visible) return@mutate handleHidden(scale, newCount) { displayCount.intValue = it }
            // Every run on this path snaps into the settled position and stores the count in
            // lastCount and displayCount.
            if (newCount > 0 && !shouldAnimateBloom) return@mutate handleNoBloom(false, scale, translateX, translateY, geo, isIconBadge) { readyToDraw.value = true; displayCount.intValue = newCount; lastCount.intValue = newCount }
            // Only the first visible run snaps to a start pose; for an icon badge going from 0 to
            // a positive count the start scale is 0.
            if (!readyToDraw.value) snapInitialPosition(isIconBadge, lastCount.intValue, newCount, scale, translateX, translateY, geo)
            readyToDraw.value = true
            // Badges that are not on an icon only return to their start scale and show the count;
            // they have no transition animation.
            if (!isIconBadge) {
                // Scale is reset to 0.9 on every run here, so a plain badge always sits at that
                // scale.
                snapInitialPosition(isIconBadge, lastCount.intValue, newCount, scale, translateX, translateY, geo)
                displayCount.intValue = newCount
                return@mutate lastCount.let { it.intValue = newCount }
            }
            // Only icon badges (bag or offer with a known iconSize) reach this, and lastCount is
            // written only after the whole transition finishes.
            animateIconBadgeTransition(newCount, lastCount.intValue, scale, translateX, translateY, geo) { displayCount.intValue = it }
            lastCount.intValue = newCount
        }
    }
    // Returning before the modifier is built keeps the badge out of the layout until the effect
    // marks it ready.
    if (!readyToDraw.value) return
    val bigModifier = modifier
        .graphicsLayer {
            translationX = translateX.value
            translationY = translateY.value
        }
        .scale(scale.value)
    // The spec is copied with displayCount, so the drawn number follows the effect rather than the
    // incoming spec.
    val specToUse = spec.copy(count = displayCount.intValue)
    when (specToUse.type) {
        BadgeType.Dot -> DotBadge(specToUse, bigModifier)
        BadgeType.Count -> {
            val text = formatBadgeText(specToUse.count)
            // A formatted text of one or two characters uses the fixed-size badge; longer text
            // gets the variable-width pill.
            when (text.length) {
                1, 2 -> PillCountBadgeForSmallCount(specToUse, typography, bigModifier)
                else -> PillCountBadgeForLargeNumber(specToUse, typography, bigModifier)
            }
        }
    }
}

/**
 * True only when the badge sits on a bag or offer icon and the icon size is known, matching the
 * condition in computeGeometry.
 */
private fun hasIconBadge(isBagBadge: Boolean, isOfferBadge: Boolean, iconSize: Dp?) = (isBagBadge || isOfferBadge) && (iconSize != null)

private suspend fun handleHidden(scale: Animatable<Float, AnimationVector1D>, newCount: Int, updateState: (Int) -> Unit) {
    animateHide(scale)
    updateState(newCount)
}

/**
 * Returns offsets in pixels from the icon center plus coverScale; without an icon every offset is
 * 0 and the scale is 1. Example with iconPx 96, circlePx 40, insetPx 8: xRight = 48 - 40/2.2 ≈
 * 29.8, yTopSettled = 48 - 20 - 4 = 24, insetEdge = 88 - 20 = 68, coverScale = 96/40 × 0.9 = 2.16.
 */
private fun computeGeometry(isBagBadge: Boolean, isOfferBadge: Boolean, iconSize: Dp?, spec: TabBadgeSpec, density: Density): Quintuple = if (iconSize != null && (isBagBadge || isOfferBadge)) {
    with(density) {
        val iconPx = iconSize.toPx()
        val circlePx = spec.circleSize.toPx()
        val insetPx = spec.insetRightDp.toPx()
        // positions relative to the icon center
        val xRight = (iconPx / 2f) - (circlePx / 2.2f)                // settled corner x
        val yTopSettled = (iconPx / 2f) - (circlePx / 2f) - 4f       // settled top
        val insetEdge = (iconPx - insetPx) - (circlePx / 2f)         // right inset edge, shifts the offer badge

        // final scale target for this icon/badge combo
        val coverScale = (iconPx / circlePx) * 0.9f
        // The offer variant shifts its first value left by insetEdge and right by 4 dp; both
        // variants use -0.5 dp for one of the remaining offsets.
        if (isOfferBadge) Quintuple(xRight - insetEdge + 4.dp.toPx(), yTopSettled, (-.5).dp.toPx(), (-.5).dp.toPx(), coverScale) else Quintuple(xRight, yTopSettled, 17.dp.toPx(), (-.5).dp.toPx(), coverScale)
    }
} else {
    Quintuple(0f, 0f, 0f, 0f, 1f)
}

/**
 * Plain badges only take scale 0.9; icon badges move to the center offsets so the first transition
 * starts from there.
 */
private suspend fun snapInitialPosition(isIconBadge: Boolean, lastCount: Int, newCount: Int, scale: Animatable<Float, AnimationVector1D>, translateX: Animatable<Float, AnimationVector1D>, translateY: Animatable<Float, AnimationVector1D>, geo: Quintuple) {
    if (!isIconBadge) {
        return scale.snapTo(0.9f)
    }
    val starScale = when {
        // A 0 to positive change starts invisible so the following bloom grows out of nothing; any
        // other change starts at full size.
        lastCount == 0 && newCount > 0 -> 0f     // first appearance -> allow bloom
        else -> 1f                               // otherwise start fully visible
    }
    translateX.snapTo(geo.xCenter); translateY.snapTo(geo.yCenter); scale.snapTo(starScale)
}

/**
 * markReady runs after the snap, so the badge is first drawn already settled.
 */
private suspend fun handleNoBloom(readyToDraw: Boolean, scale: Animatable<Float, AnimationVector1D>, translateX: Animatable<Float, AnimationVector1D>, translateY: Animatable<Float, AnimationVector1D>, geo: Quintuple, isIconBadge: Boolean, markReady: () -> Unit) {
    if (readyToDraw) return
    snapToSettledPosition(scale, translateX, translateY, geo, isIconBadge)
    markReady()
}

/**
 * Only icon badges take the corner x; a plain badge keeps its current x but still gets the settled
 * y and scale 1.
 */
private suspend fun snapToSettledPosition(scale: Animatable<Float, AnimationVector1D>, translateX: Animatable<Float, AnimationVector1D>, translateY: Animatable<Float, AnimationVector1D>, geo: Quintuple, isIconBadge: Boolean) {
    if (isIconBadge) {
        translateX.snapTo(geo.xRight)
    }

    translateY.snapTo(geo.yTopSettled)
    scale.snapTo(1f)
}

/**
 * The new count is shown before the animation starts, so the bloom already carries the new number.
 * Example: 2→3 increments, 3→0 zeroes out, 3→1 takes the else branch and blooms to the corner.
 */
private suspend fun animateIconBadgeTransition(newCount: Int, lastCount: Int, scale: Animatable<Float, AnimationVector1D>, translateX: Animatable<Float, AnimationVector1D>, translateY: Animatable<Float, AnimationVector1D>, geo: Quintuple, updateDisplay: (Int) -> Unit) {
    updateDisplay(newCount)
    when {
        newCount > lastCount && lastCount >= 0 -> animateIncrement(lastCount, scale, translateX, translateY, geo)
        newCount == 0 -> animateZeroOut(scale, translateX, translateY, geo)
        else -> animateBloomToCorner(scale, translateX, translateY, geo)
    }
}

private suspend fun animateIncrement(
    lastCount: Int,
    scale: Animatable<Float, AnimationVector1D>,
    translateX: Animatable<Float, AnimationVector1D>,
    translateY: Animatable<Float, AnimationVector1D>,
    geo: Quintuple
) {
    // A badge that already showed a count first shrinks away at the corner; for 0→1 this step is
    // skipped and the bloom starts at once.
    if (lastCount > 0) {
        translateX.snapTo(geo.xRight)
        translateY.snapTo(geo.yTopSettled)
        scale.animateTo(0f, tween(Utils.animationDuration(50), easing = FastOutLinearInEasing))
    }
    translateX.snapTo(geo.xCenter)
    translateY.snapTo(geo.yCenter)
    scale.snapTo(0f)
    // Grows from 0 at the icon center to coverScale, which covers about 90 percent of the icon,
    // before sliding off.
    scale.animateTo(
        geo.coverScale,
        tween(Utils.animationDuration(300), easing = FastOutSlowInEasing)
    )
    slideToCornerAndShrink(scale, translateX, translateY, geo)
}

private suspend fun animateZeroOut(
    scale: Animatable<Float, AnimationVector1D>,
    translateX: Animatable<Float, AnimationVector1D>,
    translateY: Animatable<Float, AnimationVector1D>,
    geo: Quintuple
) {
    translateX.snapTo(geo.xRight)
    translateY.snapTo(geo.yTopSettled)
    // Shrinks at the corner and stays at scale 0; lastCount becomes 0, so the next positive count
    // takes the increment path from center without the corner shrink.
    scale.animateTo(0f, tween(Utils.animationDuration(220), easing = FastOutLinearInEasing))
}

private suspend fun animateBloomToCorner(
    scale: Animatable<Float, AnimationVector1D>,
    translateX: Animatable<Float, AnimationVector1D>,
    translateY: Animatable<Float, AnimationVector1D>,
    geo: Quintuple
) {
    translateX.snapTo(geo.xCenter)
    translateY.snapTo(geo.yCenter)
    scale.snapTo(0f)
    scale.animateTo(
        geo.coverScale,
        tween(Utils.animationDuration(300), easing = FastOutSlowInEasing)
    )
    // Same bloom as an increment, but the slide is 20 shorter than the default 380.
    slideToCornerAndShrink(scale, translateX, translateY, geo, duration = 360)
}

private suspend fun slideToCornerAndShrink(scale: Animatable<Float, AnimationVector1D>, translateX: Animatable<Float, AnimationVector1D>, translateY: Animatable<Float, AnimationVector1D>, geo: Quintuple, duration: Int = 380) {
    // coroutineScope returns only when all three launched animations have ended, so the spring
    // below starts from 0.01 at the corner.
    coroutineScope {
        launch {
            translateX.animateTo(
                geo.xRight,
                tween(
                    duration,
                    easing = CubicBezierEasing(0.16f, 1f, 0.22f, 1f)
                )
            )
        }
        launch {
            translateY.animateTo(
                geo.yTopSettled,
                tween(
                    duration,
                    easing = CubicBezierEasing(0.16f, 1f, 0.22f, 1f)
                )
            )
        }
        launch {
            // Scale eases in toward 0.01 rather than 0 while the offsets ease out, so the badge
            // moves mostly while still large.
            scale.animateTo(
                0.01f,
                tween(
                    duration,
                    easing = CubicBezierEasing(0.4f, 0f, 1f, 1f)
                )
            )
        }
    }
    // The underdamped spring (0.65) overshoots 1 before settling; stiffness is 200 / 2 = 100.
    scale.animateTo(
        1f,
        spring(
            dampingRatio = 0.65f,
            stiffness = slowSpringStiffness(200f)
        )
    )
}

// Halves the stiffness for a slower spring.
private fun slowSpringStiffness(base: Float): Float = base / 2f

/**
 * A filled circle of dotSize with a border in the same shape; it shows no text.
 */
@Composable
private fun DotBadge(
    spec: TabBadgeSpec,
    modifier: Modifier
) {
    Box(
        modifier = modifier
            .size(spec.dotSize)
            .background(spec.colors.background, CircleShape)
            .border(spec.borderWidth, spec.colors.border, CircleShape)
    )
}

@Composable
private fun PillCountBadgeForLargeNumber(
    spec: TabBadgeSpec,
    typography: BottomTabsTypography,
    modifier: Modifier
) {
    // Measures the formatted text once per text and style pair so the pill width can follow the
    // digits.
    val text = formatBadgeText(spec.count)
    val textStyle = typography.forBadge(text)
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val textResult = remember(text, textStyle) {
        textMeasurer.measure(
            text = text,
            style = textStyle,
            maxLines = 1,
            overflow = TextOverflow.Clip
        )
    }
    val measuredWidth = with(density) { textResult.size.width.toDp() }
    val minWidth = spec.circleSize
    // Example: measured 20 dp with contentPadding 4 dp gives 20 + 8 + 2 = 30 dp; with circleSize
    // 24 dp the target is 30 dp, and it never drops below circleSize.
    val targetWidth = maxOf(minWidth, measuredWidth + (spec.contentPadding * 2) + 2.dp)

    // Width changes animate over a base duration of 220 with LinearOutSlowInEasing instead of
    // jumping.
    val animatedWidth by animateDpAsState(
        targetValue = targetWidth,
        animationSpec = tween(Utils.animationDuration(220), easing = LinearOutSlowInEasing),
        label = "badgeWidth"
    )

    // animatedWidth sets the width of the box below and chooses the shape, and the 0.5 dp
    // tolerance treats a width that is still settling near the minimum as a circle.
    val isCircle = animatedWidth <= minWidth + 0.5.dp
    // RoundedCornerShape(50) rounds each corner by half the height, so the wider box reads as a
    // capsule.
    val pillShape: Shape = if (isCircle) CircleShape else RoundedCornerShape(50)

    Box(
        modifier = modifier
            .size(width = animatedWidth, height = spec.circleSize)   // circle height, width follows the text
            .background(spec.colors.background, pillShape)
            .border(spec.borderWidth, spec.colors.border, pillShape)
            .semantics { contentDescription = "Bag count: $text" },
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(spec.contentPadding)
                .align(Alignment.Center),                 // ensure the text box also centers itself
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = spec.colors.foreground,
                softWrap = false,
                maxLines = 1,
                style = textStyle,
                modifier = Modifier.align(Alignment.Center)   // center the Text inside this box
            )
        }
    }
}

@Composable
private fun PillCountBadgeForSmallCount(
    spec: TabBadgeSpec,
    typography: BottomTabsTypography,
    modifier: Modifier
) {
    // Measures and animates a width exactly like the large-number pill, but the box below is
    // always circleSize square.
    val text = formatBadgeText(spec.count)
    val textStyle = typography.forBadge(text)
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val textResult = remember(text, textStyle) {
        textMeasurer.measure(
            text = text,
            style = textStyle,
            maxLines = 1,
            overflow = TextOverflow.Clip
        )
    }
    val measuredWidth = with(density) { textResult.size.width.toDp() }
    val minWidth = spec.circleSize
    val targetWidth = maxOf(minWidth, measuredWidth + (spec.contentPadding * 2) + 2.dp)

    val animatedWidth by animateDpAsState(
        targetValue = targetWidth,
        animationSpec = tween(Utils.animationDuration(220), easing = LinearOutSlowInEasing),
        label = "badgeWidth"
    )

    // Here animatedWidth only picks the shape; with one or two characters the width usually stays
    // at circleSize, so the result is normally a circle.
    val isCircle = animatedWidth <= minWidth + 0.5.dp
    val pillShape = if (isCircle) CircleShape else RoundedCornerShape(50)

    Box(
        modifier = modifier
            .size(spec.circleSize)
            .background(spec.colors.background, pillShape)
            .border(spec.borderWidth, spec.colors.border, pillShape)
            .semantics { contentDescription = "Bag count: $text" },
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.fillMaxSize().padding(spec.contentPadding),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = spec.colors.foreground,
                softWrap = false,
                maxLines = 1,
                style = textStyle,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

/**
 * The short fast-out shrink used when the badge is hidden; it leaves the offsets where they were.
 */
private suspend fun animateHide(scale: Animatable<Float, AnimationVector1D>) {
    scale.animateTo(0f, tween(Utils.animationDuration(120), easing = FastOutLinearInEasing))
}
