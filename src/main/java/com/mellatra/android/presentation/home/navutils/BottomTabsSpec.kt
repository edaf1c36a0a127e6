/*
 * Defines the bottom bar's style defaults and draws the bag tab with an optional count badge.
 * BottomTabsSpec holds the colours, sizes and type styles, plus one badge spec per badged tab.
 * BagTabIconWithBadge reads the spec and places the bag icon. It adds a TabBadge only when the bag
 * badge is visible. formatBadgeText turns the count into its label, and forBadge picks a text
 * style from that label's length.
 */
package com.mellatra.android.presentation.home.navutils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.mellatra.android.R
import kotlin.ranges.coerceAtLeast

/**
 * The bottom bar's look: its colours, sizes and type, and its two badges, hidden until a count
 * arrives.
 */
data class BottomTabsSpec(
    val colors: BottomTabsColors = BottomTabsColors(),
    val dims: BottomTabsDimensions = BottomTabsDimensions(),
    val typo: BottomTabsTypography = BottomTabsTypography(),
    val offersBadge: TabBadgeSpec = TabBadgeSpec(visible = false, count = 0, colors = colors.badge),
    val bagBadge: TabBadgeSpec = TabBadgeSpec(visible = false, count = 0, colors = colors.badge),
)

/* ---------- Helpers ---------- */

// Badge text: 0–99 show digits; ≥100 collapse to "99+"
fun formatBadgeText(count: Int?): String {
    /**
     * Null and negative counts both become 0, so -3 shows as "0".
     */
    val n = (count ?: 0).coerceAtLeast(0)
    /**
     * A count of 99 shows "99", while 100 or more shows "99+".
     */
    return if (n >= 100) "99+" else n.toString()
}

// Bind typography to digit length
fun BottomTabsTypography.forBadge(text: String): TextStyle =
    when (text.length) {
        // A one-character label such as "7" uses badge1.
        1 -> badge1
        // A two-character label such as "42" uses badge2. Anything else, including "99+" and the
        // empty label, falls to badge3.
        2 -> badge2
        else -> badge3
    }

/* ---------- Badge UI ---------- */

@Composable
fun TabBadge(
    text: String,
    colors: TabBadgeColors,
    dimensions: BottomTabsDimensions,
    typography: BottomTabsTypography,
    modifier: Modifier = Modifier,
    contentDescription: String? = null
) {
    // Only the digit-width feature and the centring are changed; the rest of the chosen style is
    // kept.
    val style = typography.forBadge(text).copy(
        fontFeatureSettings = "tnum"  ,// tabular numbers
        textAlign = TextAlign.Center
    )
    // If single digit (1), nudge LEFT by 1dp
    val nudgeX = if (text == "1") -1f else 0f

    // The circle's size comes only from badgeCircleSize and does not depend on the label.
    Box(
        modifier = modifier
            .size(dimensions.badgeCircleSize)
            .zIndex(2f)
            // bg fill + border stroke drawn behind the text
            .drawBehind {
                val d = dimensions.badgeCircleSize.toPx()
                val stroke = dimensions.badgeBorderWidth.toPx()
                // The border's radius is pulled in by half the stroke so the whole stroke stays
                // inside the box. With a 16px diameter and a 2px stroke, the radius is 8, and the
                // stroke is centred at 7, covering 6 to 8.
                val radius = d / 2f
                // Fill
                drawCircle(color = colors.background, radius = radius)
                // Border (centered on the circle’s edge)
                drawCircle(
                    color = colors.border,
                    radius = radius - (stroke / 2f),
                    style = Stroke(width = stroke)
                )
            }
            .semantics {
                // If no description is given, the visible label is read out instead.
                this.contentDescription = contentDescription ?: text
            },
        contentAlignment = Alignment.Center
    ) {
        // fillMaxSize followed by wrapContentSize centres the measured text within the circle
        // before the inset and the nudge are applied.
        Text(
            text = text,
            color = colors.foreground,
            style = style,
            maxLines = 1,
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.Center)
                // tiny inset so glyph doesn’t hug the border
                .padding(1.dp)
                .offset(x = nudgeX.dp)
        )
    }
}

@Composable
fun BagTabIconWithBadge(
    spec: BottomTabsSpec,
    modifier: Modifier = Modifier
) {
    // The top padding pushes the content below the indicator, and the icon container is centred in
    // the height that remains.
    Box(
        modifier = modifier
            .height(spec.dims.barHeight)
            .fillMaxWidth()
            .padding(top = spec.dims.indicatorClearanceTop),
        contentAlignment = Alignment.TopStart
    ) {
        // The badge is aligned to this container's top-end corner, so the badge offsets are
        // measured from that corner, not from the bar.
        Box(                    // icon container
            modifier = Modifier
                .size(spec.dims.iconContainerSize)
                .align(Alignment.Center),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painter = painterResource(id = R.drawable.bag_bottom_nav_icon),
                contentDescription = "Bag",
                modifier = Modifier
                    .size(spec.dims.iconSize)
                    .align(Alignment.Center),
                tint = spec.colors.activeIcon
            )
            // For any badge type other than Count, an empty label is passed, so a blank circle is
            // drawn with no text.
            if (spec.bagBadge.visible) {
                TabBadge(
                    text = if (spec.bagBadge.type == BadgeType.Count)
                        formatBadgeText(spec.bagBadge.count)
                    else "",
                    colors = spec.bagBadge.colors,
                    dimensions = spec.dims,
                    typography = spec.typo,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(
                            x = spec.bagBadge.offsetX,
                            y = spec.bagBadge.offsetY
                        )
                        .zIndex(2f)
                )
            }
        }
    }
}
