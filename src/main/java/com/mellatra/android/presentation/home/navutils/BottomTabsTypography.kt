/*
 * Bundles the text styles for bottom tab labels and badges. Each style has a default, so callers
 * can build the class without arguments or replace a single style through the generated copy().
 * The label style is 14 sp medium, and the three badge styles shrink from 9 to 8 to 6 sp.
 */
package com.mellatra.android.presentation.home.navutils

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp

import com.mellatra.android.R

/**
 * Each badge style sets its line height equal to its font size, centers the text and trims
 * line-height space at both top and bottom, so the text box stays close to the glyph size (9 sp
 * for badge1). Only badge1 keeps platform font padding. badge3 gets its bold weight only from the
 * Font entry, not from fontWeight.
 */
data class BottomTabsTypography(
    val label: TextStyle =
        TextStyle(
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.jost_medium, FontWeight.Medium)),
        ),
    /** Badge text styles in three size variants. */
    val badge1: TextStyle =
        TextStyle(
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.jost_bold, FontWeight.Bold)),
            lineHeight = 9.sp,
            platformStyle = PlatformTextStyle(includeFontPadding = true),
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.Both,
                ),
        ),
    val badge2: TextStyle =
        TextStyle(
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.jost_bold, FontWeight.Bold)),
            lineHeight = 8.sp,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.Both,
                ),
        ),
    val badge3: TextStyle =
        TextStyle(
            fontSize = 6.sp,
            fontFamily = FontFamily(Font(R.font.jost_bold, FontWeight.Bold)),
            lineHeight = 6.sp,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
            lineHeightStyle =
                LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.Both,
                ),
        ),
)
