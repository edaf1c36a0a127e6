/*
 * Defines the two badge styles: a dot or a count.
 */
package com.mellatra.android.presentation.home.navutils

enum class BadgeType {
    Dot,
    Count
}
