/*
 * Renders a four-tab bottom navigation bar with a sliding indicator, animated per-tab colors,
 * badges on the offers and bag tabs, and accessibility announcements. BottomBar fixes the tab
 * order, maps the selected tab to an index and keeps an Animatable holding the indicator's
 * position in tab units, which indicatorAnimator moves whenever the selection changes.
 * ProvideScaledDensityAndDims clamps the font scale and scales the sizes, then BottomBarLayout
 * lays out TabItem cells with dividers and adds the indicator once the bar width is known. While
 * the indicator moves, every cell is passed as disabled. TabBadge compares incoming counts with
 * file-level last-drawn counts to decide whether a badge should bloom.
 */
package com.mellatra.android.presentation.home.navutils

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.mellatra.android.R
import com.mellatra.android.presentation.home.viewmodel.BottomTab
import com.mellatra.android.util.Utils

/**
 * Labels wrap to at most two lines and are clipped past that.
 */
private const val LABEL_MAX_LINES = 2
/**
 * The system font scale is clamped into [1, 2] for the bar, so a scale of 0.85 renders as 1 and
 * 3.0 renders as 2.
 */
private const val MIN_BOTTOM_BAR_FONT_SCALE = 1f
private const val MAX_BOTTOM_BAR_FONT_SCALE = 2f
private const val INDICATOR_Z_INDEX = 1f
/**
 * Shared by the indicator tween and, through Utils.animationDuration, by the cell color tweens;
 * with 0 the indicator tween reaches its target at once.
 */
private const val INDICATOR_ANIM_DURATION_MS = 0
/**
 * Last badge counts drawn by TabBadge. They are file-level, so they outlive recomposition and are
 * shared by every bar instance. A difference from the incoming count is what triggers the bloom.
 */
private var offersCount = 0
private var bagCount = 0
/**
 * Easing shared by the indicator slide and the cell color transitions.
 */
internal val INDICATOR_EASING: Easing = FastOutSlowInEasing

/* ---------- Public API ---------- */

@Composable
fun BottomBar(
    selected: BottomTab,
    onSelect: (BottomTab) -> Unit,
    modifier: Modifier = Modifier,
    config: BottomBarConfig = BottomBarConfig()
) {
    val colors = config.spec.colors
    val dimensions = config.spec.dims
    val typography = config.spec.typo

    // This order fixes both the visual order and the index used by the indicator and by the
    // position announcement. It is remembered without keys, so it is built once.
    val tabs = remember {
        listOf(BottomTab.OFFERS, BottomTab.HOME, BottomTab.ORDERS, BottomTab.BAG)
    }

    // Recomputed only when selected changes. A tab missing from the list gives indexOf -1, which
    // coerceIn lifts to 0, so the indicator falls back to the first cell.
    val selectedIndex = remember(selected) {
        tabs.indexOf(selected).coerceIn(0, tabs.lastIndex)
    }

    // Holds the indicator position in tab units, 0f to 3f. It is seeded only on first composition
    // and is moved afterwards solely by indicatorAnimator; going from HOME to BAG animates from 1f
    // to 3f.
    val indicatorIndex = remember { Animatable(selectedIndex.toFloat()) }
    // mutate cancels any mutation still holding this mutex, so a new slide replaces a running one
    // instead of overlapping it.
    val mutatorMutex = remember { MutatorMutex() }
    val animating = indicatorAnimator(selected, tabs, mutatorMutex, indicatorIndex)

    // When handleNavInsets is true the bar pads itself above the system navigation bar; otherwise
    // insets are left to the caller's modifier.
    val barModifier = if (config.handleNavInsets) {
        modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars)
    } else {
        modifier.fillMaxWidth()
    }

    // A11y announcements
    BadgeCountAnnouncer(config.offersBadge, R.plurals.a11y_offers_available)
    // Each announcer keeps its own previous count, so offers and bag changes are spoken
    // independently.
    BadgeCountAnnouncer(config.bagBadge, R.plurals.a11y_bag_items)

    // A tonal elevation of 0 keeps the container color from being tinted by Material elevation.
    Surface(
        modifier = barModifier.fillMaxWidth(),
        color = colors.container,
        tonalElevation = 0.dp
    ) {
        // The layout gets the scaled dims for icons and badges and the unscaled dims for indicator
        // height and divider width, plus a bar height scaled by the clamped font scale.
        ProvideScaledDensityAndDims(dimensions) { scaledDims, dynamicHeight ->
            BottomBarLayout(
                BottomBarState(
                    tabs = tabs,
                    selected = selected,
                    indicatorIndex = indicatorIndex,
                    animating = animating,
                    offersBadge = config.offersBadge,
                    bagBadge = config.bagBadge
                ),
                BottomBarLayoutConfig(
                    colors = colors,
                    scaledDims = scaledDims,
                    dynamicBarHeight = dynamicHeight,
                    dims = dimensions,
                    typo = typography
                ),
                onSelect
            )
        }
    }
}

/**
 * Preview with HOME selected, the default config and a select callback that does nothing.
 */
@Preview
@Composable
fun BottomBarPreviewHome() {
    BottomBar(BottomTab.HOME, {})
}

/** Animates the indicator to the selected tab and reports whether an animation is running. */
@Composable
private fun indicatorAnimator(
    selected: BottomTab,
    tabs: List<BottomTab>,
    mutex: MutatorMutex,
    indicatorIndex: Animatable<Float, AnimationVector1D>
): Boolean {
    // The caller reads this state. It is true while an animation coroutine runs and is reset in
    // finally.
    var animating by remember { mutableStateOf(false) }

    // Keyed on selected, so a new selection cancels the previous coroutine before starting its
    // own.
    LaunchedEffect(selected) {
        // The target index is recomputed here with the same fallback to 0 for a tab missing from
        // the list.
        val targetIndex = tabs.indexOf(selected).coerceIn(0, tabs.lastIndex).toFloat()
        animating = true
        try {
            mutex.mutate {
                indicatorIndex.animateTo(targetIndex, tween(INDICATOR_ANIM_DURATION_MS, easing = INDICATOR_EASING))
            }
        } finally {
            animating = false
        }
    }
    return animating
}

/**
 * Speaks a pluralised message when a visible badge's count changes to a positive value. A null or
 * hidden badge counts as 0. Going from 2 to 3 announces the form for 3; going from 3 to 0 is
 * silent but still updates previous. Nothing is spoken on first composition, because previous
 * starts equal to count.
 */
@Composable
private fun BadgeCountAnnouncer(badge: TabBadgeSpec?, pluralRes: Int) {
    val view = LocalView.current
    val count = badge?.takeIf { it.visible }?.count ?: 0
    var previous by remember { mutableIntStateOf(count) }
    // Resolved during composition because pluralStringResource is composable; count serves both as
    // the quantity and as the format argument.
    val msg = pluralStringResource(pluralRes, count, count)

    LaunchedEffect(count) {
        if (count != previous && count > 0) {
            view.announceForAccessibility(msg)
        }
        // Updated after the comparison, so the next change is measured against this count.
        previous = count
    }
}

/* ---------- Font-scale clamping ---------- */

@Composable
private fun ProvideScaledDensityAndDims(
    dims: BottomTabsDimensions,
    content: @Composable (BottomTabsDimensions, Dp) -> Unit
) {
    val base = LocalDensity.current
    // Only the font scale is clamped; pixel density stays as the system reports it.
    val fontScale = base.fontScale.coerceIn(MIN_BOTTOM_BAR_FONT_SCALE, MAX_BOTTOM_BAR_FONT_SCALE)
    // Rebuilt only when density or the clamped scale changes, so sp text inside the bar uses the
    // clamped scale.
    val scaled = remember(base.density, fontScale) { Density(density = base.density, fontScale = fontScale) }
    // The bar grows with the font scale: a 64.dp bar height at scale 1.5 becomes 96.dp.
    val dynamicBarHeight = dims.barHeight * fontScale

    // Only icon and badge sizes are scaled. copy keeps the spacing fields, indicator height and
    // divider width as given.
    val scaledDims = remember(dims, fontScale) {
        dims.copy(
            iconContainerSize = dims.iconContainerSize * fontScale,
            iconSize = dims.iconSize * fontScale,
            badgeCircleSize = dims.badgeCircleSize * fontScale,
            badgeDotSize = dims.badgeDotSize * fontScale,
            badgeBorderWidth = dims.badgeBorderWidth * fontScale,
            badgeContentPadding = dims.badgeContentPadding * fontScale
        )
    }

    // Everything inside reads the clamped density, so text is capped even when the system scale is
    // higher.
    CompositionLocalProvider(LocalDensity provides scaled) {
        content(scaledDims, dynamicBarHeight)
    }
}

/* ---------- Layout + Indicator ---------- */

@Composable
internal fun BottomBarLayout(
    state: BottomBarState,
    layout: BottomBarLayoutConfig,
    onSelected: (BottomTab) -> Unit
) {
    // The per-tab click lambdas call through this state, so they always reach the latest
    // onSelected.
    val currentOnSelected by rememberUpdatedState(onSelected)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Measured bar width in px. It stays 0 until the first layout pass, so the indicator is
        // skipped on the first frame.
        var totalWidthPx by remember { mutableFloatStateOf(0f) }
        val density = LocalDensity.current

        // Clipping keeps the cropped background image and the translated indicator inside the bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(layout.dynamicBarHeight)
                .clipToBounds()
                .paint(
                    painterResource(R.drawable.bg_topbar),
                    contentScale = ContentScale.Crop
                )
                .onGloballyPositioned { coords -> totalWidthPx = coords.size.width.toFloat() },
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each cell takes weight 1f, so cells share the width left after the dividers.
                state.tabs.forEachIndexed { index, tab ->
                    val isSelected = tab == state.selected
                    val badge = badgeFor(tab, state.offersBadge, state.bagBadge)
                    // enabled is !animating, so taps on other cells are ignored while the
                    // indicator slides.
                    val itemConfig = TabItemConfig(layout.colors, layout.scaledDims, layout.typo, !state.animating)

                    TabItem(
                        tab = tab,
                        selected = isSelected,
                        config = itemConfig,
                        badgeSpec = badge,
                        onClick = { currentOnSelected(tab) },
                        index = index,
                        totalTabs = state.tabs.size
                    )
                    // Dividers go only between cells, so 4 tabs give 3 dividers.
                    // clearAndSetSemantics hides them from accessibility services.
                    if (index < state.tabs.lastIndex) {
                        VerticalDivider(
                            modifier = Modifier.clearAndSetSemantics {},
                            width = layout.dims.dividerWidth,
                            color = layout.colors.divider
                        )
                    }
                }
            }

            // Added over the cells through zIndex once a width has been measured.
            if (totalWidthPx > 0f) {
                BottomBarIndicator(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .zIndex(INDICATOR_Z_INDEX),
                    totalWidthPx = totalWidthPx,
                    tabCount = state.tabs.size,
                    dimensions = layout.dims,
                    colors = layout.colors,
                    indicatorAnim = state.indicatorIndex,
                    density = density
                )
            }
        }
    }
}

@Composable
private fun BottomBarIndicator(
    modifier: Modifier,
    totalWidthPx: Float,
    tabCount: Int,
    dimensions: BottomTabsDimensions,
    colors: BottomTabsColors,
    indicatorAnim: Animatable<Float, AnimationVector1D>,
    density: Density
) {
    // With a 1080px bar and 4 tabs each slot is 270px. translationX is position × slot width, so
    // position 2.5 in mid-slide sits at 675px.
    val itemWidthPx = totalWidthPx / tabCount
    val indicatorWidth = with(density) { itemWidthPx.toDp() }
    Box(
        modifier = modifier
            .width(indicatorWidth)
            .height(dimensions.indicatorHeight)
            .graphicsLayer { translationX = indicatorAnim.value * itemWidthPx }
            .background(colors.indicator, MaterialTheme.shapes.small.copy(all = ZeroCornerSize))
    )
}

/* ---------- UI parts ---------- */

@Composable
private fun VerticalDivider(
    width: Dp,
    color: Color,
    modifier: Modifier = Modifier
) {
    // A strip of the given width that fills the row height.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .width(width)
            .background(color)
    )
}

/**
 * One weighted cell showing icon, badge and label. Selection drives the animated colors and the
 * semantics, and config.enabled gates clicks.
 */
@Composable
private fun RowScope.TabItem(
    tab: BottomTab,
    selected: Boolean,
    config: TabItemConfig,
    badgeSpec: TabBadgeSpec?,
    onClick: () -> Unit,
    index: Int,
    totalTabs: Int
) {
    val interactionSource = remember { MutableInteractionSource() }
    val animated = rememberAnimatedColors(selected, config.colors)
    val textRes = labelRes(tab)
    val iconVector = iconVector(tab)

    val label = stringResource(textRes)
    // 0 when the spec is null or hidden, so the description then omits a count.
    val badgeCount = if (badgeSpec?.visible == true) badgeSpec.count else 0
    val isOrderActive = selected && tab == BottomTab.ORDERS && config.enabled
    val description = buildFullContentDescription(label, selected, badgeCount, tab, index, totalTabs)

    // The cell is clickable only when enabled and not selected, so tapping the current tab
    // normally does nothing. indication is null, so no press feedback is drawn either way.
    val rippleEnabled = config.enabled && !selected

    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .background(animated.cellBg)
            .then(if (rippleEnabled) Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick) else Modifier)
            .clearAndSetSemantics {
                contentDescription = description
                if (!config.enabled) disabled()
            }
            .then(
                if (isOrderActive) Modifier
                    .pointerInput(Unit) {
                        detectTapGestures(onTap = { onClick() })
                    }
                else Modifier
            )
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top padding keeps the icon clear of the indicator drawn along the top edge.
            Box(
                Modifier
                    .size(config.dims.iconContainerSize)
                    .padding(top = config.dims.indicatorClearanceTop)
            ) {
                Icon(
                    imageVector = iconVector,
                    contentDescription = null,
                    tint = animated.iconColor,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(config.dims.iconSize)
                )

                // Drawn inside the icon container so the badge is placed relative to the icon. It
                // still runs for null or hidden specs, since it updates the stored counts.
                TabBadge(
                    spec = badgeSpec,
                    dims = config.dims,
                    typo = config.typo,
                    isBag = tab == BottomTab.BAG,
                    isNotifications = tab == BottomTab.OFFERS,
                    iconContainerSize = config.dims.iconContainerSize
                )
            }

            // Label color animates with selection; text beyond two lines is clipped.
            Text(
                text = label,
                style = config.typo.label,
                color = animated.textColor,
                maxLines = LABEL_MAX_LINES,
                overflow = TextOverflow.Clip,
                modifier = Modifier.padding(
                    top = config.dims.labelTopSpacing,
                    bottom = config.dims.labelBottomSpacing
                )
            )

            // Extra space below the label pushes the centered content upward.
            Spacer(Modifier.height(config.dims.extraBottomSpace))
        }
    }
}

/* ---------- Strings / Mapping ---------- */

private fun badgeFor(tab: BottomTab, offers: TabBadgeSpec?, bag: TabBadgeSpec?): TabBadgeSpec? =
    when (tab) {
        // Only offers and bag carry badges; every other tab gets null.
        BottomTab.OFFERS -> offers
        BottomTab.BAG -> bag
        else -> null
    }

/**
 * A when expression over the enum has no else branch, so a new BottomTab value fails to compile
 * until it is mapped here.
 */
private fun labelRes(tab: BottomTab): Int =
    when (tab) {
        BottomTab.HOME -> R.string.bottom_tab_home
        BottomTab.OFFERS -> R.string.bottom_tab_offers
        BottomTab.ORDERS -> R.string.bottom_tab_orders
        BottomTab.BAG -> R.string.bottom_tab_bag
    }

@Composable
private fun iconVector(tab: BottomTab): ImageVector {
    val res = when (tab) {
        BottomTab.HOME -> R.drawable.home_bottom_nav_icon
        // OFFERS uses the notification icon.
        BottomTab.OFFERS -> R.drawable.notification_bottom_nav_icon
        BottomTab.ORDERS -> R.drawable.order_bottom_nav_icon
        BottomTab.BAG -> R.drawable.bag_bottom_nav_icon
    }
    return ImageVector.vectorResource(id = res)
}

/* ---------- A11y content description ---------- */

@Composable
private fun buildFullContentDescription(
    label: String,
    selected: Boolean,
    badgeCount: Int,
    tab: BottomTab,
    index: Int,
    totalTabs: Int
): String {
    // Parts are joined with spaces in this order: selected state, label, badge count, position,
    // and the orders hint.
    val parts = mutableListOf<String>()
    if (selected) parts += stringResource(R.string.a11y_selected)
    parts += label
    if (badgeCount > 0) {
        when (tab) {
            // OFFERS is described with the unread-notifications plural here, while the announcer
            // uses the offers-available plural.
            BottomTab.OFFERS -> parts += pluralStringResource(R.plurals.a11y_offers_unread_notifications, badgeCount, badgeCount)
            BottomTab.BAG -> parts += pluralStringResource(R.plurals.a11y_bag_items, badgeCount, badgeCount)
            else -> {}
        }
    }
    // The position is one-based: index 2 of 4 tabs is passed as 3 and 4.
    parts += stringResource(R.string.a11y_tab_position, index + 1, totalTabs)
    if (tab == BottomTab.ORDERS && selected) parts += stringResource(R.string.a11y_order_tab_hint)
    return parts.joinToString(" ")
}

/* ---------- Styling helpers ---------- */

@Composable
private fun rememberAnimatedColors(
    selected: Boolean,
    colors: BottomTabsColors
): TabAnimatedColors {
    // A single tween spec drives all three color transitions so they move together.
    val spec = tween<Color>(durationMillis = Utils.animationDuration(INDICATOR_ANIM_DURATION_MS), easing = INDICATOR_EASING)
    // Unselected cells are transparent, letting the bar's background image show through.
    val cellBg by animateColorAsState(if (selected) colors.selectedCellOverlay else Color.Transparent, spec, label = "cellBg")
    val iconColor by animateColorAsState(if (selected) colors.activeIcon else colors.inactiveIcon, spec, label = "iconColor")
    val textColor by animateColorAsState(if (selected) colors.activeLabel else colors.inactiveLabel, spec, label = "textColor")
    return TabAnimatedColors(cellBg, iconColor, textColor)
}

/* ---------- Badge ---------- */

@Composable
private fun BoxScope.TabBadge(
    spec: TabBadgeSpec?,
    dims: BottomTabsDimensions,
    typo: BottomTabsTypography,
    isBag: Boolean,
    isNotifications: Boolean,
    iconContainerSize: Dp
) {
    // A count of 0 resets the stored count even when the badge is hidden, so the next positive
    // count blooms. A null spec makes spec?.count == 0 false, so nothing is reset.
    if (isBag) {
        if (spec?.count == 0) {
            bagCount = 0
        }
    } else {
        if (isNotifications) {
            if (spec?.count == 0) {
                offersCount = 0
            }
        }
    }

    // Only visible specs are drawn.
    if (spec != null && spec.visible) {
        // True when the count differs from the last one drawn: bag last drawn at 2 with a new 3
        // gives true, then 3 is stored, so the next recomposition with 3 gives false. Tabs other
        // than bag and offers always get false.
        val isCountChanged = if (isBag) {
            bagCount != spec.count
        } else {
            isNotifications && offersCount != spec.count
        }

        // The spec's own sizes are replaced with the font-scaled dims.
        val themedSpec = spec.copy(
            circleSize = dims.badgeCircleSize,
            dotSize = dims.badgeDotSize,
            borderWidth = dims.badgeBorderWidth,
            contentPadding = dims.badgeContentPadding
        )
        // matchParentSize overlays the icon container. Offer badges are aligned TopEnd, while the
        // bag badge gets a bare Modifier.
        Box(modifier = Modifier.matchParentSize().align(Alignment.TopEnd)) {
            AnimatedTabBadge(
                spec = themedSpec,
                typography = typo,
                modifier = if (isBag) Modifier else Modifier.align(Alignment.TopEnd),
                isBagBadge = isBag,
                iconSize = iconContainerSize,
                isOfferBadge = isNotifications,
                shouldAnimateBloom = isCountChanged
            )
        }
        // Stored after the comparison above, so isCountChanged is measured against the previously
        // drawn count.
        if (isBag) {
            bagCount = themedSpec.count
        } else if (isNotifications) {
            offersCount = themedSpec.count
        }
    }

}
